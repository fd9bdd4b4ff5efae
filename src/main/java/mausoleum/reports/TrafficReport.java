/*
 * Turns the cage visits of each requested group into a per-day, per-mouse log of arrivals, moves
 * and departures within a period. create gathers every cage's CAG_VISIT by mouse, sorts each
 * mouse's visits by start and classifies each visit against its neighbours. It hands each event to
 * add, which filters by period and appends to a working TreeMap of day -> group -> mouse ->
 * StringBuilder. A final pass flattens the builders into the strings of ivLinesCollector. dict and
 * where share ivDictSammler, so the indices in the strings only make sense together with this
 * instance's dictionary.
 */
package mausoleum.reports;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.util.Babel;
import de.mellerel.netobjects.util.MyDate;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.factsheets.groupreport.GroupStatistics;
import mausoleum.helper.DatumFormat;
import mausoleum.rack.Rack;
import mausoleum.visit.Visit;

/**
 * The mice's moves over a period, from their cage visits: a visit that starts when the mouse's
 * previous one ends is a move (TRD_MOVE) from that cage; one without such a predecessor an
 * arrival (TRD_IN); an end without a successor a leaving (TRD_OUT). ivLinesCollector: day
 * number -> group -> "number@entry@entry#number@entry...", each entry
 * "|day:month:year|room left|rack left|room entered|rack entered|mode:extra" where rooms,
 * racks, the mode (a Babel key) and the extra (the cage's name) are indices into ivDictSammler
 * (empty for none).
 */
public class TrafficReport implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Index order is insertion order and entries are never removed, so an index stays stable for the
   * whole report.
   */
  public final Vector ivDictSammler = new Vector();
  /**
   * Keys are Integer day numbers, so days come out in ascending order.
   */
  public final TreeMap ivLinesCollector = new TreeMap();
  /**
   * Day numbers, milliseconds floor-divided by MyDate.DAY; they are used only for the title.
   */
  private int ivFromDay;
  private int ivToDay;

  public String getMainTitle()
  {
    return Babel.get("TRD_TITLE") + " " + DatumFormat.getJustDateString(ivFromDay) + " - " + DatumFormat.getJustDateString(ivToDay);
  }

  private String dict(String aValue)
  {
    // null maps to the empty string, which the entry format reads as no value.
    if (aValue == null) return "";
    // Reuses the index of an equal value, so each distinct string is stored once. The first two
    // values become "0" and "1", and a repeat of the first returns "0" again.
    int i = ivDictSammler.indexOf(aValue);
    if (i == -1)
    {
      ivDictSammler.add(aValue);
      i = ivDictSammler.size() - 1;
    }
    return String.valueOf(i);
  }

  /**
   * "room|rack" indices of where the cage stands, "|" when it stands in no rack.
   */
  private String where(Cage aCage)
  {
    // A null cage, or one standing in no rack, gives two empty fields, so the number of fields
    // stays the same.
    Rack rack = aCage == null ? null : aCage.getRack();
    return rack == null ? "|" : dict(GroupStatistics.getRoomName(rack, aCage.getGroup())) + "|" + dict(rack.getBrowseName());
  }

  /**
   * ivObject from, ivExtraObject to (Long millis), over the request's groups.
   */
  public static TrafficReport create(ObjectRequest or)
  {
    TrafficReport tr = new TrafficReport();
    // Both request fields must be Long milliseconds; anything else fails at this cast.
    long from = (Long) or.ivObject, to = (Long) or.ivExtraObject;
    // floorDiv rounds toward negative infinity, so times before 1970 still land on the right day
    // number.
    tr.ivFromDay = (int) Math.floorDiv(from, MyDate.DAY);
    tr.ivToDay = (int) Math.floorDiv(to, MyDate.DAY);
    TreeMap work = new TreeMap();
    // Cages and mice are gathered per group, so visits are never matched across groups.
    String[] groups = GroupStatistics.getGroupsFor(or.ivGroup);
    for (int g = 0; g < groups.length; g++)
    {
      LinkedHashMap visitsByMouse = new LinkedHashMap();
      Vector cages = new Vector();
      // Dead cages are included because past visits may lie in them.
      ObjectStore.getAllObjects(2, groups[g], cages);
      for (Iterator it = cages.iterator(); it.hasNext();)
      {
        Cage c = (Cage) it.next();
        Visit[] vs = (Visit[]) c.get("CAG_VISIT");
        // Each list element pairs a visit with its cage as Object[] {visit, cage}.
        for (int i = 0; vs != null && i < vs.length; i++)
          ((List) visitsByMouse.computeIfAbsent(Long.valueOf(vs[i].ivMouseID), k -> new ArrayList())).add(new Object[] { vs[i], c });
      }
      for (Iterator it = visitsByMouse.entrySet().iterator(); it.hasNext();)
      {
        Map.Entry e = (Map.Entry) it.next();
        // Unknown mice are listed under "?", so within a group and day they share one entry.
        IDObject mouse = ObjectStore.getObjectDeadOrAlive(1, (Long) e.getKey(), groups[g], null, true);
        String number = mouse == null ? "?" : mouse.getBrowseName();
        List vs = (List) e.getValue();
        // An open start sorts as 0, ahead of every dated visit.
        vs.sort((a, b) -> Long.compare(((Visit) ((Object[]) a)[0]).getStart(0L), ((Visit) ((Object[]) b)[0]).getStart(0L)));
        for (int i = 0; i < vs.size(); i++)
        {
          Visit v = (Visit) ((Object[]) vs.get(i))[0];
          Cage c = (Cage) ((Object[]) vs.get(i))[1];
          Object[] prev = i > 0 ? (Object[]) vs.get(i - 1) : null;
          Object[] next = i + 1 < vs.size() ? (Object[]) vs.get(i + 1) : null;
          // A move needs the previous end to equal this start to the millisecond. An open previous
          // end reads as -1, so it never matches.
          boolean moved = prev != null && ((Visit) prev[0]).getEnd(-1L) == v.getStart(0L);
          // A visit with an open start yields no event. A move lists the old cage's room and rack
          // followed by the new ones, while an arrival leaves the first two fields empty.
          if (v.ivStartDate != null)
            tr.add(work, groups[g], number, v.getStart(0L), from, to, (moved ? tr.where((Cage) prev[1]) : "|") + "|" + tr.where(c), moved ? "TRD_MOVE" : "TRD_IN", c);
          // An end counts as a leaving only when the next visit does not start at that same time;
          // otherwise the next visit's move covers it. If visit A ends at t and visit B starts at
          // t, the result is one TRD_MOVE at t and no TRD_OUT.
          if (v.ivEndDate != null && (next == null || ((Visit) next[0]).getStart(0L) != v.getEnd(0L)))
            tr.add(work, groups[g], number, v.getEnd(0L), from, to, tr.where(c) + "||", "TRD_OUT", c);
        }
      }
    }
    // Flattens each group's mice into "number@entry@entry" strings joined by "#". Each entry
    // already begins with "@" from add.
    for (Iterator d = work.entrySet().iterator(); d.hasNext();)
    {
      Map.Entry day = (Map.Entry) d.next();
      TreeMap byGroup = new TreeMap();
      tr.ivLinesCollector.put(day.getKey(), byGroup);
      for (Iterator g = ((TreeMap) day.getValue()).entrySet().iterator(); g.hasNext();)
      {
        Map.Entry group = (Map.Entry) g.next();
        StringBuilder sb = new StringBuilder();
        for (Iterator m = ((LinkedHashMap) group.getValue()).entrySet().iterator(); m.hasNext();)
        {
          Map.Entry mouse = (Map.Entry) m.next();
          // Puts the separator before every mouse except the first one of its group.
          sb.append(sb.length() == 0 ? "" : "#").append(mouse.getKey()).append(mouse.getValue());
        }
        byGroup.put(group.getKey(), sb.toString());
      }
    }
    return tr;
  }

  private void add(TreeMap aWork, String aGroup, String aNumber, long aWhen, long aFrom, long aTo, String aPlaces, String aMode, Cage aCage)
  {
    // Both bounds are inclusive.
    if (aWhen < aFrom || aWhen > aTo) return;
    Integer day = Integer.valueOf((int) Math.floorDiv(aWhen, MyDate.DAY));
    // The calendar date comes from the same day number as the map key, so the two always agree.
    LocalDate d = LocalDate.ofEpochDay(day.intValue());
    TreeMap groups = (TreeMap) aWork.computeIfAbsent(day, k -> new TreeMap());
    // Keeps mice in the order of their first event that day. Each event appends
    // "@|day:month:year|places|mode:cage" with unpadded numbers.
    LinkedHashMap mice = (LinkedHashMap) groups.computeIfAbsent(aGroup, k -> new LinkedHashMap());
    ((StringBuilder) mice.computeIfAbsent(aNumber, k -> new StringBuilder()))
      .append("@|").append(d.getDayOfMonth()).append(':').append(d.getMonthValue()).append(':').append(d.getYear())
      .append('|').append(aPlaces).append('|').append(dict(aMode)).append(':').append(dict(aCage.getBrowseName()));
  }
}
