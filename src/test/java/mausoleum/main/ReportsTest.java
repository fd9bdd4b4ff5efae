/*
 * Checks the statistics and report requests against a fixture of three groups. Service owns the
 * room, licence and lines, and lab and zoo hold copies that point back through IDO_SERVID. Visits
 * are placed on whole days counted from 1970-01-01, so report ranges can be given as day multiples
 * of DAY. The expected answers are compared as the printed form of the returned maps and report
 * objects, or as compact strings built from their rows. Some reports answer only when a system
 * property is set, and the tests clear it again in finally blocks.
 */
package mausoleum.main;

import static org.junit.jupiter.api.Assertions.*;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectRequest;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.datalayer.Fresh;
import mausoleum.license.License;
import mausoleum.line.Line;
import mausoleum.mouse.Mouse;
import mausoleum.rack.Rack;
import mausoleum.reports.LineEvaluationReportDeutschland1;
import mausoleum.reports.LineLicenseUsageReport;
import mausoleum.reports.TrafficReport;
import mausoleum.room.Room;
import mausoleum.visit.Visit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReportsTest
{
  static final int OK = ObjectRequest.FINISHED;
  static final int NO = ObjectRequest.DENIED;
  /**
   * One day in milliseconds.
   */
  static final long DAY = 86400000L;
  int port;
  Client admin;
  IDObject lic, line, emptyLine;

  /**
   * A visit starts one hour into the given day and ends one hour into the end day, or stays open
   * when the end is null. Day 100 gives 100 × 86400000 + 3600000 ms, which the traffic report
   * prints as 11:4:1970.
   */
  static Visit visit(Mouse aMouse, long aStartDay, Long aEndDay)
  {
    Visit v = new Visit();
    v.ivMouseID = aMouse.getID();
    v.ivStartDate = new Date(aStartDay * DAY + 3600000L);
    v.ivEndDate = aEndDay == null ? null : new Date(aEndDay * DAY + 3600000L);
    return v;
  }

  /**
   * Service: room S1, licence L1 (for at most 1 mouse), lines Line1 and Empty. lab imports all
   * three; zoo imports L1 and Line1. lab: male m1 and female m2 arrive in cage C1 (rack R in lab's
   * S1) on day 100; m1 moves to C2 (no rack) on day 102. zoo: female m3, housed nowhere.
   */
  @BeforeEach
  void start() throws Exception
  {
    port = Client.startServer();
    admin = ServerTest.admin(port);
    for (String g : new String[] { "service", "lab", "zoo" }) admin.send(5, null, new String[] { g, "boss" }, null);
    Room s1 = (Room) Fresh.store(new Room(), "service", "ROO_NAME", "S1");
    lic = Fresh.store(new License(), "service", "LIC_NAME", "L1", "LIC_MAXMICE", 1);
    line = Fresh.store(new Line(), "service", "LIN_NAME", "Line1");
    emptyLine = Fresh.store(new Line(), "service", "LIN_NAME", "Empty");
    Room labRoom = (Room) Fresh.store(new Room(), "lab", "ROO_NAME", "S1", "IDO_SERVID", s1.getID());
    IDObject labLic = Fresh.store(new License(), "lab", "IDO_SERVID", lic.getID());
    IDObject labLine = Fresh.store(new Line(), "lab", "IDO_SERVID", line.getID());
    Fresh.store(new Line(), "lab", "IDO_SERVID", emptyLine.getID());
    IDObject zooLic = Fresh.store(new License(), "zoo", "IDO_SERVID", lic.getID());
    IDObject zooLine = Fresh.store(new Line(), "zoo", "IDO_SERVID", line.getID());
    Mouse m1 = (Mouse) Fresh.store(new Mouse(), "lab", "MOS_SEX", 1, "MOS_EARTAG", 1, "MOS_LINE", labLine.getID(), "MOS_LICENSE", labLic.getID(),
                                   "MOS_EVALUATIONS", new Vector(List.of("LITTER", "LITTER", "WEANING")));
    Mouse m2 = (Mouse) Fresh.store(new Mouse(), "lab", "MOS_SEX", 2, "MOS_EARTAG", 2, "MOS_LINE", labLine.getID(), "MOS_LICENSE", labLic.getID());
    Fresh.store(new Mouse(), "zoo", "MOS_SEX", 2, "MOS_LINE", zooLine.getID(), "MOS_LICENSE", zooLic.getID(), "MOS_EVALUATIONS", new Vector(List.of("SINGLE")));
    // C1 holds m1 from day 100 to 102 and m2 from day 100 onward. The second cage holds m1 from
    // day 102 and belongs to no rack.
    Cage c1 = (Cage) Fresh.store(new Cage(), "lab", "CAG_VISIT", new Visit[] { visit(m1, 100, 102L), visit(m2, 100, null) });
    Fresh.store(new Cage(), "lab", "CAG_VISIT", new Visit[] { visit(m1, 102, null) });
    Fresh.store(new Rack(), "lab", "RCK_NAME", "R", "RCK_ROOM", labRoom.getID(), "RCK_CAGES", new long[] { c1.getID() });
  }

  @Test
  void groupStatisticsQuotaAndSpecialReports() throws Exception
  {
    Map lab = (Map) admin.send(34, null, "lab", null).ivObject;
    // Lab counts two lines because it holds copies of both Line1 and Empty. Both cages count as
    // occupied.
    assertEquals("{MICE=2, MALES=1, FEMALES=1, CAGES=2, OCCUPIED_CAGES=2, RACKS=1, USERS=1, LINES=2, STRAINS=0, LICENSES=1}", lab.toString());
    assertEquals(0, ((Map) admin.send(34, null, "zoo", null).ivObject).get("CAGES"));
    assertEquals(NO, admin.send(34, null, "nogroup", null).ivStatus);
    // The quota for lab is set through the configuration request. The lab user's request 74 then
    // shows one unit used, in room S1.
    admin.send(72, null, "quota.lab", 5);
    try (Client u = Client.ready(port, "lab"))
    {
      assertEquals("{QUOTA=5, USED=1, ROOMS={S1=1}}", u.send(74, null, "lab", null).ivObject.toString());
      assertEquals("{lab=[]}", u.send(84, "lab", "EMPTY_CAGES", null).ivObject.toString());
      assertEquals(NO, u.send(84, "lab", "NO_SUCH_REPORT", null).ivStatus);
    }
    // Asked by the administrator, the special report covers every group. Only zoo's mouse has no
    // cage.
    assertEquals("{lab=[], zoo=[Mouse 1]}", admin.send(84, null, "MICE_WITHOUT_CAGE", null).ivObject.toString());
  }

  @Test
  void perDiemMultiDimAndArmisWeek() throws Exception
  {
    try (Client s = Client.ready(port, "service"))
    {
      // Service's per-diem request over days 100 to 104 splits lab's counts by room, and the stay
      // in the rackless cage falls under "-". A range without visits leaves every group empty.
      assertEquals("{lab={-=3, S1=5}, zoo={}}", s.send(54, "service", 100 * DAY, 104 * DAY).ivObject.toString());
      assertEquals("{lab={}, zoo={}}", s.send(54, "service", 10 * DAY, 20 * DAY).ivObject.toString());
      // Counts are keyed by the chosen dimensions joined with '|', here group, sex and line name.
      // An unknown dimension is denied.
      assertEquals("{lab|1|Line1=1, lab|2|Line1=1, zoo|2|Line1=1}", s.send(70, "service", new String[] { "GROUP", "SEX", "LINE" }, null).ivObject.toString());
      assertEquals(NO, s.send(70, "service", new String[] { "COLOUR" }, null).ivStatus);
    }
    assertEquals(NO, admin.send(64, null, 101 * DAY, null).ivStatus);
    System.setProperty("mausoleum.armis", "true");
    try
    {
      // day 101 is a Sunday: its week runs from day 95 to day 101
      assertEquals("{lab={S1=2}, zoo={}}", admin.send(64, null, 101 * DAY, null).ivObject.toString());
      assertEquals("{lab={S1=2}, zoo={}}", ArmisSystem.cvLastReport.toString());
    }
    finally
    {
      System.clearProperty("mausoleum.armis");
    }
  }

  @Test
  void trafficReportEncodesEachMovedMouse() throws Exception
  {
    try (Client u = Client.ready(port, "lab"))
    {
      // The traffic report over days 100 to 104 collects lines only for days 100 and 102, the days
      // on which mice entered or moved.
      TrafficReport tr = (TrafficReport) u.send(78, "lab", 100 * DAY, 104 * DAY).ivObject;
      assertEquals(List.of(100, 102), List.copyOf(tr.ivLinesCollector.keySet()));
      String day100 = (String) ((TreeMap) tr.ivLinesCollector.get(100)).get("lab");
      String day102 = (String) ((TreeMap) tr.ivLinesCollector.get(102)).get("lab");
      // Location names and event kinds are sent as indexes into ivDictSammler, so the expected
      // strings are built from those indexes.
      int in = tr.ivDictSammler.indexOf("TRD_IN"), move = tr.ivDictSammler.indexOf("TRD_MOVE");
      int s1 = tr.ivDictSammler.indexOf("S1"), r = tr.ivDictSammler.indexOf("R"), c1 = tr.ivDictSammler.indexOf("Cage 1"), c2 = tr.ivDictSammler.indexOf("Cage 2");
      // Each mouse entry starts with its eartag and '@' plus the date, and entries are joined by
      // '#'. On day 100 both mice come in to C1 in rack R of room S1, with empty from-fields.
      assertEquals("1@|11:4:1970|||" + s1 + "|" + r + "|" + in + ":" + c1 + "#2@|11:4:1970|||" + s1 + "|" + r + "|" + in + ":" + c1, day100);
      // On day 102 m1 leaves S1 and R for Cage 2. Its to-fields are empty because that cage has no
      // rack.
      assertEquals("1@|13:4:1970|" + s1 + "|" + r + "|||" + move + ":" + c2, day102);
      assertTrue(((TrafficReport) u.send(78, "lab", 0L, 50 * DAY).ivObject).ivLinesCollector.isEmpty());
    }
  }

  @Test
  void licenceAndLineUsageAndLineEvaluation() throws Exception
  {
    try (Client s = Client.ready(port, "service"))
    {
      LineLicenseUsageReport.LineLicenseUsageReportSammler lics = (LineLicenseUsageReport.LineLicenseUsageReportSammler) s.send(82, "service", null, null).ivObject;
      assertFalse(lics.ivIsLine);
      // Row by row, L1 is used by no service mouse, by two lab mice and by one zoo mouse. The
      // total of 3 is bold and has a background, while L1 allows at most one mouse.
      assertEquals("service=0 lab=2 zoo=1 \u03a3=3b! ", usageRows(lics));
      LineLicenseUsageReport.LineLicenseUsageReportSammler lines = (LineLicenseUsageReport.LineLicenseUsageReportSammler) s.send(85, "service", null, null).ivObject;
      assertTrue(lines.ivIsLine);
      assertEquals(2, lines.ivReports.size());
      // The second line report belongs to Empty. Its total row counts 0 and has no background.
      LineLicenseUsageReport emptyRep = (LineLicenseUsageReport) lines.ivReports.get(1);
      assertEquals(emptyLine.getID(), emptyRep.ivUrID);
      Vector emptyRows = (Vector) emptyRep.ivBinsByGroup.get("#");
      assertEquals(0, ((LineLicenseUsageReport.SimpleLicenseUsageLine) emptyRows.lastElement()).ivCount);
      assertNull(((LineLicenseUsageReport.SimpleLicenseUsageLine) emptyRows.lastElement()).ivBackGround);

      LineEvaluationReportDeutschland1.LineEvaluationReportSammlerD1 ev = (LineEvaluationReportDeutschland1.LineEvaluationReportSammlerD1) s.send(83, "service", null, null).ivObject;
      Vector evRows = (Vector) ((LineEvaluationReportDeutschland1) ev.ivReports.get(0)).ivBinsByGroup.get("#");
      StringBuilder counts = new StringBuilder();
      for (Object o : evRows)
      {
        LineEvaluationReportDeutschland1.SimpleLineEvaluationLine l = (LineEvaluationReportDeutschland1.SimpleLineEvaluationLine) o;
        counts.append(l.ivGroup).append(java.util.Arrays.toString(l.ivCounts)).append(l.ivBold ? "b " : " ");
      }
      // The total row is the column sum of the group rows. For example, lab [1,1,0,2,1,0] plus zoo
      // [0,0,1,0,0,1] gives [1,1,1,2,1,1].
      assertEquals("service[0, 0, 0, 0, 0, 0] lab[1, 1, 0, 2, 1, 0] zoo[0, 0, 1, 0, 0, 1] \u03a3[1, 1, 1, 2, 1, 1]b ", counts.toString());
    }
    try (Client u = Client.ready(port, "lab"))
    {
      // asked by a group: its own copy covers the group only
      assertEquals("lab=2 \u03a3=2b ", usageRows((LineLicenseUsageReport.LineLicenseUsageReportSammler) u.send(82, "lab", null, null).ivObject));
    }
  }

  /**
   * Flattens the "#" rows of the first report into "group=count", adding "b" for a bold row and
   * "!" for a row with a background, with each row followed by a space.
   */
  static String usageRows(LineLicenseUsageReport.LineLicenseUsageReportSammler aSammler)
  {
    StringBuilder sb = new StringBuilder();
    for (Object o : (Vector) ((LineLicenseUsageReport) aSammler.ivReports.get(0)).ivBinsByGroup.get("#"))
    {
      LineLicenseUsageReport.SimpleLicenseUsageLine l = (LineLicenseUsageReport.SimpleLicenseUsageLine) o;
      sb.append(l.ivGroup).append('=').append(l.ivCount).append(l.ivBold ? "b" : "").append(l.ivBackGround != null ? "!" : "").append(' ');
    }
    return sb.toString();
  }
}
