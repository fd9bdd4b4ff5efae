/*
 * Loads groups from the data layer into ObjectStore under the class lock, so the same group is not
 * loaded twice at once. A group is added to the store before its objects are read, and the data
 * layer is told once every type has been loaded.
 */
package de.mellerel.netobjects.objectstore;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.util.Log;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Brings groups from the data layer into the object store.
 */
public class ObjectPortal
{
  /**
   * Loads a group that is not in memory yet (a new or restored one) with all its objects.
   */
  public static synchronized void lookForGroup(String aGroup)
  {
    // A group already in memory is never reloaded here.
    if (ObjectStore.hasGroup(aGroup)) return;
    ObjectStore.addGroup(aGroup);
    int[] types = IDObject.getAllTypes();
    int count = 0;
    for (int i = 0; i < types.length; i++)
    {
      // The count grows by one for each object put, for the log line.
      Hashtable objs = DataLayer.cvDataLayer.getAllObjects(aGroup, types[i]);
      for (Iterator it = objs.values().iterator(); it.hasNext(); count++)
        ObjectStore.putObject((IDObject) it.next());
    }
    Log.log("Group " + aGroup + " loaded: " + count + " objects", ObjectPortal.class);
    DataLayer.cvDataLayer.groupLoaded(aGroup);
  }

  /**
   * Loads every group of the data layer.
   */
  public static void loadAllGroups()
  {
    String[] groups = DataLayer.cvDataLayer.getGroupStringArray(false);
    // Each call checks hasGroup, so groups already in memory are skipped.
    for (int i = 0; i < groups.length; i++) lookForGroup(groups[i]);
  }

  /**
   * Lets go of the objects in memory (at shutdown; every change is already on disk).
   */
  public static synchronized void dispose()
  {
    // After clearing, hasGroup is false for every group, so lookForGroup loads it again.
    ObjectStore.clear();
  }
}
