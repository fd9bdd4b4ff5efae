/*
 * Builds the link values that fact sheet elements carry: a string naming objects of the client, or
 * a search address in a public database built from a name.
 */
package mausoleum.factsheets;

import de.mellerel.netobjects.objectstore.IDObject;

import java.util.Iterator;
import java.util.Vector;

/**
 * The links that lines of a fact sheet carry: to objects of the client ("object|group|type|id",
 * several ids comma-separated), or to an entry in a public database.
 */
public class IDObjectMerker
{
  /**
   * The link to the objects (all of one group and type), null for none. aLabel is unused
   * by the link itself and may be null.
   */
  public static Object getLink(Vector aObjects, Object aLabel)
  {
    if (aObjects == null || aObjects.isEmpty()) return null;
    IDObject first = (IDObject) aObjects.firstElement();
    // Group and type are taken from the first object only; for objects 3 and 4 of type 1 in lab
    // the link is object|lab|1|3,4.
    StringBuilder sb = new StringBuilder("object|").append(first.getGroup()).append('|').append(first.getType()).append('|');
    for (Iterator it = aObjects.iterator(); it.hasNext();)
      sb.append(((IDObject) it.next()).getID()).append(it.hasNext() ? "," : "");
    return sb.toString();
  }

  public static Object getEnsemblLink(String aName, Object aLabel)
  {
    // The name is appended as given and aLabel plays no part; the MGI link is built the same way.
    return "https://www.ensembl.org/Multi/Search/Results?q=" + aName;
  }

  public static Object getMGILink(String aName, Object aLabel)
  {
    return "https://www.informatics.jax.org/searchtool/Search.do?query=" + aName;
  }
}
