/*
 * Finds a mouse's young by scanning every mouse of its group, dead or alive, and counts its
 * litters as the distinct birth days among them.
 */
package mausoleum.printing.util;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.util.MyDate;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.mouse.Mouse;

/**
 * Litters: a mouse's young (mice whose MOS_MOTHER or MOS_FATHER it is, dead or alive), one
 * litter per day of birth (MOS_BIRTHDATE).
 */
public class Wurf
{
  public static Vector getChildren(IDObject aParent)
  {
    Vector all = new Vector(), res = new Vector();
    // Includes dead mice, so past litters count too.
    ObjectStore.getAllObjects(1, aParent.getGroup(), all);
    for (Iterator it = all.iterator(); it.hasNext();)
    {
      IDObject m = (IDObject) it.next();
      // A mouse listed as both mother and father is still added only once.
      if (m.getLong("MOS_MOTHER", 0L) == aParent.getID() || m.getLong("MOS_FATHER", 0L) == aParent.getID()) res.add(m);
    }
    return res;
  }

  /**
   * The mouse's number of litters; aDefault for a mouse without young that does not breed
   * (not sex-active).
   */
  public static int getWurfCount(Mouse aMouse, int aDefault)
  {
    // Birth days as day numbers; the set's size is the litter count.
    HashSet days = new HashSet();
    Vector children = getChildren(aMouse);
    for (Iterator it = children.iterator(); it.hasNext();)
    {
      java.util.Date birth = ((IDObject) it.next()).getDate("MOS_BIRTHDATE");
      // Flooring to whole days merges young born at different times on the same day; all young
      // without a birth date share the null entry and count as one litter.
      days.add(birth == null ? null : Long.valueOf(Math.floorDiv(birth.getTime(), MyDate.DAY)));
    }
    // Example: three young born on two days give 2. A mouse without young gives 0 when it is
    // sex-active and aDefault when it is not.
    return children.isEmpty() && !aMouse.isSexActive() ? aDefault : days.size();
  }
}
