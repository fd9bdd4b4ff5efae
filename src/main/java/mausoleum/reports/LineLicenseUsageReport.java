/*
 * Counts, per group, the alive mice that use a line or a licence, and marks a licence whose total
 * passes its limit. getMiceByGroup maps each group to the mice whose attribute holds the id of
 * that group's copy of the object. create runs it for every alive line or licence of a group,
 * turns each map entry into a row and appends a total row. LineEvaluationReportDeutschland1 reuses
 * getMiceByGroup with dead mice included.
 */
package mausoleum.reports;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectStore;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The use of a line (type 7) or licence (type 16) of a group, ivUrID of ivUrGroup: the mice
 * (alive, MOS_LINE / MOS_LICENSE) that carry it or, in other groups, their copy of it. Its "#"
 * bin holds a row per group (the object's own group first) and a bold total row; a licence's
 * total row gets a background when it passes the licence's LIC_MAXMICE.
 */
public class LineLicenseUsageReport implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Background that only a licence's total row receives, and only when the total is above
   * LIC_MAXMICE.
   */
  public static final Color OVER_LIMIT = new Color(255, 160, 160);

  public long ivUrID;
  public String ivUrGroup;
  public final HashMap ivBinsByGroup = new HashMap();

  public static class SimpleLicenseUsageLine implements Serializable
  {
    private static final long serialVersionUID = 1L;
    public String ivGroup;
    public int ivCount;
    public boolean ivBold;
    public Color ivBackGround;
  }

  public static class LineLicenseUsageReportSammler implements Serializable
  {
    private static final long serialVersionUID = 1L;
    public boolean ivIsLine;
    public final Vector ivReports = new Vector();
  }

  /**
   * Group -> Vector of the mice whose aAttribute names the object or its copy in that group; copies
   * are looked for only for a service object (a group's own object covers that group).
   */
  public static LinkedHashMap getMiceByGroup(IDObject aUr, String aAttribute, boolean aOnlyAlive)
  {
    // Insertion order puts the object's own group first, so its row leads the report, and the
    // copies follow.
    LinkedHashMap ids = new LinkedHashMap();
    ids.put(aUr.getGroup(), aUr);
    // Only a service object is searched for copies; any other object yields a single group entry.
    if ("service".equals(aUr.getGroup())) ids.putAll(aUr.getSubObjectsByGroupOnServer(null));
    LinkedHashMap res = new LinkedHashMap();
    for (Iterator it = ids.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry e = (Map.Entry) it.next();
      Vector mice = new Vector(), found = new Vector();
      // Alive mice come back as a Vector, while with dead mice included getAllObjects fills the
      // mice Vector that is passed in.
      if (aOnlyAlive) mice = ObjectStore.getActualObjects(1, (String) e.getKey());
      else ObjectStore.getAllObjects(1, (String) e.getKey(), mice);
      for (Iterator m = mice.iterator(); m.hasNext();)
      {
        IDObject mouse = (IDObject) m.next();
        // A mouse without the attribute reads 0. Each group compares against the id of its own
        // copy, not the service object's id.
        if (mouse.getLong(aAttribute, 0L) == ((IDObject) e.getValue()).getID()) found.add(mouse);
      }
      res.put(e.getKey(), found);
    }
    return res;
  }

  /**
   * A report for each alive line (aIsLine) or licence of the group.
   */
  public static LineLicenseUsageReportSammler create(String aGroup, boolean aIsLine)
  {
    LineLicenseUsageReportSammler s = new LineLicenseUsageReportSammler();
    s.ivIsLine = aIsLine;
    // Type 7 for lines and 16 for licences; the attribute read below follows the same switch.
    for (Iterator it = ObjectStore.getActualObjects(aIsLine ? 7 : 16, aGroup).iterator(); it.hasNext();)
    {
      IDObject ur = (IDObject) it.next();
      LineLicenseUsageReport rep = new LineLicenseUsageReport();
      rep.ivUrID = ur.getID();
      rep.ivUrGroup = aGroup;
      Vector rows = new Vector();
      int total = 0;
      for (Iterator g = getMiceByGroup(ur, aIsLine ? "MOS_LINE" : "MOS_LICENSE", true).entrySet().iterator(); g.hasNext();)
      {
        Map.Entry e = (Map.Entry) g.next();
        SimpleLicenseUsageLine row = new SimpleLicenseUsageLine();
        row.ivGroup = (String) e.getKey();
        row.ivCount = ((Vector) e.getValue()).size();
        // Rows of 4 and 3 mice give a total of 7.
        total += row.ivCount;
        rows.add(row);
      }
      SimpleLicenseUsageLine sum = new SimpleLicenseUsageLine();
      sum.ivGroup = "\u03a3";
      sum.ivCount = total;
      sum.ivBold = true;
      // Read for lines too, but used only for licences.
      int limit = ur.getInt("LIC_MAXMICE", 0);
      // A limit of 0 or less means no limit. With limit 6, a total of 7 colours the total row and
      // a total of 6 does not.
      if (!aIsLine && limit > 0 && total > limit) sum.ivBackGround = OVER_LIMIT;
      rows.add(sum);
      rep.ivBinsByGroup.put("#", rows);
      s.ivReports.add(rep);
    }
    return s;
  }
}
