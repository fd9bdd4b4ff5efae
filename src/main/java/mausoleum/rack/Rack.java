/*
 * Locates places in a rack and, for a service rack, looks into the groups' copies of it to learn
 * what stands at each place. getPlace turns side, row and column into the flat index into
 * RCK_CAGES. getGroupForPos and getGraphicsInfo read that same layout in every copy that
 * getSubObjectsByGroupOnServer returns, because the service rack holds no cages of its own.
 */
package mausoleum.rack;

import de.mellerel.netobjects.objectstore.IDObject;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import de.mellerel.netobjects.objectstore.ObjectStore;
import mausoleum.cage.Cage;
import mausoleum.cage.colors.CageColorManager;

/**
 * A rack (type 3): RCK_NAME, RCK_ROOM (Long, the room it stands in), RCK_SIDES, RCK_ROWS,
 * RCK_COLUMNS (int) and RCK_CAGES (long[] the cage id at each place, 0 for an empty one; place
 * of side s, row r, column c, all from 0: (s * rows + r) * columns + c). A service rack's
 * places are filled in the groups' copies of it.
 */
public class Rack extends IDObject
{
  private static final long serialVersionUID = 1L;

  /**
   * Row-major over side, then row, then column. With 3 rows and 4 columns, side 1, row 2, column 3
   * gives (1*3+2)*4+3 = 23. The arguments are not range-checked.
   */
  public int getPlace(int aSide, int aRow, int aColumn)
  {
    return (aSide * getInt("RCK_ROWS") + aRow) * getInt("RCK_COLUMNS") + aColumn;
  }

  /**
   * The group whose cage stands at the place of this service rack, null for an empty place.
   */
  public String getGroupForPos(int aSide, int aRow, int aColumn)
  {
    int place = getPlace(aSide, aRow, aColumn);
    // Returns the first copy whose entry at the place is non-zero. If two copies had a cage there,
    // the map's iteration order decides which group is returned.
    for (Iterator it = getSubObjectsByGroupOnServer(null).entrySet().iterator(); it.hasNext();)
    {
      Map.Entry e = (Map.Entry) it.next();
      long[] cages = (long[]) ((Rack) e.getValue()).get("RCK_CAGES");
      // A copy whose array is missing or shorter than the place counts as empty there rather than
      // raising an error.
      if (cages != null && place < cages.length && cages[place] != 0L) return (String) e.getKey();
    }
    return null;
  }

  /**
   * For each place of this service rack, the colours in the mode of the group's cage standing
   * there (null for an empty place or a cage without colours).
   */
  public Object getGraphicsInfo(Integer aMode)
  {
    // One slot per place. A slot stays null when no copy has a cage there.
    Color[][] res = new Color[getInt("RCK_SIDES") * getInt("RCK_ROWS") * getInt("RCK_COLUMNS")][];
    // One map is passed to every prepareColorsForMode call of this pass.
    HashMap merker = new HashMap();
    for (Iterator it = getSubObjectsByGroupOnServer(null).values().iterator(); it.hasNext();)
    {
      Rack copy = (Rack) it.next();
      long[] cages = (long[]) copy.get("RCK_CAGES");
      // Bounded by both arrays, so a copy whose RCK_CAGES is longer than sides*rows*columns cannot
      // run past res.
      for (int i = 0; cages != null && i < cages.length && i < res.length; i++)
      {
        // Dead cages are fetched too, and the lookup uses the copy's own group.
        Cage c = cages[i] == 0L ? null : (Cage) ObjectStore.getObjectDeadOrAlive(2, cages[i], copy.getGroup(), null, true);
        if (c == null) continue;
        c.prepareColorsForMode(aMode.intValue(), true, c.getActualMice(), merker);
        // A later copy with a cage at the same place overwrites the colours of an earlier one.
        res[i] = c.ivColors;
      }
    }
    return res;
  }
}
