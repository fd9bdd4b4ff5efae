/*
 * Counts the mice of each group from GroupStatistics.getGroupsFor("service") into cells keyed by
 * the requested dimensions. The request's ivObject brings the dimension names in and is replaced
 * by the count map only on success. A false return leaves it unchanged. For each group, a pass
 * over its cages first fills a mouse-to-room map, and the following pass over its mice reads that
 * map, so the cage pass must come first.
 */
package mausoleum.factsheets.multidimreport;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.factsheets.groupreport.GroupStatistics;
import mausoleum.mouse.Mouse;

/**
 * Counts the alive mice of the service's groups (every group but service) along dimensions.
 */
public class MultiDimAnalyzer
{
  /**
   * ivObject: the dimensions (String[]) out of GROUP, SEX, LINE, STRAIN, LICENSE, OWNER, ROOM ->
   * ivObject a TreeMap "value|value|..." (one value per dimension, "-" for none; a group's copy of
   * a service object stands for the service object) -> Integer mice.
   * An unknown dimension is denied.
   */
  public static boolean serviceGroupAnalyze(ObjectRequest or)
  {
    // Any other payload rejects the request before anything is read.
    if (!(or.ivObject instanceof String[])) return false;
    String[] dims = (String[]) or.ivObject;
    // Pairs of dimension name and mouse attribute; pair k (at index 2k) is dimension k, 0 to 6.
    // GROUP and ROOM have no attribute because they come from the group and the cage.
    String[] attrs = { "GROUP", null, "SEX", "MOS_SEX", "LINE", "MOS_LINE", "STRAIN", "MOS_STRAIN", "LICENSE", "MOS_LICENSE", "OWNER", "MOS_OWNER", "ROOM", null };
    // Object type per dimension; 0 means the attribute value is shown as it is, not looked up.
    int[] types = { 0, 0, 7, 5, 16, 6, 0 };
    int[] which = new int[dims.length];
    for (int d = 0; d < dims.length; d++)
    {
      which[d] = -1;
      // Example: "SEX" matches at i=2, so which[d]=1. The even entries are never null, so equals
      // is called on a real name.
      for (int i = 0; i < attrs.length; i += 2) if (attrs[i].equals(dims[d])) which[d] = i / 2;
      // One unknown name rejects the whole request, so a partial key set is never built.
      if (which[d] == -1) return false;
    }
    TreeMap res = new TreeMap();
    String[] groups = GroupStatistics.getGroupsFor("service");
    for (int g = 0; g < groups.length; g++)
    {
      // Built per group; a mouse found in no cage gets null here and shows as "-".
      HashMap roomOfMouse = new HashMap();
      for (Iterator it = ObjectStore.getActualObjects(2, groups[g]).iterator(); it.hasNext();)
      {
        Cage c = (Cage) it.next();
        String room = GroupStatistics.getRoomName(c);
        for (Iterator m = c.getActualMice().iterator(); m.hasNext();) roomOfMouse.put(m.next(), room);
      }
      for (Iterator it = ObjectStore.getActualObjects(1, groups[g]).iterator(); it.hasNext();)
      {
        Mouse m = (Mouse) it.next();
        StringBuilder key = new StringBuilder();
        for (int d = 0; d < dims.length; d++)
        {
          String v;
          // Dimension 0 takes the group's own name, dimension 6 the room from the map.
          if (which[d] == 0) v = groups[g];
          else if (which[d] == 6) v = (String) roomOfMouse.get(m);
          else
          {
            Object a = m.get(attrs[which[d] * 2 + 1]);
            // Only typed dimensions whose value is a Long are looked up; otherwise ref stays null
            // and the raw value is used.
            IDObject ref = types[which[d]] == 0 || !(a instanceof Long) ? null : ObjectStore.getObjectDeadOrAlive(types[which[d]], (Long) a, groups[g], null, true);
            // A group copy with a nonzero IDO_SERVID is swapped for the service object it points
            // to, so copies in different groups share one key part.
            if (ref != null && ref.getLong("IDO_SERVID", 0L) != 0L)
              ref = ObjectStore.getObjectDeadOrAlive(types[which[d]], ref.getLong("IDO_SERVID", 0L), "service", null, true);
            // A lookup that finds nothing falls back to the raw value text; for example, SEX 2
            // gives "2".
            v = ref != null ? ref.getBrowseName() : a == null ? null : a.toString();
          }
          // Example: for dimensions {GROUP, SEX} a female of group grpA gives "grpA|2"; with no
          // sex the key is "grpA|-".
          key.append(d == 0 ? "" : "|").append(v == null ? "-" : v);
        }
        Integer had = (Integer) res.get(key.toString());
        // The first mouse of a key stores 1, and each later one adds 1.
        res.put(key.toString(), Integer.valueOf(had == null ? 1 : had.intValue() + 1));
      }
    }
    or.ivObject = res;
    return true;
  }
}
