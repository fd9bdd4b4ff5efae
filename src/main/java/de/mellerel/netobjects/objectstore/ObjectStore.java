/*
 * Holds every loaded object in a three-level map of group, type and id, with each public method
 * taking the class lock. putObject files an object by its own group, type and id, and readers get
 * new Vectors or single objects. An object counts as alive when it has no end date.
 * ObjectStoreServer builds on this to also write through the data layer.
 */
package de.mellerel.netobjects.objectstore;

import de.mellerel.netobjects.util.Log;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * The objects in memory, per group, type and id.
 */
public class ObjectStore
{
  /** group -> type (Integer) -> id (Long) -> IDObject */
  private static final HashMap cvGroups = new HashMap();

  /**
   * With aCreate false, a missing group or type gives null and adds nothing, so reads never create
   * empty entries; with true, both levels are made as needed.
   */
  private static LinkedHashMap getMap(int aType, String aGroup, boolean aCreate)
  {
    HashMap types = (HashMap) cvGroups.get(aGroup);
    if (types == null)
    {
      if (!aCreate) return null;
      types = new HashMap();
      cvGroups.put(aGroup, types);
    }
    // The inner map is linked, so objects come back in the order they were first put; replacing an
    // id keeps its place.
    LinkedHashMap objs = (LinkedHashMap) types.get(Integer.valueOf(aType));
    if (objs == null && aCreate)
    {
      objs = new LinkedHashMap();
      types.put(Integer.valueOf(aType), objs);
    }
    return objs;
  }

  /**
   * Puts the object (its group and type taken from it) into memory, replacing one with its id.
   */
  public static synchronized void putObject(IDObject aObject)
  {
    // The key is the object's id at this moment; if IDO_ID changes later, the object stays under
    // the old key.
    getMap(aObject.getType(), aObject.getGroup(), true).put(Long.valueOf(aObject.getID()), aObject);
  }

  public static synchronized boolean hasGroup(String aGroup)
  {
    return cvGroups.containsKey(aGroup);
  }

  public static synchronized void addGroup(String aGroup)
  {
    // Adding a group again leaves its objects in place.
    if (!cvGroups.containsKey(aGroup)) cvGroups.put(aGroup, new HashMap());
  }

  public static synchronized Vector getGroupNames()
  {
    return new Vector(cvGroups.keySet());
  }

  public static synchronized void clear()
  {
    cvGroups.clear();
  }

  /**
   * The alive (not ended) objects of the type in the group; empty when there are none.
   */
  public static synchronized Vector getActualObjects(int aType, String aGroup)
  {
    Vector res = new Vector();
    LinkedHashMap objs = getMap(aType, aGroup, false);
    if (objs != null)
    {
      for (Iterator it = objs.values().iterator(); it.hasNext();)
      {
        IDObject ido = (IDObject) it.next();
        // Ended objects stay stored but are filtered out here; getAllObjects and
        // getObjectDeadOrAlive still return them.
        if (ido.isAlive()) res.add(ido);
      }
    }
    return res;
  }

  /**
   * Adds every object of the type in the group, dead or alive, to aTarget.
   */
  public static synchronized void getAllObjects(int aType, String aGroup, Vector aTarget)
  {
    LinkedHashMap objs = getMap(aType, aGroup, false);
    if (objs != null) aTarget.addAll(objs.values());
  }

  /**
   * The object with that id, alive or ended; it is also put into aObjectBag when one is given.
   * A missing object gives null, logged unless aQuiet.
   */
  public static synchronized IDObject getObjectDeadOrAlive(int aType, long aID, String aGroup, Hashtable aObjectBag, boolean aQuiet)
  {
    LinkedHashMap objs = getMap(aType, aGroup, false);
    IDObject ido = objs == null ? null : (IDObject) objs.get(Long.valueOf(aID));
    if (ido == null)
    {
      if (!aQuiet) Log.debug("No object of type " + aType + " with id " + aID + " in " + aGroup, ObjectStore.class);
    }
    else if (aObjectBag != null)
    {
      // The bag maps the object to itself, as DoObject.restore does.
      aObjectBag.put(ido, ido);
    }
    return ido;
  }

  /**
   * Puts the ids (long[]) of the group's alive objects of the type (ivObject, a number) into ivObject.
   */
  public static boolean handleGiveList(ObjectRequest or)
  {
    // Returns false and leaves the request unchanged when there is no number or group;
    // getActualObjects takes the lock, so the ids are a snapshot.
    if (!(or.ivObject instanceof Number) || or.ivGroup == null) return false;
    Vector objs = getActualObjects(((Number) or.ivObject).intValue(), or.ivGroup);
    long[] ids = new long[objs.size()];
    // Ids keep the store's order; for example, alive objects with ids 3 and 5 give {3, 5}.
    for (int i = 0; i < ids.length; i++) ids[i] = ((IDObject) objs.get(i)).getID();
    or.ivObject = ids;
    return true;
  }

  /**
   * On a client: the object the server sent, dead or alive; null when there is none.
   */
  public static IDObject getClientObject(int aType, long aID, String aGroup)
  {
    return getObjectDeadOrAlive(aType, aID, aGroup, null, true);
  }
}
