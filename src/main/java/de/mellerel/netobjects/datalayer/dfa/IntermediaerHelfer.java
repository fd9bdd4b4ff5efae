/*
 * Builds searchable text lines from the objects ObjectStore holds in memory and answers index,
 * count and genealogy queries over them. Every query fetches the group's objects afresh and scans
 * them one by one; nothing is cached between calls. getIndexLine fixes the line layout that
 * giveIndicesToChecker and getIndexIds both rely on. getGenealogy follows the MOS_FATHER and
 * MOS_MOTHER links one generation per pass.
 */
package de.mellerel.netobjects.datalayer.dfa;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.objectstore.IndexChecker;

/**
 * The index of a group's objects: one definition line per object, fields split by
 * getIndexSeparator(): 0 alive ("1"/"0"), 1 browse name, 2 service id (IDO_SERVID, empty when
 * none), 3 (getEndCol()) the mouse's number, its ear tag number MOS_EARTAG (empty for other
 * types). Built from the objects in memory.
 */
public class IntermediaerHelfer
{
  public static char getIndexSeparator()
  {
    return '\t';
  }

  public static int getEndCol()
  {
    return 3;
  }

  public static String getIndexLine(IDObject aObject)
  {
    char sep = getIndexSeparator();
    // A live object browse-named "M12" with no service id and ear tag "44" gives "1", tab, "M12",
    // tab, an empty field, tab, "44".
    return (aObject.isAlive() ? "1" : "0") + sep + aObject.getBrowseName() + sep
           + aObject.getString("IDO_SERVID", "") + sep + aObject.getString("MOS_EARTAG", "");
  }

  /**
   * Hands the index line of every mouse of the group, dead or alive, to the checker.
   */
  public static void giveIndicesToChecker(IndexChecker aChecker, String aGroup)
  {
    Vector mice = new Vector();
    // Type number 1 is the type this class treats as mice, here and in getGenealogy.
    ObjectStore.getAllObjects(1, aGroup, mice);
    for (Iterator it = mice.iterator(); it.hasNext();)
    {
      IDObject ido = (IDObject) it.next();
      aChecker.checkIndex(Long.valueOf(ido.getID()), getIndexLine(ido));
    }
  }

  public static int getActualObjectCount(String aGroup, int aType)
  {
    return ObjectStore.getActualObjects(aType, aGroup).size();
  }

  /**
   * The ids (Long) of the type's objects in the group whose index line contains aWanted (a text,
   * case ignored; null: every object).
   */
  public static Object getIndexIds(Integer aType, String aGroup, Object aWanted)
  {
    // Returns null rather than an empty Vector when the type or group is missing, so callers must
    // tell the two apart.
    if (aType == null || aGroup == null) return null;
    String wanted = aWanted == null ? null : aWanted.toString().toLowerCase();
    Vector all = new Vector();
    Vector res = new Vector();
    ObjectStore.getAllObjects(aType.intValue(), aGroup, all);
    for (Iterator it = all.iterator(); it.hasNext();)
    {
      IDObject ido = (IDObject) it.next();
      // The search covers the whole line, alive flag included, so wanted "1" matches every live
      // object.
      if (wanted == null || getIndexLine(ido).toLowerCase().contains(wanted)) res.add(Long.valueOf(ido.getID()));
    }
    return res;
  }

  /**
   * Puts into aRequest.ivObject the ids (Vector of Long) of the mouse's ancestors (aUp: its
   * parents MOS_FATHER and MOS_MOTHER, theirs, ...) or descendants, generation by generation,
   * over at most aGenerations generations.
   */
  public static void getGenealogy(ObjectRequest aRequest, String aGroup, long aMouseID, boolean aUp, int aGenerations)
  {
    Vector mice = new Vector();
    ObjectStore.getAllObjects(1, aGroup, mice);
    Vector found = new Vector();
    HashSet seen = new HashSet();
    // The start mouse is marked as seen, so it is never reported as its own relative, and seen
    // keeps a mouse from being added twice where lines of descent join.
    seen.add(Long.valueOf(aMouseID));
    HashSet current = new HashSet(seen);
    // Stops early once a pass finds no new mice, and aGenerations of 0 or less leaves the result
    // empty. With 2 generations upward, the first pass adds the parents and the second the
    // grandparents.
    for (int gen = 0; gen < aGenerations && !current.isEmpty(); gen++)
    {
      HashSet next = new HashSet();
      for (Iterator it = mice.iterator(); it.hasNext();)
      {
        IDObject m = (IDObject) it.next();
        Long id = Long.valueOf(m.getID());
        if (aUp)
        {
          if (current.contains(id))
          {
            addParent(m.get("MOS_FATHER"), next, seen, found);
            addParent(m.get("MOS_MOTHER"), next, seen, found);
          }
        }
        else if ((current.contains(m.get("MOS_FATHER")) || current.contains(m.get("MOS_MOTHER"))) && seen.add(id))
        {
          next.add(id);
          found.add(id);
        }
      }
      current = next;
    }
    // The result goes back through the request rather than as a return value, and found keeps the
    // generation order.
    aRequest.ivObject = found;
  }

  private static void addParent(Object aParent, HashSet aNext, HashSet aSeen, Vector aFound)
  {
    // Only Long parent ids are followed; any other value, null included, is skipped.
    if (aParent instanceof Long && aSeen.add(aParent))
    {
      aNext.add(aParent);
      aFound.add(aParent);
    }
  }
}
