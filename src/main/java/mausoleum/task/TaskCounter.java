/*
 * Works out which standard tasks are due for a cage and totals the due tasks per service room.
 * getTaskCounters walks each group's room copies and collects the alive cages in each copy's racks
 * through getCagesInRoom. It sums getTasks over them into the entry for the copy's IDO_SERVID.
 * getTasks compares the current time with each task's last date, so results change with the clock
 * and whenever StandardTask.init reloads the definitions.
 */
package mausoleum.task;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.util.MyDate;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.task.standards.StandardTask;

/**
 * The tasks of cages: each standard task of the cage's group is open while its days have passed
 * since it was last done (CAG_TASKSDONE) or, never done, since the cage was set up.
 */
public class TaskCounter
{
  public static final String COM_GET_TASK_COUNTER = "COM_GET_TASK_COUNTER";


  /**
   * The cage's tasks (names), the open ones, and with aWithDone also the done ones.
   */
  public static Vector getTasks(Cage aCage, boolean aOpen, boolean aWithDone)
  {
    Vector res = new Vector();
    HashMap done = (HashMap) aCage.get("CAG_TASKSDONE");
    Date start = aCage.getDate("IDO_START_DATE");
    for (Iterator it = StandardTask.getStandardTasks(aCage.getGroup()).iterator(); it.hasNext();)
    {
      StandardTask t = (StandardTask) it.next();
      // A task missing from CAG_TASKSDONE falls back to the cage's start date.
      Date last = done != null && done.get(t.ivName) != null ? (Date) done.get(t.ivName) : start;
      // With neither date the task is open. With ivDays 7, a task done 8 days ago is open and one
      // done today is not.
      boolean open = last == null || System.currentTimeMillis() - last.getTime() >= t.ivDays * MyDate.DAY;
      // Open tasks are listed when aOpen is set, done ones when aWithDone is set. (true, false)
      // lists only the open tasks.
      if (open ? aOpen : aWithDone) res.add(t.ivName);
    }
    return res;
  }

  /**
   * Per service room id (Long), the number of open tasks (Integer) of the cages in the groups'
   * copies of it. aRoomsByGroup: group -> (room copy id -> room copy); aServiceRooms: the
   * service rooms, each counted, with 0 when nothing is open.
   */
  public static Object getTaskCounters(HashMap aRoomsByGroup, Vector aServiceRooms)
  {
    HashMap res = new HashMap();
    // Pre-seeding fixes the key set: only these rooms appear in the result, each starting at 0.
    for (Iterator it = aServiceRooms.iterator(); it.hasNext();) res.put(((IDObject) it.next()).get("IDO_ID"), Integer.valueOf(0));
    for (Iterator it = aRoomsByGroup.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry e = (Map.Entry) it.next();
      String group = (String) e.getKey();
      for (Iterator rooms = ((HashMap) e.getValue()).values().iterator(); rooms.hasNext();)
      {
        IDObject room = (IDObject) rooms.next();
        // A copy's count goes to the service room it copies. Ids that were not seeded are dropped
        // at the containsKey check below.
        Long servID = Long.valueOf(room.getLong("IDO_SERVID", 0L));
        int n = 0;
        for (Iterator cages = getCagesInRoom(group, room.getID()).iterator(); cages.hasNext();)
          n += getTasks((Cage) cages.next(), true, false).size();
        // Adds instead of setting, because copies from several groups feed one room. 2 open tasks
        // in one group and 3 in another give 5.
        if (res.containsKey(servID)) res.put(servID, Integer.valueOf(((Integer) res.get(servID)).intValue() + n));
      }
    }
    return res;
  }

  /**
   * The group's alive cages in the racks that stand in the room.
   */
  public static Vector getCagesInRoom(String aGroup, long aRoomID)
  {
    Vector res = new Vector();
    for (Iterator it = ObjectStore.getActualObjects(3, aGroup).iterator(); it.hasNext();)
    {
      IDObject rack = (IDObject) it.next();
      long[] cages = (long[]) rack.get("RCK_CAGES");
      // Racks of other rooms and racks without RCK_CAGES are skipped.
      if (rack.getLong("RCK_ROOM", 0L) != aRoomID || cages == null) continue;
      for (int i = 0; i < cages.length; i++)
      {
        IDObject c = cages[i] == 0L ? null : ObjectStore.getObjectDeadOrAlive(2, cages[i], aGroup, null, true);
        // Dead cages are looked up so that isAlive can drop them, and an id with no object is
        // skipped.
        if (c != null && c.isAlive()) res.add(c);
      }
    }
    return res;
  }
}
