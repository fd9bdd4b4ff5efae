/*
 * Adds up, for each room of the group that is a copy of a service room, the cages the task counter
 * finds in that copy, and returns the total next to the configured quota.
 */
package mausoleum.factsheets.groupreport;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import mausoleum.task.TaskCounter;
import mausoleum.util.Standards;

/**
 * A group's cage places in the service rooms against its quota, the config int "quota.GROUP"
 * (0: none set).
 */
public class GroupQuotaReport
{
  /**
   * QUOTA (Integer), USED (Integer, the group's alive cages in its copies of service rooms),
   * ROOMS (TreeMap service room name -> Integer cages); null for no group.
   */
  public static Object generateGroupQuotaReport(String aGroup)
  {
    if (!DataLayer.groupExists(aGroup)) return null;
    TreeMap rooms = new TreeMap();
    int used = 0;
    for (Iterator it = ObjectStore.getActualObjects(10, aGroup).iterator(); it.hasNext();)
    {
      IDObject room = (IDObject) it.next();
      // A room whose IDO_SERVID finds no object in group service is skipped and adds nothing to
      // USED.
      IDObject serv = ObjectStore.getObjectDeadOrAlive(10, room.getLong("IDO_SERVID", 0L), "service", null, true);
      if (serv == null) continue;
      int n = TaskCounter.getCagesInRoom(aGroup, room.getID()).size();
      // Rooms are keyed by the service room's name, so the map is sorted by that name.
      rooms.put(serv.getBrowseName(), Integer.valueOf(n));
      used += n;
    }
    LinkedHashMap res = new LinkedHashMap();
    // The config key is quota. followed by the group name, e.g. quota.lab.
    res.put("QUOTA", Integer.valueOf(Standards.getConfigInt(new ObjectRequest((byte) 0, null, "quota." + aGroup, null))));
    res.put("USED", Integer.valueOf(used));
    res.put("ROOMS", rooms);
    return res;
  }
}
