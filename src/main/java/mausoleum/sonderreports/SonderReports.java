/*
 * Answers two named lookups by scanning each requested group's alive cages once and collecting the
 * mice housed in them. It then lists either the cages with no mice or the alive mice outside that
 * set. handleRequest replaces the request's ivObject with the result and returns true. For any
 * other name it leaves ivObject untouched and returns false.
 */
package mausoleum.sonderreports;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;

import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.factsheets.groupreport.GroupStatistics;

/**
 * Special reports by name (ivObject) over the request's groups (GroupStatistics.getGroupsFor):
 * EMPTY_CAGES, the alive cages without mice; MICE_WITHOUT_CAGE, the alive mice in no cage.
 * ivObject becomes a TreeMap group -> Vector of the objects' browse names; an unknown name is
 * denied.
 */
public class SonderReports
{
  public static boolean handleRequest(ObjectRequest or)
  {
    boolean emptyCages = "EMPTY_CAGES".equals(or.ivObject);
    if (!emptyCages && !"MICE_WITHOUT_CAGE".equals(or.ivObject)) return false;
    TreeMap res = new TreeMap();
    String[] groups = GroupStatistics.getGroupsFor(or.ivGroup);
    for (int g = 0; g < groups.length; g++)
    {
      Vector names = new Vector();
      // Filled for both reports but read only for MICE_WITHOUT_CAGE; membership relies on the
      // mouse objects' equals.
      HashSet housed = new HashSet();
      for (Iterator it = ObjectStore.getActualObjects(2, groups[g]).iterator(); it.hasNext();)
      {
        Cage c = (Cage) it.next();
        Vector mice = c.getActualMice();
        housed.addAll(mice);
        if (emptyCages && mice.isEmpty()) names.add(c.getBrowseName());
      }
      if (!emptyCages)
        for (Iterator it = ObjectStore.getActualObjects(1, groups[g]).iterator(); it.hasNext();)
        {
          IDObject m = (IDObject) it.next();
          if (!housed.contains(m)) names.add(m.getBrowseName());
        }
      // Every group gets an entry, even when its Vector is empty.
      res.put(groups[g], names);
    }
    or.ivObject = res;
    return true;
  }
}
