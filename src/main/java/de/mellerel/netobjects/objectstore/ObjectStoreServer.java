/*
 * Stores objects on the server: it sets a missing group, puts the object into memory through
 * ObjectStore, then writes it through the data layer.
 */
package de.mellerel.netobjects.objectstore;

import de.mellerel.netobjects.datalayer.DataLayer;

/**
 * The server's side of the object store: what it holds is ObjectStore's; committing an object
 * also writes it through the data layer.
 */
public class ObjectStoreServer extends ObjectStore
{
  /**
   * Stores the object in aGroup: in memory and on disk.
   */
  public static void commitObject(IDObject aObject, String aGroup)
  {
    // The object's own group wins, and aGroup is used only when IDO_GROUP is unset; the group must
    // be set before putObject, which files by it.
    if (aObject.getGroup() == null) aObject.set("IDO_GROUP", aGroup);
    putObject(aObject);
    DataLayer.cvDataLayer.saveIDObject(aObject);
  }
}
