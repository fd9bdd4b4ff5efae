/*
 * Works out the week that holds a given instant, has GroupStatistics build its per diem report for
 * the service, and hands that report to ArmisSystem.
 */
package mausoleum.main;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.util.MyDate;

import mausoleum.factsheets.groupreport.GroupStatistics;

/**
 * The link to the animal-facility system (setting mausoleum.armis): it hands over each week's
 * per diem figures.
 */
public class ArmisLink
{
  /**
   * The week (Monday to Sunday, UTC) holding ivObject (Long millis; none: now): its cage days per
   * group and room, handed to the facility system and put into ivObject.
   */
  public static boolean createWeekReport(ObjectRequest or)
  {
    // floorDiv keeps instants before 1970 on the right day.
    long day = Math.floorDiv(or.ivObject instanceof Long ? (Long) or.ivObject : System.currentTimeMillis(), MyDate.DAY);
    // Day 0 (1.1.1970) was a Thursday, so floorMod(0+3, 7) = 3 and monday = -3, Monday 29.12.1969;
    // floorMod also stays correct for negative days.
    long monday = day - Math.floorMod(day + 3, 7);
    // Passes the millisecond starts of that Monday and of the following Sunday.
    ObjectRequest week = new ObjectRequest(or.ivAction, "service", monday * MyDate.DAY, (monday + 6) * MyDate.DAY);
    // On failure ivObject keeps its input.
    if (!GroupStatistics.getPerDiemReport(week)) return false;
    or.ivObject = week.ivObject;
    // ivObject already holds the report even when delivery fails.
    return ArmisSystem.deliverWeekReport(monday, week.ivObject);
  }
}
