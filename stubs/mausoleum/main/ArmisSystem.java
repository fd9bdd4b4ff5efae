package mausoleum.main;

import de.mellerel.netobjects.util.Log;

/**
 * STAND-IN for the animal-facility system that ArmisLink reports to, which cannot be had here.
 * It takes each week's report (the week's Monday as day number, and the report) and keeps the
 * last one.
 */
public class ArmisSystem
{
  public static Object cvLastReport = null;

  public static boolean deliverWeekReport(long aMondayDay, Object aReport)
  {
    cvLastReport = aReport;
    Log.log("Week report from day " + aMondayDay + " handed over", ArmisSystem.class);
    return true;
  }
}
