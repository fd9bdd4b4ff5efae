/*
 * Picks the cages out of the objects a command touched and hands them to CageLabelDevice.
 * handleAfterCommand does not consult useCageTalker, so callers check the setting first.
 */
package mausoleum.cage.cagetalker;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.cage.Cage;

/**
 * Hands cages that a change touched to the cage-label device (setting mausoleum.cagetalker,
 * default off).
 */
public class CageTalker
{
  public static boolean useCageTalker()
  {
    // Boolean.getBoolean is true only when the system property equals "true", ignoring case; unset
    // means off.
    return Boolean.getBoolean("mausoleum.cagetalker");
  }

  public static void handleAfterCommand(Hashtable aObjectBag)
  {
    Vector cages = new Vector();
    for (Iterator it = aObjectBag.values().iterator(); it.hasNext();)
    {
      Object o = it.next();
      if (o instanceof Cage) cages.add(o);
    }
    // The device is only called when at least one cage was among the objects.
    if (!cages.isEmpty()) CageLabelDevice.showCages(cages);
  }
}
