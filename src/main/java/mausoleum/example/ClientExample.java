/*
 * Runs a client walkthrough with no server. Objects are built, passed through their XML form and
 * stored as if received; then the cage colour modes are started, switched through the rack frame
 * combo and printed per cage. After that a scratch data layer is set up and every fact sheet is
 * written as a PNG. Order matters: login fills the store and initialises the cage manager before
 * the colour modes start, and factSheets replaces the data layer only after the cage part has
 * printed.
 */
package mausoleum.example;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.IDObjectXMLHandler;
import de.mellerel.netobjects.objectstore.ObjectStore;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.datalayer.GroupFileManager;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.user.User;
import de.mellerel.netobjects.util.MyDate;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.imageio.ImageIO;

import mausoleum.cage.Cage;
import mausoleum.cage.CageManager;
import mausoleum.cage.colors.CageColorManager;
import mausoleum.datalayer.DataLayerMausoleum;
import mausoleum.factsheets.*;
import mausoleum.factsheets.service.ServiceLineCollector;
import mausoleum.gui.ColorManager;
import mausoleum.helper.IDChoiceHelper;
import mausoleum.license.License;
import mausoleum.line.Line;
import mausoleum.locus.Locus;
import mausoleum.locus.LocusAndAlleles;
import mausoleum.main.MausoleumClient;
import mausoleum.main.ProcessDefinition;
import mausoleum.mouse.Mouse;
import mausoleum.reports.LineEvaluationReportDeutschland1;
import mausoleum.reports.LineLicenseUsageReport;
import mausoleum.reports.TrafficReport;
import mausoleum.room.Room;
import mausoleum.strain.Strain;
import mausoleum.visit.Visit;

/**
 * The README's client-side example: plays a client after a user's login in group "lab". It
 * takes a few objects as the server sends them (XML lines), starts the cage colour modes, picks
 * another mode in the rack frame's combo and prints each cage's colours and the mode's tooltip.
 * Then it prints every fact sheet as a PNG into the folder given (default factsheets/).
 */
public class ClientExample
{

  /**
   * Stores the object's XML line as the client reads it from the server.
   */
  static IDObject received(IDObject aObject, long aID, Object... aKeyValues) throws Exception
  {
    aObject.set("IDO_GROUP", "lab");
    aObject.setLong("IDO_ID", aID);
    // The varargs are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
    // missing value.
    for (int i = 0; i < aKeyValues.length; i += 2) aObject.set((String) aKeyValues[i], aKeyValues[i + 1]);
    aObject.commit(true);
    // Writing the object to XML and parsing it again means only what survives the XML form reaches
    // the store, and the parsed copy, not the argument, is stored and returned.
    IDObject got = IDObjectXMLHandler.initObjectFromXMLString(IDObjectXMLHandler.getXMLString(aObject), "lab", null);
    ObjectStore.putObject(got);
    return got;
  }

  static Object[] append(Object[] a, Object... b)
  {
    // Copies a and then b into one new array, so several mice can share the common attributes:
    // appending two pairs to the ten-element common gives fourteen elements.
    Object[] r = java.util.Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, r, a.length, b.length);
    return r;
  }

  static Visit visit(long aMouse)
  {
    Visit v = new Visit();
    v.ivMouseID = aMouse;
    v.ivStartDate = new Date(System.currentTimeMillis() - MyDate.DAY);
    return v;
  }

  /**
   * The client after the login: a line, a breeding pair in cage 1, two young in cage 2, an empty
   * cage 3.
   */
  public static void login() throws Exception
  {
    // Role, user mode and group are set before any object arrives; every object below goes into
    // group lab.
    ProcessDefinition.setRole(ProcessDefinition.CLIENT);
    MausoleumClient.cvUserMode = 100;
    MausoleumClient.cvGroup = "lab";
    long now = System.currentTimeMillis();
    HashMap descr = new HashMap();
    descr.put("c", "albino, no pigment");
    received(new Locus(), 1, "LOC_NAME", "Tyr", "LOC_ALLELES", new String[] { "+", "c" }, "LOC_ALLELEDESC", descr, "LOC_MGI_NAME", "Tyr",
             "LOC_DESCRIPTION", "Tyrosinase, the first enzyme of melanin synthesis; the c allele gives albino mice.");
    // One genotype array is shared by the line and, through common, by mice 1 and 2; mice 3 and 4
    // get no line, strain or genotype, only a sex, mother 2 and a birth date.
    LocusAndAlleles[] tyr = { new LocusAndAlleles(1, new String[] { "c", "c" }) };
    received(new Line(), 1, "LIN_NAME", "Albino", "LIN_COLOR", Color.blue, "LIN_LOCIALLELES", tyr);
    received(new Strain(), 1, "STR_NAME", "C57BL/6", "STR_ETPREFIX", "B6-", "STR_MATLIM", 3, "STR_COLOR", Color.darkGray);
    received(new User(), 1, "USR_NAME", "anna", "USR_FUNA", "Anna Example", "USR_MODE", 100, "USR_LANGUAGE", "en", "USR_COLOR", Color.orange);
    received(new License(), 1, "LIC_NAME", "G-17/2026", "LIC_MAXMICE", 3);
    received(new Room(), 1, "ROO_NAME", "Room 101");
    Object[] common = { "MOS_LINE", 1L, "MOS_STRAIN", 1L, "MOS_OWNER", 1L, "MOS_LICENSE", 1L, "MOS_GENOTYPE", tyr };
    received(new Mouse(), 1, append(common, "MOS_SEX", 1, "MOS_SEXACTIVE", true, "MOS_EARTAG", 1, "MOS_BIRTHDATE", new Date(now - 120 * MyDate.DAY)));
    received(new Mouse(), 2, append(common, "MOS_SEX", 2, "MOS_SEXACTIVE", true, "MOS_EARTAG", 2, "MOS_BIRTHDATE", new Date(now - 100 * MyDate.DAY),
                                    "MOS_EVALUATIONS", new Vector(java.util.List.of("LITTER", "WEANING"))));
    received(new Mouse(), 3, "MOS_SEX", 2, "MOS_MOTHER", 2L, "MOS_BIRTHDATE", new Date(now - 20 * MyDate.DAY));
    received(new Mouse(), 4, "MOS_SEX", 1, "MOS_MOTHER", 2L, "MOS_BIRTHDATE", new Date(now - 20 * MyDate.DAY));
    // Cage 1 holds mice 1 and 2, cage 2 their young 3 and 4, and cage 3 has no visits and only a
    // flag.
    received(new Cage(), 1, "CAG_VISIT", new Visit[] { visit(1), visit(2) });
    received(new Cage(), 2, "CAG_VISIT", new Visit[] { visit(3), visit(4) });
    received(new Cage(), 3, "CAG_FLAG", Character.valueOf('A'));
    // Runs only after every object is stored, so the cage manager starts from the complete set.
    CageManager.init();
  }

  static void printCages(String aTitle)
  {
    int mode = mausoleum.main.DefaultManager.getCageDisplayMode();
    System.out.println(aTitle + ": mode " + mode + " (" + CageColorManager.getName(mode) + ")");
    for (Enumeration en = CageManager.cvInstance.getActualObjectEnumerationAllGroups(); en.hasMoreElements();)
    {
      Cage c = (Cage) en.nextElement();
      StringBuilder sb = new StringBuilder();
      // A cage with no colour array or an empty one prints none once; a null entry inside the
      // array prints none in its place.
      for (int i = 0; c.ivColors != null && i < c.ivColors.length; i++)
        sb.append(' ').append(c.ivColors[i] == null ? "none" : ColorManager.getHTMLColorString(c.ivColors[i]));
      System.out.println("  " + c.getBrowseName() + " (" + c.getNumberOfMice() + " mice):" + (sb.length() == 0 ? " none" : sb));
    }
  }

  public static void main(String[] args) throws Exception
  {
    login();
    // Both start-up steps run in this order before the first print; the mode printed is read from
    // DefaultManager.
    CageColorManager.startUpClient1();
    CageColorManager.startUpClient2();
    printCages("After start");
    // The combo is set by the mode's display name, and modeSelected(true) is then called so that
    // the second print shows the colours for the mating mode.
    CageColorManager.cvColormodeComboRackFrame.setSelectedItem(CageColorManager.getName(CageColorManager.CAGE_DISPLAY_MATING));
    CageColorManager.modeSelected(true);
    printCages("Rack frame combo set to " + CageColorManager.cvColormodeComboRackFrame.getSelectedItem());
    System.out.println("Tooltip: " + CageColorManager.getToolTip(CageColorManager.CAGE_DISPLAY_MATING));
    // The first argument, when given, names the output folder; otherwise factsheets in the working
    // directory is used.
    factSheets(new File(args.length > 0 ? args[0] : "factsheets"));
  }

  /**
   * Runs every fact sheet on its object and writes each page as a PNG into the folder; the
   * reports come from the server's report code over a data layer in a scratch folder.
   */
  public static void factSheets(File aDir) throws Exception
  {
    // The data folder is pointed at a new temporary directory before the DataLayerMausoleum is
    // created and group lab is added to it.
    GroupFileManager.cvDataDir = Files.createTempDirectory("example-data").toString();
    DataLayer.cvDataLayer = new DataLayerMausoleum();
    DataLayer.cvDataLayer.addGroup("lab", null);
    long now = System.currentTimeMillis();
    // The traffic report's period: a request whose from and to are the millis of seven days ago
    // and of now.
    ObjectRequest span = new ObjectRequest((byte) 78, "lab", Long.valueOf(now - 7 * MyDate.DAY), Long.valueOf(now));
    // Each row pairs a sheet with what it lays out: a stored object, the collected line infos or a
    // report built here; the license usage report appears twice, once with true and once with
    // false.
    Object[][] sheets = {
      { new FactSheetUser(), ObjectStore.getClientObject(6, 1, "lab") },
      { new FactSheetStrain(), ObjectStore.getClientObject(5, 1, "lab") },
      { new FactSheetLocus(), ObjectStore.getClientObject(14, 1, "lab") },
      { new FactSheetTask(), ObjectStore.getClientObject(10, 1, "lab") },
      { new FactSheetLineOverview(), ServiceLineCollector.collectLineInfos() },
      { new FactSheetTrafficReport(), TrafficReport.create(span) },
      { new FactSheetLineLicenseUsageReport(), LineLicenseUsageReport.create("lab", true) },
      { new FactSheetLineLicenseUsageReport(), LineLicenseUsageReport.create("lab", false) },
      { new FactSheetLineEvaluationReportD1(), LineEvaluationReportDeutschland1.create("lab") } };
    aDir.mkdirs();
    for (int i = 0; i < sheets.length; i++)
    {
      Vector elements = new Vector();
      ((FactSheet) sheets[i][0]).addPrintElements("lab", sheets[i][1], 0, 520, elements, new HashSet(), "Example lab");
      // Numbering by position keeps the names apart, so the two license usage sheets become 7- and
      // 8-FactSheetLineLicenseUsageReport.png.
      File png = new File(aDir, (i + 1) + "-" + sheets[i][0].getClass().getSimpleName() + ".png");
      // Width 540 is only the minimum; createImage widens it when elements reach further and adds
      // a 20-point margin on every side.
      ImageIO.write(FactSheet.createImage(elements, 540), "png", png);
      System.out.println("Wrote " + png.getPath() + " (" + elements.size() + " elements)");
    }
    // Builds name choices from the group's current objects of that type, with (none) as the empty
    // choice, then prints them and the id found for the example user's name.
    IDChoiceHelper users = new IDChoiceHelper(ObjectStore.getActualObjects(6, "lab"), "(none)");
    System.out.println("User choice " + java.util.Arrays.toString(users.ivNameChoices) + ": anna -> id " + users.getIDForChoice("anna"));
  }
}
