/*
 * Exercises the server's object-level requests against group lab, using mice, cages, racks and
 * visits stored directly before a lab client connects. It covers batched transfer of objects as
 * XML under a ticket, index lookups and select proxies, browse paths, remote modification lines,
 * ticketed mouse collections, genealogy queries, limited concurrent searches, pseudo-id cage
 * lookup, and group export and import. Several requests hand out a ticket that must be polled
 * until a finished marker appears, after which the ticket is refused. The administrator connection
 * opened in setup stays available to every test for administrator-only requests.
 */
package mausoleum.main;

import static org.junit.jupiter.api.Assertions.*;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.objectstore.IDOSelectProxy;
import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.IDObjectXMLHandler;
import de.mellerel.netobjects.objectstore.ObjectPortal;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.objectstore.TempCollectionHolder;
import de.mellerel.netobjects.tools.Base64Manager;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mausoleum.cage.Cage;
import mausoleum.datalayer.Fresh;
import mausoleum.datalayer.DataLayerMausoleum;
import mausoleum.mouse.Mouse;
import mausoleum.rack.Rack;
import mausoleum.visit.Visit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ObjectsTest
{
  static final int OK = ObjectRequest.FINISHED;
  static final int NO = ObjectRequest.DENIED;
  int port;
  Client admin;

  @BeforeEach
  void start() throws Exception
  {
    port = Client.startServer();
    admin = ServerTest.admin(port);
    admin.send(5, null, new String[] { "lab", "boss" }, null);
  }

  /**
   * Stores a mouse in lab with the given attribute pairs, then sets the eartag on the returned
   * object.
   */
  static Mouse mouse(int aEartag, Object... aMore)
  {
    Mouse m = (Mouse) Fresh.store(new Mouse(), "lab", aMore);
    m.set("MOS_EARTAG", aEartag);
    return m;
  }

  @Test
  void objectsComeInBatchesOfTwentyFiveUntilDasWars() throws Exception
  {
    // Thirty mice alternate between sex 1 and 2.
    for (int i = 0; i < 30; i++) mouse(i, "MOS_SEX", 1 + i % 2);
    try (Client u = Client.ready(port, "lab"))
    {
      long[] ids = (long[]) u.send(1, "lab", 1, null).ivObject;
      assertEquals(30, ids.length);
      Vector req = new Vector(Arrays.asList(Integer.valueOf(1), ids));
      String ticket = (String) u.send(2, "lab", req, null).ivObject;
      Vector lines = new Vector();
      ObjectRequest r;
      // Each poll of the ticket returns at most 25 XML strings, so thirty mice take more than one
      // round. The extra object "DAS_WARS" marks the last batch, and afterwards the ticket is
      // denied.
      do
      {
        r = u.send(43, "lab", ticket, null);
        assertTrue(((String[]) r.ivObject).length <= 25);
        lines.addAll(Arrays.asList((String[]) r.ivObject));
      }
      while (!"DAS_WARS".equals(r.ivExtraObject));
      assertEquals(NO, u.send(43, "lab", ticket, null).ivStatus);
      assertEquals(30, lines.size());
      for (Object l : lines)
      {
        // Every XML line must rebuild an object whose attributes print exactly like the stored
        // one's.
        IDObject got = IDObjectXMLHandler.initObjectFromXMLString((String) l, null, null);
        IDObject orig = ObjectStore.getObjectDeadOrAlive(1, got.getID(), "lab", null, false);
        assertEquals(orig.getAttributes().toString(), got.getAttributes().toString());
      }
    }
  }

  @Test
  void indexSelectProxiesAndGroupBasicObjects() throws Exception
  {
    Mouse m1 = mouse(5, "MOS_SEX", 1, "MOS_SEXACTIVE", true);
    Mouse m2 = mouse(6, "MOS_SEX", 2, "MOS_SEXACTIVE", true);
    Visit v1 = new Visit(), v2 = new Visit();
    v1.ivMouseID = m1.getID();
    v2.ivMouseID = m2.getID();
    Cage c = (Cage) Fresh.store(new Cage(), "lab", "CAG_VISIT", new Visit[] { v1, v2 });
    // The rack has one side, one row and two columns. The second slot holds 0L, so only C sits in
    // it.
    Rack r = (Rack) Fresh.store(new Rack(), "lab", "RCK_NAME", "R1", "RCK_SIDES", 1, "RCK_ROWS", 1, "RCK_COLUMNS", 2, "RCK_CAGES", new long[] { c.getID(), 0L });
    Fresh.store(new Rack(), "lab", "RCK_NAME", "A0");
    try (Client u = Client.ready(port, "lab"))
    {
      // The query "\t6" for type 1 matches only m2, the mouse given eartag 6.
      assertEquals(new Vector(Arrays.asList(m2.getID())), u.send(58, "lab", 1, "\t6").ivObject);
      String racks = (String) u.send(67, null, "lab", "3|1").ivObject;
      // The second line of the rack listing describes R1, starting with its id and Base64-encoded
      // name.
      assertEquals(r.getID() + "|" + Base64Manager.encodeBase64("R1") + "||-1|1|1|1|2|10|2|1|1|", racks.split("\n")[1]);
      String cages = (String) u.send(67, null, "lab", "2|0").ivObject;
      // The cage listing has one row, and the cage appears under its default name "Cage <id>". The
      // following field is the Base64 form of an empty string.
      assertEquals(c.getID() + "|" + Base64Manager.encodeBase64("Cage " + c.getID()) + "|" + Base64Manager.encodeBase64("") + "|-1|1", cages);
    }
    Vector proxies = (Vector) admin.send(65, "lab", 3, null).ivObject;
    assertEquals("A0", ((IDOSelectProxy) proxies.get(0)).ivName);
    // Request 65 is denied for type 14, while type 3 returns proxies headed by rack A0.
    assertEquals(NO, admin.send(65, "lab", 14, null).ivStatus);
  }

  @Test
  void browseListsGroupsTypesObjectsAndAnObject() throws Exception
  {
    Mouse m = mouse(1);
    // Each browse answer line is a label, a tab, and the path to ask for next, so the tests walk
    // groups, then types, then the objects of a type, then one object.
    assertEquals("lab\tobjects|lab", ((String[]) admin.send(33, null, "groups", null).ivObject)[0]);
    assertTrue(Arrays.asList((String[]) admin.send(33, null, "objects|lab", null).ivObject).contains("Mouse [1]\tobjectlist|lab|1"));
    assertEquals(m.getBrowseName() + "\tobject|lab|1|" + m.getID(), ((String[]) admin.send(33, null, "objectlist|lab|1", null).ivObject)[0]);
    assertTrue(Arrays.asList((String[]) admin.send(33, null, "object|lab|1|" + m.getID(), null).ivObject).contains("ID = " + m.getID()));
    HashSet onlyUsers = new HashSet(Set.of(6));
    // Passing a set holding only 6 as the extra argument leaves the mouse list of type 1 empty.
    assertEquals(0, ((String[]) admin.send(33, null, "objectlist|lab|1", onlyUsers).ivObject).length);
  }

  @Test
  void modificationChangesStoresAndSendsObjects() throws Exception
  {
    Mouse m = mouse(1);
    try (Client u = Client.ready(port, "lab"))
    {
      u.send(68, null, null, null);
      String line = "lab 1 " + m.getID() + " MOS_SEX=I:2|MOS_NOTE=S:calm|MOS_EARTAG=NULL";
      // The modification line travels Base64-encoded. The changed mouse is then broadcast to the
      // lab client.
      assertEquals(OK, admin.send(87, null, Base64Manager.encodeBase64(line), null).ivStatus);
      HashMap sent = (HashMap) u.nextBroadcast().ivObject;
      assertEquals(2, ((Mouse) sent.get("lab|1|" + m.getID())).getSex());
    }
    Fresh.dataLayer(java.nio.file.Path.of("data"));
    Mouse again = (Mouse) ObjectStore.getObjectDeadOrAlive(1, m.getID(), "lab", null, false);
    assertEquals("calm", again.getString("MOS_NOTE"));
    assertNull(again.get("MOS_EARTAG"));
  }

  @Test
  void collectionHolderCollectsMiceInTheRangeUnderATicket() throws Exception
  {
    // Mice get eartags 1 to 30, and the parameters "lab|20|10" select 11 of them.
    for (int i = 1; i <= 30; i++) mouse(i);
    try (Client u = Client.ready(port, "lab"))
    {
      String ticket = (String) u.send(86, null, TempCollectionHolder.COM_NEW, "lab|20|10").ivObject;
      TempCollectionHolder.TempCollectionHolderInfo info;
      // The collection finishes in the background, so its info is polled until
      // ivCollectionFinished turns true.
      do info = (TempCollectionHolder.TempCollectionHolderInfo) u.send(86, null, TempCollectionHolder.COM_GET_TEMP_INFO, ticket).ivObject;
      while (!info.ivCollectionFinished);
      assertEquals(11, info.ivFoundMice);
      assertEquals(OK, u.send(86, null, TempCollectionHolder.COM_REFRESH, ticket).ivStatus);
      assertEquals(OK, u.send(86, null, TempCollectionHolder.COM_RELEASE, ticket).ivStatus);
      // Once released, the ticket is refused for refresh, release and info alike.
      for (String com : new String[] { TempCollectionHolder.COM_REFRESH, TempCollectionHolder.COM_RELEASE, TempCollectionHolder.COM_GET_TEMP_INFO })
        assertEquals(NO, u.send(86, null, com, ticket).ivStatus, com);
    }
  }

  @Test
  void genealogyGoesUpAndDownTheGenerations() throws Exception
  {
    // The pedigree is gf, then f, then c, with mo as c's mother. It has three generations.
    Mouse gf = mouse(1), f = mouse(2, "MOS_FATHER", gf.getID()), mo = mouse(3);
    Mouse c = mouse(4, "MOS_FATHER", f.getID(), "MOS_MOTHER", mo.getID());
    try (Client u = Client.ready(port, "lab"))
    {
      // Request 48 without a limit returns all of c's ancestors. A limit of 1 keeps only the
      // parents.
      assertEquals(Set.of(f.getID(), mo.getID(), gf.getID()), new HashSet((Vector) u.send(48, "lab", c.getID(), null).ivObject));
      assertEquals(Set.of(f.getID(), mo.getID()), new HashSet((Vector) u.send(48, "lab", c.getID(), 1).ivObject));
      assertEquals(Vector.class, u.send(49, "lab", gf.getID(), null).ivObject.getClass());
      // Descendants of gf come back as a Vector, child before grandchild.
      assertEquals(new Vector(Arrays.asList(f.getID(), c.getID())), u.send(49, "lab", gf.getID(), null).ivObject);
      // A String where an id is expected is denied.
      assertEquals(NO, u.send(49, "lab", "1", null).ivStatus);
    }
  }

  @Test
  void searchesRunUnderTicketsAtMostThreeAtOnce() throws Exception
  {
    Mouse a = mouse(1, "MOS_SEX", 2), b = mouse(2, "MOS_SEX", 1);
    try (Client u = Client.ready(port, "lab"))
    {
      String t1 = (String) u.send(13, "lab", "1|lab|MOS_SEX=I:2", null).ivObject;
      u.send(13, "lab", "1|*|MOS_SEX=I:1", null);
      String t3 = (String) u.send(13, "lab", "1|lab|MOS_SEX=N", null).ivObject;
      // Three searches are already running, so a fourth is refused with the text "Too many
      // Searches".
      ObjectRequest full = u.send(13, "lab", "1|lab", null);
      assertEquals("Too many Searches", full.ivObject);
      // Request 14 ends search t3.
      assertEquals(OK, u.send(14, "lab", t3, null).ivStatus);
      ObjectRequest r;
      // Search t1 is polled until its extra object is "TRUE". The result lists "group|id" of the
      // one female, and the ticket is denied afterwards.
      do r = u.send(66, "lab", t1, null);
      while (!"TRUE".equals(r.ivExtraObject));
      assertEquals(new Vector(Arrays.asList("lab|" + a.getID())), r.ivObject);
      assertEquals(NO, u.send(66, "lab", t1, null).ivStatus);
    }
  }

  @Test
  void cageSearchFindsThePseudoIDInMemoryAndStored() throws Exception
  {
    Cage c = (Cage) Fresh.store(new Cage(), "lab", "CAG_PSEUDOID", 7);
    Fresh.store(new Cage(), "lab", "CAG_PSEUDOID", 8);
    // an ended cage keeps its pseudo id
    Cage ended = (Cage) Fresh.store(new Cage(), "lab", "CAG_PSEUDOID", 7, "IDO_END_DATE", new java.util.Date());
    java.util.Set both = java.util.Set.of(c.getID(), ended.getID());
    try (Client u = Client.ready(port, "lab"))
    {
      // Both cages with pseudo id 7 are found, ended or not, first from memory and then with
      // DataLayer.USE_DB switched on. The finally block resets that static flag.
      assertEquals(both, new java.util.HashSet((Vector) u.send(32, "lab", 7, null).ivObject));
      DataLayer.USE_DB = true;
      try
      {
        assertEquals(both, new java.util.HashSet((Vector) u.send(32, "lab", 7, null).ivObject));
      }
      finally
      {
        DataLayer.USE_DB = false;
      }
    }
  }

  @Test
  void exportImportAndRestoreMakeGroupsWithTheSameObjects() throws Exception
  {
    Mouse m = mouse(9, "MOS_SEX", 2);
    java.nio.file.Files.createDirectories(java.nio.file.Path.of("data/lab/docs"));
    java.nio.file.Files.writeString(java.nio.file.Path.of("data/lab/docs/protocol.txt"), "doc");
    // Exporting lab yields the archive path demo/lab.zip. Importing it as lab2 copies the mouse's
    // attributes and the docs file.
    String path = (String) admin.send(51, null, "lab", null).ivObject;
    assertEquals("demo/lab.zip", path);
    assertEquals(OK, admin.send(53, null, "lab2", path).ivStatus);
    assertEquals(m.getAttributes().get("MOS_SEX"), ObjectStore.getObjectDeadOrAlive(1, m.getID(), "lab2", null, false).get("MOS_SEX"));
    assertEquals("doc", java.nio.file.Files.readString(java.nio.file.Path.of("data/lab2/docs/protocol.txt")));

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes))
    {
      zip.putNextEntry(new ZipEntry("docs/../../escape.stxt"));
      zip.write(1);
      zip.putNextEntry(new ZipEntry("Backup.xml"));
      zip.write(("<I T=\"x\">\n" + IDObjectXMLHandler.getXMLString(m)).getBytes()); // an unreadable line, then the mouse
    }
    // The import of the hand-built archive still succeeds and loads the mouse, despite the
    // unreadable first line in Backup.xml.
    assertEquals(OK, admin.send(29, null, "lab3", bytes.toByteArray()).ivStatus);
    assertNotNull(ObjectStore.getObjectDeadOrAlive(1, m.getID(), "lab3", null, false));
    assertFalse(new java.io.File("data/escape.stxt").exists());
    // Importing into lab3 a second time is denied, because that group now exists.
    assertEquals(NO, admin.send(29, null, "lab3", bytes.toByteArray()).ivStatus);
  }
}
