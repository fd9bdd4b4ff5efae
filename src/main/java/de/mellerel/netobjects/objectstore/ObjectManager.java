/*
 * Gives per-type access to objects in the shared ObjectStore; it holds only the type number, so
 * every call reads the store as it is now.
 */
package de.mellerel.netobjects.objectstore;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * A client's view of one type of the objects the server sent (they lie in the ObjectStore).
 */
public class ObjectManager
{
  protected final int ivType;

  protected ObjectManager(int aType)
  {
    ivType = aType;
  }

  public Vector getActualObjectVector(String aGroup)
  {
    return ObjectStore.getActualObjects(ivType, aGroup);
  }

  public Enumeration getActualObjectEnumerationAllGroups()
  {
    Vector all = new Vector();
    // Groups come in the store's key order with only alive objects; the result is a new Vector, so
    // later store changes do not show in it.
    for (Iterator it = ObjectStore.getGroupNames().iterator(); it.hasNext();) all.addAll(getActualObjectVector((String) it.next()));
    return all.elements();
  }

  /**
   * Nothing to let go: the objects lie in the ObjectStore.
   */
  public void dispose()
  {
  }
}
