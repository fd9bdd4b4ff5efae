/*
 * Builds a table for every alive line of a group showing how many of its mice carry each kind of
 * assessment, split by the group holding the mice. create walks the lines and takes the mice per
 * group from LineLicenseUsageReport.getMiceByGroup, dead mice included. It counts the KINDS
 * entries in each mouse's MOS_EVALUATIONS and adds every group row into one total row. The results
 * travel as Serializable beans collected in a LineEvaluationReportSammlerD1.
 */
package mausoleum.reports;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectStore;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * The assessments of a line's mice (all of them, of its group and of the groups with a copy):
 * a mouse's MOS_EVALUATIONS is a Vector of its assessment reports, each LITTER, WEANING or
 * SINGLE. Per group, ivCounts holds for the three kinds the mice with such a report (0-2) and
 * the reports (3-5); the total row is bold.
 */
public class LineEvaluationReportDeutschland1 implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * This order fixes the ivCounts columns: index k counts the mice and 3 + k counts the reports of
   * KINDS[k].
   */
  public static final String[] KINDS = { "LITTER", "WEANING", "SINGLE" };

  public long ivUrLineID;
  public String ivUrGroup;
  /**
   * create puts only the key "#" here, mapped to the Vector of rows with the total row last.
   */
  public final HashMap ivBinsByGroup = new HashMap();

  public static class SimpleLineEvaluationLine implements Serializable
  {
    private static final long serialVersionUID = 1L;
    public String ivGroup;
    public int[] ivCounts;
    public boolean ivBold;
  }

  public static class LineEvaluationReportSammlerD1 implements Serializable
  {
    private static final long serialVersionUID = 1L;
    public final Vector ivReports = new Vector();
  }

  /**
   * A report for each alive line of the group.
   */
  public static LineEvaluationReportSammlerD1 create(String aGroup)
  {
    LineEvaluationReportSammlerD1 s = new LineEvaluationReportSammlerD1();
    for (Iterator it = ObjectStore.getActualObjects(7, aGroup).iterator(); it.hasNext();)
    {
      IDObject line = (IDObject) it.next();
      LineEvaluationReportDeutschland1 rep = new LineEvaluationReportDeutschland1();
      rep.ivUrLineID = line.getID();
      rep.ivUrGroup = aGroup;
      Vector rows = new Vector();
      SimpleLineEvaluationLine sum = new SimpleLineEvaluationLine();
      // Label of the total row. It is appended after all group rows, so it always comes last.
      sum.ivGroup = "\u03a3";
      sum.ivCounts = new int[6];
      sum.ivBold = true;
      // false makes dead mice count too, so the table covers every mouse that ever carried the
      // line.
      for (Iterator g = LineLicenseUsageReport.getMiceByGroup(line, "MOS_LINE", false).entrySet().iterator(); g.hasNext();)
      {
        Map.Entry e = (Map.Entry) g.next();
        SimpleLineEvaluationLine row = new SimpleLineEvaluationLine();
        row.ivGroup = (String) e.getKey();
        row.ivCounts = new int[6];
        for (Iterator m = ((Vector) e.getValue()).iterator(); m.hasNext();)
        {
          Vector evals = ((IDObject) m.next()).getVector("MOS_EVALUATIONS");
          // The null check sits in the loop condition, so a mouse without MOS_EVALUATIONS adds to
          // no column.
          for (int k = 0; k < KINDS.length && evals != null; k++)
          {
            // Whole entries are matched. Evaluations [LITTER, LITTER, SINGLE] add 1 to column 0, 2
            // to column 3, 1 to column 2 and 1 to column 5.
            int n = java.util.Collections.frequency(evals, KINDS[k]);
            row.ivCounts[k] += n > 0 ? 1 : 0;
            row.ivCounts[3 + k] += n;
          }
        }
        // The total is the column-wise sum of the group rows.
        for (int k = 0; k < 6; k++) sum.ivCounts[k] += row.ivCounts[k];
        rows.add(row);
      }
      rows.add(sum);
      rep.ivBinsByGroup.put("#", rows);
      s.ivReports.add(rep);
    }
    return s;
  }
}
