/*
 * Counts cage days for the per diem report: each cage's visits become a set of day numbers inside
 * the period, and the set's size is added to the total for the room its rack stands in.
 * getPerDiemReport reads the period from the request and writes the result back into it.
 */
package mausoleum.factsheets.groupreport;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.util.MyDate;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.rack.Rack;
import mausoleum.visit.Visit;

/**
 * The per diem report: cage days per group and room over a period. A cage day is a day (UTC) on
 * which the cage held a mouse; a cage counts in the room its rack stands in ("-" for none).
 */
public class GroupStatistics
{

  /**
   * The groups a report covers: the named group, or for "service", "Administrator" or none every
   * group but service.
   */
  public static String[] getGroupsFor(String aGroup)
  {
    if (aGroup != null && !"service".equals(aGroup) && !"Administrator".equals(aGroup)) return new String[] { aGroup };
    // The array is copied into a Vector because a list from Arrays.asList cannot shrink.
    Vector v = new Vector(java.util.Arrays.asList(DataLayer.cvDataLayer.getGroupStringArray(false)));
    v.remove("service");
    return (String[]) v.toArray(new String[v.size()]);
  }

  /**
   * The days (Integer day numbers) within [aFromDay, aToDay] on which the cage held a mouse.
   */
  public static TreeSet getOccupiedDays(Cage aCage, int aFromDay, int aToDay)
  {
    TreeSet days = new TreeSet();
    Visit[] vs = (Visit[]) aCage.get("CAG_VISIT");
    for (int i = 0; vs != null && i < vs.length; i++)
    {
      // Day numbers are millis divided by MyDate.DAY, rounded down, then clipped to the range; a
      // visit outside it gives first above last and adds nothing.
      long first = Math.max(aFromDay, Math.floorDiv(vs[i].getStart(Long.MIN_VALUE / 2), MyDate.DAY));
      long last = Math.min(aToDay, Math.floorDiv(vs[i].getEnd(Long.MAX_VALUE / 2), MyDate.DAY));
      // A set, so a day covered by two visits counts once: a visit from day 100 to 102 and another
      // on day 102, with range 101 to 110, give days 101 and 102.
      for (long d = first; d <= last; d++) days.add(Integer.valueOf((int) d));
    }
    return days;
  }

  public static String getRoomName(Cage aCage)
  {
    return getRoomName(aCage.getRack(), aCage.getGroup());
  }

  /**
   * The name of the room the rack stands in, "-" for none.
   */
  public static String getRoomName(Rack aRack, String aGroup)
  {
    IDObject room = aRack == null ? null : ObjectStore.getObjectDeadOrAlive(10, aRack.getLong("RCK_ROOM", 0L), aGroup, null, true);
    return room == null ? "-" : room.getBrowseName();
  }

  /**
   * ivObject from, ivExtraObject to (Long millis) -> ivObject a TreeMap group -> (room name ->
   * cage days, Integer) over the request's groups; a group without cage days has an empty map.
   */
  public static boolean getPerDiemReport(ObjectRequest or)
  {
    // Without two Long bounds the request is left untouched and false is returned.
    if (!(or.ivObject instanceof Long) || !(or.ivExtraObject instanceof Long)) return false;
    // Both bounds are inclusive day numbers, so a from and a to on the same day make a one-day
    // period.
    int from = (int) Math.floorDiv((Long) or.ivObject, MyDate.DAY), to = (int) Math.floorDiv((Long) or.ivExtraObject, MyDate.DAY);
    TreeMap res = new TreeMap();
    String[] groups = getGroupsFor(or.ivGroup);
    for (int g = 0; g < groups.length; g++)
    {
      TreeMap rooms = new TreeMap();
      res.put(groups[g], rooms);
      Vector cages = new Vector();
      ObjectStore.getAllObjects(2, groups[g], cages);
      for (Iterator it = cages.iterator(); it.hasNext();)
      {
        Cage c = (Cage) it.next();
        int n = getOccupiedDays(c, from, to).size();
        // A cage with no day in the period does not add its room, so a room appears only with a
        // positive count.
        if (n == 0) continue;
        String room = getRoomName(c);
        Integer had = (Integer) rooms.get(room);
        rooms.put(room, Integer.valueOf(n + (had == null ? 0 : had.intValue())));
      }
    }
    or.ivObject = res;
    return true;
  }
}
