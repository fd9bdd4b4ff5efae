/*
 * Exercises the client-side cage colouring. Each test builds mice, cages and linked objects
 * directly in ObjectStore under group lab, calls Cage.prepareColorsForMode for a mode and compares
 * the resulting colours as sorted hex strings. client resets the store and preferences, logs in
 * through ClientExample and starts CageColorManager before every test. The last tests cover the
 * mode combo box, tooltips, the possible modes and the example's printed output.
 */
package mausoleum.cage.colors;

import static mausoleum.cage.colors.CageColorManager.*;
import static org.junit.jupiter.api.Assertions.*;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectStore;

import java.awt.Color;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.example.ClientExample;
import mausoleum.gui.ColorManager;
import mausoleum.idobjectgroup.IDObjectGroup;
import mausoleum.license.License;
import mausoleum.line.Line;
import mausoleum.locus.Locus;
import mausoleum.locus.LocusAndAlleles;
import mausoleum.main.MausoleumClient;
import mausoleum.main.ProcessDefinition;
import mausoleum.mouse.Mouse;
import mausoleum.requester.preferences.Preferences;
import mausoleum.strain.Strain;
import mausoleum.task.standards.StandardTask;
import mausoleum.ui.UIDef;
import mausoleum.visit.Visit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ColorModesTest
{
  /**
   * Milliseconds per day, used to back-date fixtures.
   */
  static final long DAY = 86400000L;
  /**
   * Never reset, so ids keep rising across tests after the store is cleared; they are unique but
   * not fixed.
   */
  static long cvNextID = 100;
  /**
   * Hex forms of the manager's undefined and null colours, for comparing with the output of
   * colors.
   */
  static final String UNDEF = hex(UNDEFINED_COLOR), NULLC = hex(NULL_COLOR);

  static String hex(Color c)
  {
    // null prints as "null", so a missing colour still appears in the sorted set.
    return c == null ? "null" : ColorManager.getHTMLColorString(c);
  }

  static IDObject obj(IDObject o, Object... kv)
  {
    // Every fixture lives in group lab, the group whose group colour and task file the tests set.
    o.set("IDO_GROUP", "lab");
    o.setLong("IDO_ID", cvNextID++);
    for (int i = 0; i < kv.length; i += 2) o.set((String) kv[i], kv[i + 1]);
    // Stored at once, so cages and colour code can find the object by its id.
    ObjectStore.putObject(o);
    return o;
  }

  static Mouse mouse(Object... kv)
  {
    return (Mouse) obj(new Mouse(), kv);
  }

  static Cage cage(Mouse... mice)
  {
    // The visits carry only the mouse id; both dates stay null.
    Visit[] vs = new Visit[mice.length];
    for (int i = 0; i < mice.length; i++)
    {
      vs[i] = new Visit();
      vs[i].ivMouseID = mice[i].getID();
    }
    return (Cage) obj(new Cage(), "CAG_VISIT", vs);
  }

  static Date daysAgo(int d)
  {
    // The extra second pushes the date just past the whole-day boundary, so a check of at least d
    // days holds.
    return new Date(System.currentTimeMillis() - d * DAY - 1000);
  }

  /**
   * The cage's colours in the mode as the client keeps them, sorted; "" for none.
   */
  static String colors(int aMode, Cage aCage)
  {
    // Uses a fresh map per call, so nothing carries over between calls.
    aCage.prepareColorsForMode(aMode, true, aCage.getActualMice(), new HashMap());
    // The TreeSet sorts and removes duplicates, so the result shows which colours occur, not how
    // often or in what order.
    TreeSet s = new TreeSet();
    for (int i = 0; aCage.ivColors != null && i < aCage.ivColors.length; i++) s.add(hex(aCage.ivColors[i]));
    return String.join(" ", s);
  }

  @BeforeEach
  void client() throws Exception
  {
    // With cvColorModes null every mode is offered, and sex mode is selected.
    ObjectStore.clear();
    Preferences.cvColorModes = null;
    Preferences.cvCageDisplayMode = CAGE_DISPLAY_SEX;
    // Logs in before startUpClient1, the order the client itself uses.
    ClientExample.login();
    CageColorManager.startUpClient1();
  }

  @Test
  void objectColourModesGiveEachMouseItsObjectsColour()
  {
    IDObject line = obj(new Line(), "LIN_COLOR", Color.blue), strain = obj(new Strain(), "STR_COLOR", Color.green);
    IDObject owner = obj(new de.mellerel.netobjects.user.User(), "USR_COLOR", Color.orange), lic = obj(new License());
    IDObject cohort = obj(new IDObjectGroup(), "IOG_COL", Color.pink);
    // a links every kind of object, b only a strain and c nothing, so each mode shows coloured and
    // uncoloured mice together.
    Mouse a = mouse("MOS_SEX", 1, "MOS_LINE", line.getID(), "MOS_OWNER", owner.getID(), "MOS_LICENSE", lic.getID(), "MOS_COHORTS", new long[] { cohort.getID() });
    Mouse b = mouse("MOS_SEX", 2, "MOS_STRAIN", strain.getID());
    Mouse c = mouse();
    Cage mixed = cage(a, b, c), empty = cage();
    // a, b and c have different sex values (1, 2 and none), giving three distinct colours.
    assertEquals("#6496ff #c0c0c0 #ff82aa", colors(CAGE_DISPLAY_SEX, mixed));
    // An empty cage yields no colours at all rather than a null entry.
    assertEquals("", colors(CAGE_DISPLAY_SEX, empty));
    // Only a has a line, so the set holds its line colour plus the null colour, which b and c
    // share.
    assertEquals("#0000ff " + NULLC, colors(CAGE_DISPLAY_LINES, mixed));
    assertEquals("#00ff00 " + NULLC, colors(CAGE_DISPLAY_STRAIN, mixed));
    // Line-strain mode shows a's line colour and b's strain colour side by side.
    assertEquals("#0000ff #00ff00 " + NULLC, colors(CAGE_DISPLAY_LINESTRAIN, mixed));
    assertEquals(NULLC + " #ffc800", colors(CAGE_DISPLAY_USER, mixed));
    // The licence has no colour of its own, so the default object colour shows.
    assertEquals(NULLC + " " + hex(UIDef.OBJECT_DEFAULT_COLOR), colors(CAGE_DISPLAY_LICENSE, mixed));
    assertEquals(NULLC + " #ffafaf", colors(CAGE_DISPLAY_COHORT, mixed));
    // Group colours come from a "group=#hex" string, and clearing it makes the group colour
    // undefined.
    GroupColorManager.groupColorsChange("lab=#123456");
    assertEquals("#123456", colors(CAGE_DISPLAY_GROUP, empty));
    GroupColorManager.groupColorsChange("");
    assertEquals(UNDEF, colors(CAGE_DISPLAY_GROUP, empty));
    HashMap legends = new HashMap();
    // getCageColor also fills legends as colour -> label, and the line's label carries its id.
    LineColor.INSTANCE.getCageColor(mixed, legends, mixed.getActualMice(), null);
    assertEquals("Line " + line.getID(), legends.get(Color.blue));
  }

  @Test
  void gradedModesFollowTheirStops()
  {
    // young holds a newborn and a 56-day-old mouse; old holds an 800-day-old mouse and one without
    // a birth date.
    Cage young = cage(mouse("MOS_BIRTHDATE", daysAgo(0)), mouse("MOS_BIRTHDATE", daysAgo(56)));
    Cage old = cage(mouse("MOS_BIRTHDATE", daysAgo(800)), mouse());
    assertEquals("#00ff00 #f0f0ff", colors(CAGE_DISPLAY_ALL_AGES, young));
    // The mouse without a birth date adds the undefined colour.
    assertEquals("#8b0000 " + UNDEF, colors(CAGE_DISPLAY_ALL_AGES, old));
    // Ages 10 and 32 days average 21 days.
    assertEquals("#90ee90", colors(CAGE_DISPLAY_AVERAGE_AGE, cage(mouse("MOS_BIRTHDATE", daysAgo(10)), mouse("MOS_BIRTHDATE", daysAgo(32)))));
    // Maximum age takes the 56-day-old mouse, so it is the one shown as #00ff00 in the all-ages
    // line above.
    assertEquals("#00ff00", colors(CAGE_DISPLAY_MAXIMUM_AGE, young));
    assertEquals(UNDEF, colors(CAGE_DISPLAY_MAXIMUM_AGE, cage(mouse())));
    // An unweaned mouse of 22 days and one of 19 days get different colours, and a weaned
    // 22-day-old mouse leaves the cage undefined.
    assertEquals("#ff0000", colors(CAGE_DISPLAY_WEANING, cage(mouse("MOS_BIRTHDATE", daysAgo(22)))));
    assertEquals("#ffff00", colors(CAGE_DISPLAY_WEANING, cage(mouse("MOS_BIRTHDATE", daysAgo(19)))));
    assertEquals(UNDEF, colors(CAGE_DISPLAY_WEANING, cage(mouse("MOS_BIRTHDATE", daysAgo(22), "MOS_WEANED", true))));
    // A plug 10 days ago shows as pregnant, and one 30 days ago no longer does.
    assertEquals("#ff00ff", colors(CAGE_DISPLAY_PREGNANCY, cage(mouse("MOS_PLUGDATE", daysAgo(10)))));
    assertEquals(UNDEF, colors(CAGE_DISPLAY_PREGNANCY, cage(mouse("MOS_PLUGDATE", daysAgo(30)))));
    // One symptom and three symptoms fall on different stops.
    assertEquals("#ffc800", colors(CAGE_DISPLAY_SYMPTOM, cage(mouse("MOS_SYMPTOMS", new Vector(List.of("itch"))))));
    assertEquals("#ff0000", colors(CAGE_DISPLAY_SYMPTOM, cage(mouse("MOS_SYMPTOMS", new Vector(List.of("a", "b", "c"))))));
    Mouse mother = mouse("MOS_SEX", 2, "MOS_SEXACTIVE", true);
    // mother gets eight offspring, six born 40 days ago and two 10 days ago, which gives two birth
    // days.
    for (int i = 0; i < 8; i++) mouse("MOS_MOTHER", mother.getID(), "MOS_BIRTHDATE", daysAgo(i < 6 ? 40 : 10));
    assertEquals("#ffc800", colors(CAGE_DISPLAY_BREEDING_PERFORMANCE, cage(mother)));
    // two litters: light green
    assertEquals("#90ee90", colors(CAGE_DISPLAY_LITTER_COUNT, cage(mother)));
    // Five mice give the count colour checked here.
    assertEquals("#ffff00", colors(CAGE_DISPLAY_COUNT, cage(mouse(), mouse(), mouse(), mouse(), mouse())));
  }

  @Test
  void flagModesMarkTheirCages() throws Exception
  {
    // m is tagged through MOS_EARTAG and f is not; f is also non-fertile and carries a mouse flag.
    Mouse m = mouse("MOS_SEX", 1, "MOS_SEXACTIVE", true, "MOS_EARTAG", 5);
    Mouse f = mouse("MOS_SEX", 2, "MOS_SEXACTIVE", true, "MOS_NONFERTILE", true, "MOS_FLAG", Character.valueOf('C'));
    Cage pair = cage(m, f);
    // A sexually active male and female make a mating cage. f's MOS_NONFERTILE makes it sterile,
    // which prepareColorsForMode records in ivIsSterileWeddingCage.
    assertEquals("#ffff00", colors(CAGE_DISPLAY_MATING, pair));
    assertTrue(pair.ivIsSterileWeddingCage);
    assertEquals(UNDEF, colors(CAGE_DISPLAY_MATING, cage(m)));
    // The untagged f marks the pair, while m alone does not.
    assertEquals("#ff0000", colors(CAGE_DISPLAY_UNTAGGED, pair));
    assertEquals(UNDEF, colors(CAGE_DISPLAY_UNTAGGED, cage(m)));
    IDObject locus = obj(new Locus());
    // The line lists one locus. A mouse of that line with a genotype for it is complete, and one
    // without any genotype is missing it.
    IDObject line = obj(new Line(), "LIN_LOCIALLELES", new LocusAndAlleles[] { new LocusAndAlleles(locus.getID(), new String[] { "a" }) });
    Mouse typed = mouse("MOS_LINE", line.getID(), "MOS_GENOTYPE", new LocusAndAlleles[] { new LocusAndAlleles(locus.getID(), new String[] { "a" }) });
    assertEquals(UNDEF, colors(CAGE_DISPLAY_MISSING_GENOTYPE, cage(typed)));
    assertEquals("#ff0000", colors(CAGE_DISPLAY_MISSING_GENOTYPE, cage(typed, mouse("MOS_LINE", line.getID()))));
    // Only f carries a mouse flag, so m adds the undefined colour.
    assertEquals(UNDEF + " #d2691e", colors(CAGE_DISPLAY_MOUSE_MARK, pair));
    Cage flagged = (Cage) obj(new Cage(), "CAG_FLAG", Character.valueOf('A'));
    assertEquals("#adff2f", colors(CAGE_DISPLAY_CAGE_MARK, flagged));
    Mouse mother = mouse("MOS_SEX", 2);
    // A female caged with her own offspring is marked, and alone she is not.
    assertEquals("#ff0000", colors(CAGE_DISPLAY_HERZELOYDE, cage(mother, mouse("MOS_MOTHER", mother.getID()))));
    assertEquals(UNDEF, colors(CAGE_DISPLAY_HERZELOYDE, cage(mother)));
    // Writes the task file where StandardTask.init reads it, using the same PathStore resolution,
    // so init loads Check every 7 days.
    java.nio.file.Path tasks = java.nio.file.Path.of(mausoleum.util.PathStore.checkForServerDirFilename("lab/standardtasks.txt"));
    java.nio.file.Files.createDirectories(tasks.getParent());
    java.nio.file.Files.writeString(tasks, "Check|7\n");
    StandardTask.init("lab");
    // oldCage started 8 days ago and never did the task, so it is open. doneCage did it just now,
    // so it is not.
    Cage oldCage = (Cage) obj(new Cage(), "IDO_START_DATE", daysAgo(8));
    Cage doneCage = (Cage) obj(new Cage(), "IDO_START_DATE", daysAgo(8), "CAG_TASKSDONE", new HashMap(java.util.Map.of("Check", new Date())));
    assertEquals("#ff0000", colors(CAGE_DISPLAY_ALL_TASKS, oldCage));
    assertEquals("#00ff00", colors(CAGE_DISPLAY_ALL_TASKS, doneCage));
    // Active-task mode shows nothing for a cage whose only task is done.
    assertEquals(UNDEF, colors(CAGE_DISPLAY_ACTIVE_TASKS, doneCage));
  }

  @Test
  void combosFollowTheUsersListAndTheSelection()
  {
    // The combo ends up with two items, so 99 is left out.
    Preferences.cvColorModes = new int[] { CAGE_DISPLAY_LINES, CAGE_DISPLAY_MATING, 99 };
    Preferences.cvCageDisplayMode = CAGE_DISPLAY_SEX;
    CageColorManager.startUpClient1();
    // startUpClient2 fills the combo from the list. As the next assert shows, it moves the display
    // mode to the first offered mode because sex mode is not in the list.
    CageColorManager.startUpClient2();
    assertEquals(2, cvColormodeComboRackFrame.getItemCount());
    assertEquals(CAGE_DISPLAY_LINES, mausoleum.main.DefaultManager.getCageDisplayMode());
    cvColormodeComboRackFrame.setSelectedIndex(1);
    // modeSelected stores the mode chosen in the combo and recolours the client's cages. The cage
    // with id 1 comes from ClientExample's setup, since fixture ids start at 100.
    CageColorManager.modeSelected(true);
    assertEquals(CAGE_DISPLAY_MATING, Preferences.cvCageDisplayMode);
    Cage pair = (Cage) ObjectStore.getObjectDeadOrAlive(2, 1L, "lab", null, false);
    assertEquals("#ff0000", hex(pair.ivColors[0]));
    assertTrue(CageColorManager.getToolTip(CAGE_DISPLAY_MATING).contains("Sterile mating"));
    // A user mode of 500 puts the group mode first among the possible modes.
    MausoleumClient.cvUserMode = 500;
    assertEquals(CAGE_DISPLAY_GROUP, CageColorManager.getAllPossibleCageColorModes()[0]);
  }

  @Test
  void theClientExamplePrintsTheCagesColours() throws Exception
  {
    // Starts main from an empty store.
    ObjectStore.clear();
    String out = mausoleum.extras.Console.capture(() -> ClientExample.main(new String[0]));
    // out is passed as the message, so a failure shows the whole output.
    assertTrue(out.contains("Rack frame combo set to Mating: mode 1 (Mating)\n  Cage 1 (2 mice): #ff0000\n"), out);
  }
}
