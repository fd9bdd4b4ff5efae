/*
 * Answers lookups over the groups' mice in the object store, building "|"-joined identifier
 * strings. Ended mice are those not alive and not flagged IDO_NEVER_EXISTED, which getEndedMice
 * filters on each call. The service-room lookup combines room, cage and visit data: it finds each
 * group's cages in rooms whose IDO_SERVID points at the service room, then uses getLastCageIDs to
 * place each ended mouse in its last cage.
 */
package mausoleum.datalayer;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.task.TaskCounter;
import mausoleum.visit.Visit;

/**
 * Lookups over the groups' mice for the service.
 */
public class MiscHandler
{
  /**
   * "group|id|name" of the ended mice whose last cage stands in a group's copy of the service room.
   */
  public static Object getIdentifiersForMiceKilledInServiceRoom(Long aServiceRoomID)
  {
    // A null room id returns null; otherwise the result is a Vector, empty when nothing matches.
    if (aServiceRoomID == null) return null;
    Vector res = new Vector();
    String[] groups = DataLayer.cvDataLayer.getGroupStringArray(false);
    for (int g = 0; g < groups.length; g++)
    {
      HashSet cagesInRoom = new HashSet();
      for (Iterator it = ObjectStore.getActualObjects(10, groups[g]).iterator(); it.hasNext();)
      {
        IDObject room = (IDObject) it.next();
        if (room.getLong("IDO_SERVID", 0L) == aServiceRoomID.longValue())
          for (Iterator c = TaskCounter.getCagesInRoom(groups[g], room.getID()).iterator(); c.hasNext();)
            cagesInRoom.add(Long.valueOf(((IDObject) c.next()).getID()));
      }
      // Groups with no linked room, or no cages in it, are skipped before the costlier visit pass.
      if (cagesInRoom.isEmpty()) continue;
      HashMap lastCages = getLastCageIDs(groups[g]);
      for (Iterator it = getEndedMice(groups[g]).iterator(); it.hasNext();)
      {
        IDObject m = (IDObject) it.next();
        // A mouse with no visit gives a null key, which the set of cage ids never contains.
        if (cagesInRoom.contains(lastCages.get(Long.valueOf(m.getID())))) res.add(groups[g] + "|" + m.getID() + "|" + m.getBrowseName());
      }
    }
    return res;
  }

  /**
   * "id|name" of the group's ended mice whose owner (MOS_OWNER) is the user.
   */
  public static Object getIdentifiersForMiceRemovedForUser(String aGroup, Long aUserID)
  {
    if (aGroup == null || aUserID == null) return null;
    Vector res = new Vector();
    for (Iterator it = getEndedMice(aGroup).iterator(); it.hasNext();)
    {
      IDObject m = (IDObject) it.next();
      if (m.getLong("MOS_OWNER", 0L) == aUserID.longValue()) res.add(m.getID() + "|" + m.getBrowseName());
    }
    return res;
  }

  /**
   * The highest ear tag number (Integer) the group gave with the prefix, null when none; mice that
   * never existed (an undone creation) are left out, here and among the ended mice.
   */
  public static Object getLastEartag(String aGroup, String aPrefix)
  {
    Integer last = null;
    Vector mice = new Vector();
    ObjectStore.getAllObjects(1, aGroup, mice);
    for (Iterator it = mice.iterator(); it.hasNext();)
    {
      IDObject m = (IDObject) it.next();
      Object tag = m.get("MOS_EARTAG");
      // String.valueOf turns null into "null" on both sides, so a null aPrefix matches mice with
      // no MOS_ETPREFIX. Living and ended mice both count, and non-Integer tags are ignored.
      // Example: tags 7 and 12 under the prefix give 12.
      if (tag instanceof Integer && !m.getBoolean("IDO_NEVER_EXISTED", false) && String.valueOf(aPrefix).equals(String.valueOf(m.getString("MOS_ETPREFIX", null)))
          && (last == null || (Integer) tag > last)) last = (Integer) tag;
    }
    return last;
  }

  private static Vector getEndedMice(String aGroup)
  {
    Vector all = new Vector(), res = new Vector();
    ObjectStore.getAllObjects(1, aGroup, all);
    for (Iterator it = all.iterator(); it.hasNext();)
    {
      IDObject m = (IDObject) it.next();
      if (!m.isAlive() && !m.getBoolean("IDO_NEVER_EXISTED", false)) res.add(m);
    }
    return res;
  }

  /**
   * Mouse id -> id of the cage of the mouse's latest visit, for all the group's mice in one pass
   * over its cages.
   */
  private static HashMap getLastCageIDs(String aGroup)
  {
    Vector cages = new Vector();
    ObjectStore.getAllObjects(2, aGroup, cages);
    HashMap cageByMouse = new HashMap(), endByMouse = new HashMap();
    for (Iterator it = cages.iterator(); it.hasNext();)
    {
      IDObject c = (IDObject) it.next();
      Visit[] vs = (Visit[]) c.get("CAG_VISIT");
      for (int i = 0; vs != null && i < vs.length; i++)
      {
        // Long.MAX_VALUE is the default handed to getEnd, so a visit that yields it beats every
        // visit with an earlier end.
        Long mouse = Long.valueOf(vs[i].ivMouseID), end = Long.valueOf(vs[i].getEnd(Long.MAX_VALUE));
        Long had = (Long) endByMouse.get(mouse);
        // Only a strictly earlier end is skipped, so between equal ends the cage met later in the
        // scan wins. Example: a visit to cage A ending at 100 and an open one in cage B map the
        // mouse to B.
        if (had != null && end.longValue() < had.longValue()) continue;
        endByMouse.put(mouse, end);
        cageByMouse.put(mouse, Long.valueOf(c.getID()));
      }
    }
    return cageByMouse;
  }
}
