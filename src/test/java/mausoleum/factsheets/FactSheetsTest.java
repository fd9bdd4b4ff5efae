/*
 * Renders fact sheets for users, strains, loci, rooms and reports into print elements and checks
 * their texts, colours, links and layout. Before each test the store is cleared and filled by
 * ClientExample.login, which supplies the objects the tests read, and a data layer with group
 * "lab" is set up over a temporary folder. The helper elements renders a sheet at y 0 with width
 * 500 under the heading "Head", and texts joins the non-empty cell texts with "|", so an assertion
 * can match a run of cells. The last test calls the table and long-text layout helpers directly.
 */
package mausoleum.factsheets;

import static org.junit.jupiter.api.Assertions.*;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.datalayer.GroupFileManager;
import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;

import java.awt.Color;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import mausoleum.datalayer.DataLayerMausoleum;
import mausoleum.example.ClientExample;
import mausoleum.factsheets.service.ServiceLineCollector;
import mausoleum.reports.LineEvaluationReportDeutschland1;
import mausoleum.reports.LineLicenseUsageReport;
import mausoleum.reports.TrafficReport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FactSheetsTest
{
  @TempDir
  Path dir;

  @BeforeEach
  void client() throws Exception
  {
    ObjectStore.clear();
    ClientExample.login();
    // Data folder and data layer are set after login, over a new temporary folder for each test.
    GroupFileManager.cvDataDir = dir.toString();
    DataLayer.cvDataLayer = new DataLayerMausoleum();
    DataLayer.cvDataLayer.addGroup("lab", null);
  }

  static Vector elements(FactSheet aSheet, Object aObject)
  {
    Vector v = new Vector();
    // A positive return value shows that the sheet produced output for the object.
    assertTrue(aSheet.addPrintElements("lab", aObject, 0, 500, v, new HashSet(), "Head") > 0);
    return v;
  }

  static String texts(Vector aElements)
  {
    StringBuilder sb = new StringBuilder();
    for (Object o : aElements)
    {
      PrintElementFactSheet pe = (PrintElementFactSheet) o;
      // Empty and null texts are skipped, and every kept text ends in "|", so "|A|B|" matches two
      // neighbouring cells.
      if (pe.ivText != null && pe.ivText.length() != 0) sb.append(pe.ivText).append('|');
    }
    return sb.toString();
  }

  @Test
  void userSheetShowsAttributesSwatchAndMice()
  {
    IDObject anna = ObjectStore.getClientObject(6, 1, "lab");
    Vector els = elements(new FactSheetUser(), anna);
    String t = texts(els);
    assertTrue(t.startsWith("Head|Fact sheet for user anna|User|ID 1 (lab)|Start|"), t);
    assertTrue(t.contains("|Full name|Anna Example|Status|User|Language|English|Colour|Current mice|2 mice|"), t);
    assertFalse(t.contains("E-mail"));
    // The user's colour appears as an orange background on some element rather than as text.
    assertTrue(els.stream().anyMatch(o -> Color.orange.equals(((PrintElementFactSheet) o).ivBackground)));
    // The mice row links to the group and the ids of the user's current mice.
    assertTrue(els.stream().anyMatch(o -> "object|lab|1|1,2".equals(((PrintElementFactSheet) o).ivLink)));
    // Clearing the owner of one mouse drops the count to one, and the text switches to the
    // singular.
    ObjectStore.getClientObject(1, 2, "lab").set("MOS_OWNER", null);
    assertTrue(texts(elements(new FactSheetUser(), anna)).contains("|Current mice|1 mouse|"));
  }

  @Test
  void strainLocusAndTaskSheets()
  {
    IDObject strain = ObjectStore.getClientObject(5, 1, "lab");
    assertTrue(texts(elements(new FactSheetStrain(), strain)).contains("|Ear tag prefix|B6-|Mating limit|3|Current mice|2 mice|Colour|"));
    strain.set("STR_MATLIM", null);
    // With no mating limit set, the row is left out instead of being shown empty.
    assertFalse(texts(elements(new FactSheetStrain(), strain)).contains("Mating limit"));
    String locus = texts(elements(new FactSheetLocus(), ObjectStore.getClientObject(14, 1, "lab")));
    assertTrue(locus.contains("|Wild type|+|Autosomal|\u2713|Automatic genotyping|\u2713|MGI|Tyr|Current mice|2 mice|Alleles|+|c|albino, no pigment|Description|Tyrosinase,"), locus);
    assertFalse(locus.contains("Ensembl"));
    // Strips the trailing date and time cell, so the room sheet can be compared without the
    // current moment.
    assertEquals("Head|Tasks for room|Room|ID 1 (lab)|Start|", texts(elements(new FactSheetTask(), ObjectStore.getClientObject(10, 1, "lab"))).replaceAll("\\|[0-9.: ]+\\|$", "|"));
    // An object that is not a room gives 0 elements, even with null for the set and the heading.
    assertEquals(0, new FactSheetTask().addPrintElements("lab", "no room", 0, 500, new Vector(), null, null));
  }

  @Test
  void reportSheetsShowTheReportsRows()
  {
    assertTrue(texts(elements(new FactSheetLineOverview(), ServiceLineCollector.collectLineInfos())).contains("|Group|Lines|Loci|Alleles|lab|Albino|Tyr|c, c|"));
    long now = System.currentTimeMillis();
    // The request covers the last seven days up to now.
    TrafficReport tr = TrafficReport.create(new ObjectRequest((byte) 78, "lab", now - 7 * 86400000L, now));
    String traffic = texts(elements(new FactSheetTrafficReport(), tr));
    assertTrue(traffic.contains("|Mouse|Date|Room|Rack|Room|Rack|Mode|Extra|1|"), traffic);
    assertTrue(traffic.contains("|Arrived|Cage 1|"), traffic);
    String lines = texts(elements(new FactSheetLineLicenseUsageReport(), LineLicenseUsageReport.create("lab", true)));
    assertTrue(lines.contains("Line usage report|Line|Group|Count|Albino|lab|2| |\u03a3|2|"), lines);
    Vector lic = elements(new FactSheetLineLicenseUsageReport(), LineLicenseUsageReport.create("lab", false));
    assertTrue(texts(lic).contains("License usage report|License|Group|Count|G-17/2026|lab|2|"));
    // The sum row's label is set in the bold font.
    assertTrue(lic.stream().anyMatch(o -> ((PrintElementFactSheet) o).ivFont == FactSheet.FETT_FONT && "\u03a3".equals(((PrintElementFactSheet) o).ivText)));
    String eval = texts(elements(new FactSheetLineEvaluationReportD1(), LineEvaluationReportDeutschland1.create("lab")));
    assertTrue(eval.contains("|Albino|lab|1|1|1|1|0|0| |\u03a3|1|1|1|1|0|0|"), eval);
  }

  @Test
  void tablesSizeColumnsToTheirWidestCellAndLongTextsWrap()
  {
    Vector rows = new Vector(List.of(new Vector(List.of(PrintElementFactSheet.getTextElement(0, 5, "a", FactSheet.FETT_FONT),
                                                         PrintElementFactSheet.getTextElement(0, 5, "b", FactSheet.FETT_FONT))),
                                     new Vector(List.of(PrintElementFactSheet.getTextElement(0, 20, "a much wider cell", FactSheet.STANDARD_FONT),
                                                         PrintElementFactSheet.getTextElement(0, 20, "c", FactSheet.STANDARD_FONT, 4)))));
    Vector els = new Vector();
    // Row 0 holds two bold header cells, row 1 a wide cell and a cell built with an extra argument
    // of 4.
    int y = FactSheet.createTable(rows, new Vector(List.of(0, 18, 34)), els, 500, new Vector(List.of(0, 34)), null, null);
    assertEquals(40, y);
    PrintElementFactSheet wide = (PrintElementFactSheet) ((Vector) rows.get(1)).get(0), b = (PrintElementFactSheet) ((Vector) rows.get(0)).get(1);
    // The second column starts 8 past the text width of the widest cell in the first column.
    assertEquals(wide.getTextWidth() + 8, b.ivX);
    // Cells of one column get the same width, the width of the widest cell.
    assertEquals(wide.ivW, ((PrintElementFactSheet) ((Vector) rows.get(0)).get(0)).ivW);
    assertEquals(4 + 3 + 3, els.size());
    Vector text = new Vector();
    // The text must wrap at width 60, starting at y 0, with the label as the first element.
    int end = FactSheet.addLongText("Label", "one two three four five six seven eight nine ten", 100, 60, 0, text, null, null);
    assertTrue(text.size() > 3);
    // With the label first, the wrapped lines follow 14 apart, so the returned y is 14 times the
    // number of lines.
    assertEquals(14 * (text.size() - 1), end);
    for (Object o : text.subList(1, text.size())) assertTrue(((PrintElementFactSheet) o).getTextWidth() <= 60);
    // Text made only of blanks adds nothing, and the given y 7 comes back unchanged.
    assertEquals(7, FactSheet.addLongStringSector("Empty", "  ", 7, 500, text));
  }
}
