/*
 * Looks up stored cages through the data layer, not the objects in memory, and appends the ids of
 * matching ones to the caller's vector.
 */
package mausoleum.db;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.objectstore.IDObject;

import java.util.Iterator;

/**
 * Searches on the stored objects (the data layer) instead of the objects in memory.
 */
public class DBAssistant
{
  /**
   * Adds the ids of the group's stored cages, dead or alive, whose CAG_PSEUDOID is aPseudoID.
   */
  public static void addCageIDsForPseudoID(String aGroup, int aPseudoID, java.util.Vector aTarget)
  {
    Iterator it = DataLayer.cvDataLayer.getAllObjects(aGroup, 2).values().iterator();
    while (it.hasNext())
    {
      IDObject cage = (IDObject) it.next();
      // A missing CAG_PSEUDOID reads as 0, so asking for pseudo-id 0 also matches every cage
      // without one; the target is only appended to, never cleared.
      if (cage.getInt("CAG_PSEUDOID", 0) == aPseudoID) aTarget.add(cage.get("IDO_ID"));
    }
  }
}
