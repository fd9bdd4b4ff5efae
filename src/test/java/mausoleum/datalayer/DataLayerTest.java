/*
 * Stores mice, cages, racks, results and experiments in a temporary data folder and checks what
 * survives a reload from disk. Each test begins with Fresh.dataLayer, which clears the in-memory
 * store and loads every group from the folder. Calling it again in mid-test acts as a server
 * restart, so later assertions see only what was written to disk. Fresh.store gives each object an
 * id in its group, commits it and hands it to the data layer.
 */
package mausoleum.datalayer;

import static org.junit.jupiter.api.Assertions.*;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.IDObjectXMLHandler;
import de.mellerel.netobjects.objectstore.ObjectPortal;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.user.User;

import java.awt.Color;
import java.nio.file.Path;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.experiment.Experiment;
import mausoleum.locus.LocusAndAlleles;
import mausoleum.mouse.Mouse;
import mausoleum.rack.Rack;
import mausoleum.result.MResult;
import mausoleum.result.Result;
import mausoleum.visit.Visit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataLayerTest
{
  @TempDir
  Path dir;

  /**
   * Builds a committed user with only a name set, for passing to addGroup as the group's first
   * user.
   */
  private static User firstUser(String aName)
  {
    User u = new User();
    u.set("USR_NAME", aName);
    u.commit(true);
    return u;
  }

  @Test
  void groupWithObjectsComesBackAfterRestart()
  {
    // Starts on an empty temporary folder, so addGroup below must succeed for "lab".
    Fresh.dataLayer(dir);
    assertTrue(DataLayer.cvDataLayer.addGroup("lab", firstUser("boss")));
    ObjectPortal.lookForGroup("lab");
    Visit v = new Visit();
    // 86400000 ms is one day, so the visit starts one day after the epoch; the same value must
    // come back after the restart.
    v.ivStartDate = new Date(86400000L);
    Mouse m = (Mouse) Fresh.store(new Mouse(), "lab", "MOS_SEX", 2, "MOS_EARTAG", 17);
    v.ivMouseID = m.getID();
    Cage c = (Cage) Fresh.store(new Cage(), "lab", "CAG_VISIT", new Visit[] { v }, "CAG_PSEUDOID", 4);
    // The zero in the second cage slot is stored too, and after the restart the array must come
    // back with both entries unchanged.
    Fresh.store(new Rack(), "lab", "RCK_CAGES", new long[] { c.getID(), 0L }, "RCK_SIDES", 1);
    // The mouse is changed and saved again after Fresh.store, so the restart must show ear tag 18
    // and not the 17 first stored.
    m.set("MOS_EARTAG", 18);
    m.commit(true);
    DataLayer.cvDataLayer.saveIDObject(m);

    // Second load from the same folder: every object below is read back from disk, not taken from
    // memory.
    Fresh.dataLayer(dir);
    assertEquals("boss", ObjectStore.getActualObjects(6, "lab").get(0).toString());
    Mouse m2 = (Mouse) ObjectStore.getObjectDeadOrAlive(1, m.getID(), "lab", null, false);
    assertEquals(2, m2.getSex());
    assertEquals(18, m2.getInt("MOS_EARTAG"));
    // Compares whatever start date the stored mouse carried with the reloaded one.
    assertEquals(m.getDate("IDO_START_DATE"), m2.getDate("IDO_START_DATE"));
    Cage c2 = (Cage) ObjectStore.getObjectDeadOrAlive(2, c.getID(), "lab", null, false);
    Visit v2 = ((Visit[]) c2.get("CAG_VISIT"))[0];
    assertEquals(m.getID(), v2.ivMouseID);
    assertEquals(v.ivStartDate, v2.ivStartDate);
    // The end date was never set, so it must still be null after the reload.
    assertNull(v2.ivEndDate);
    Rack r2 = (Rack) ObjectStore.getActualObjects(3, "lab").get(0);
    assertArrayEquals(new long[] { c.getID(), 0L }, (long[]) r2.get("RCK_CAGES"));
  }

  @Test
  void oldResultsMoveIntoTheirMiceOnceWhenTheGroupLoads() throws Exception
  {
    Fresh.dataLayer(dir);
    DataLayer.cvDataLayer.addGroup("lab", null);
    ObjectPortal.lookForGroup("lab");
    Mouse m = (Mouse) Fresh.store(new Mouse(), "lab");
    Result r = (Result) Fresh.store(new Result(), "lab", "RES_MOUSE", m.getID(), "RES_EXPERIMENT", 3L,
                                    "RES_PERFORMER", "eve", "RES_RESULT", 7.5, "IDO_START_DATE", new Date(2 * 86400000L));
    // Deleting this marker file in the group folder makes the next load move the stored results
    // into their mice again.
    new java.io.File(dir.toFile(), "lab/mresults.moved").delete();

    Fresh.dataLayer(dir);
    Vector mres = ((Mouse) ObjectStore.getObjectDeadOrAlive(1, m.getID(), "lab", null, false)).getVector("MOS_MRESULTS");
    assertEquals(1, mres.size());
    MResult mr = (MResult) mres.get(0);
    assertEquals(3L, mr.ivExperimentID);
    assertEquals(r.getID(), mr.ivPseudoID);
    // The result date of 2 * 86400000 ms comes back as 2, its count of whole days since the epoch.
    assertEquals(2, mr.ivDate);
    assertEquals(7.5, mr.ivResult);

    // Empties the moved results and saves the mouse; the marker file is left alone this time, so
    // the reload must not move the results in again.
    Mouse again = (Mouse) ObjectStore.getObjectDeadOrAlive(1, m.getID(), "lab", null, false);
    again.set("MOS_MRESULTS", new Vector());
    again.commit(true);
    DataLayer.cvDataLayer.saveIDObject(again);
    Fresh.dataLayer(dir);
    assertTrue(((Mouse) ObjectStore.getObjectDeadOrAlive(1, m.getID(), "lab", null, false)).getVector("MOS_MRESULTS").isEmpty());
  }

  @Test
  void experimentsAreFoundInTheirGroupAndServiceOnesInService()
  {
    Fresh.dataLayer(dir);
    DataLayer.cvDataLayer.addGroup("lab", null);
    DataLayer.cvDataLayer.addGroup("service", null);
    ObjectPortal.loadAllGroups();
    Experiment own = (Experiment) Fresh.store(new Experiment(), "lab", Experiment.NAME, "weight");
    Experiment serv = (Experiment) Fresh.store(new Experiment(), "service", Experiment.NAME, "health");
    // Each group counts ids separately: the first experiment in "lab" gets 1, the first in
    // "service" gets 5000.
    assertEquals(1L, own.getID());
    assertEquals(5000L, serv.getID());
    assertSame(own, Experiment.getExperiment(1L, "lab"));
    // A lookup in "lab" also finds the experiment stored in "service", while an unused id gives
    // null.
    assertSame(serv, Experiment.getExperiment(5000L, "lab"));
    assertNull(Experiment.getExperiment(2L, "lab"));
  }


  @Test
  void deadObjectsAreNotActualAndIdsAreNeverReused()
  {
    Fresh.dataLayer(dir);
    DataLayer.cvDataLayer.addGroup("lab", null);
    ObjectPortal.lookForGroup("lab");
    Mouse a = (Mouse) Fresh.store(new Mouse(), "lab");
    Mouse b = (Mouse) Fresh.store(new Mouse(), "lab", "IDO_END_DATE", new Date());
    // Mouse b has an end date, so only a is actual, yet b can still be fetched by id.
    assertEquals(1, ObjectStore.getActualObjects(1, "lab").size());
    assertSame(b, ObjectStore.getObjectDeadOrAlive(1, b.getID(), "lab", null, false));
    // an object restored from a backup with a higher id pushes the counter past it
    DataLayer.cvDataLayer.registerID("lab", 1, 40L);
    Fresh.dataLayer(dir);
    // The registered id 40 was kept across the restart, so the next new mouse gets 41.
    Mouse c = (Mouse) Fresh.store(new Mouse(), "lab");
    assertEquals(41L, c.getID());
    assertNotEquals(a.getID(), b.getID());
    assertFalse(DataLayer.cvDataLayer.addGroup("lab", null));
    // A second group with a taken name is refused, and so is a name holding path characters.
    assertFalse(DataLayer.cvDataLayer.addGroup("../x", null));
  }

  @Test
  void transportFormRoundTripsEveryStoredValueType()
  {
    HashMap hm = new HashMap();
    hm.put("k", 1L);
    Visit v = new Visit();
    v.ivEndDate = new Date(5L);
    v.ivMouseID = 3L;
    MResult mr = new MResult(4L);
    mr.ivResult = "x,y]";
    // The first string holds separator characters, and the MResult text holds a comma and a
    // bracket, to test escaping inside the transport form.
    Object[] values = { "a|b, c=d]", 5, 6L, 1.5, true, 'x', new Date(123L), new Color(1, 2, 3, 4),
                        new Vector(java.util.List.of("s", 2, new Vector())), hm, new long[] { 1, 2 }, new int[0],
                        new String[] { "p", "q" }, new Object[] { 1, "z" }, new Visit[] { v }, new Vector(java.util.List.of(mr)),
                        new LocusAndAlleles[] { new LocusAndAlleles(2L, new String[] { "wt", "ko" }) } };
    for (Object o : values)
    {
      String t = IDObjectXMLHandler.getTransport(o, true, true);
      // Compares transport strings rather than objects, so types without a value-based equals can
      // still be checked.
      String again = IDObjectXMLHandler.getTransport(IDObjectXMLHandler.getObject(t, "lab", true), true, true);
      assertEquals(t, again, String.valueOf(o));
    }
    // A transport string with the "S:" prefix reads as the plain string after it; an unknown
    // prefix throws.
    assertEquals("Bob", IDObjectXMLHandler.getObject("S:Bob", "lab", false));
    assertThrows(RuntimeException.class, () -> IDObjectXMLHandler.getObject("Q:1", "lab", false));
  }
}
