/*
 * Sets up the data layer over a folder and stores objects in the order the program does, for the
 * data-layer tests.
 */
package mausoleum.datalayer;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.datalayer.GroupFileManager;
import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectPortal;
import de.mellerel.netobjects.objectstore.ObjectStore;

import java.nio.file.Path;

/**
 * Test helper: a data layer over a folder, as the server makes it at start, and objects made as
 * the program makes them.
 */
public class Fresh
{
  public static void dataLayer(Path aDir)
  {
    // The data folder must be set before the data layer is built and the groups are loaded from
    // it.
    GroupFileManager.cvDataDir = aDir.toString();
    DataLayer.cvActive = true;
    // Clearing first means objects from an earlier test or load cannot stay in memory across a
    // simulated restart.
    ObjectStore.clear();
    DataLayer.cvDataLayer = new DataLayerMausoleum();
    ObjectPortal.loadAllGroups();
  }

  /**
   * Gives the object an id in the group, commits and stores it.
   */
  public static IDObject store(IDObject aObject, String aGroup, Object... aKeyValues)
  {
    // The group and the given values are set before an id is asked for, since ids are counted per
    // group.
    aObject.set("IDO_GROUP", aGroup);
    // aKeyValues alternates key and value; an odd length throws ArrayIndexOutOfBoundsException.
    for (int i = 0; i < aKeyValues.length; i += 2) aObject.set((String) aKeyValues[i], aKeyValues[i + 1]);
    DataLayer.cvDataLayer.provideNewIDToIDObject(aObject);
    aObject.commit(true);
    DataLayer.digestSingleObject(aObject);
    return aObject;
  }
}
