package mausoleum.cage.cagetalker;

import de.mellerel.netobjects.util.Log;

import java.util.Vector;

/**
 * STAND-IN for the cage-label device (electronic labels on the cages), which this machine lacks.
 * It only receives the changed cages and keeps the last ones handed over.
 */
public class CageLabelDevice
{
  public static Vector cvLastCages = new Vector();

  public static void showCages(Vector aCages)
  {
    cvLastCages = new Vector(aCages);
    Log.log(aCages.size() + " cages for the label device", CageLabelDevice.class);
  }
}
