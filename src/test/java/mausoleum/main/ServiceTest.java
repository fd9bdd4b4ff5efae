/*
 * Tests requests to the service group, each sent as a numbered command through a Client on the
 * port that Client.startServer returns, with the answer read from ivObject, ivExtraObject or
 * ivStatus. Before every test, start stores a service room and rack that lab and zoo copy through
 * IDO_SERVID, a dead lab mouse, and a seven-day Check task for lab. The tests then ask for rooms
 * and open task counts, which group owns a rack place, killed mice and ear tags, line infos, group
 * colours, cared objects and group files.
 */
package mausoleum.main;

import static org.junit.jupiter.api.Assertions.*;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectRequest;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.cage.colors.GroupColorManager;
import mausoleum.datalayer.Fresh;
import mausoleum.factsheets.service.ServiceLineCollector;
import mausoleum.line.Line;
import mausoleum.locus.Locus;
import mausoleum.locus.LocusAndAlleles;
import mausoleum.mouse.Mouse;
import mausoleum.rack.Rack;
import mausoleum.room.Room;
import mausoleum.task.TaskCounter;
import mausoleum.task.standards.StandardTask;
import mausoleum.visit.Visit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServiceTest
{
  /**
   * The status of a request the server carried out; NO is the status of a refused one, such as an
   * unknown ear-tag prefix or a file path that climbs out of the group folder.
   */
  static final int OK = ObjectRequest.FINISHED;
  static final int NO = ObjectRequest.DENIED;
  int port;
  /**
   * sroom is the service room that lab's room (lroom) and zoo's room both copy.
   */
  Room sroom, lroom;
  Rack srack;
  /**
   * lcage sits at place 0 of lab's rack and zcage at place 1 of zoo's rack.
   */
  Cage lcage, zcage;
  Mouse dead;

  /**
   * A service room with a rack of 1 side, 1 row, 3 columns; lab and zoo import both and each
   * has a cage in it (lab at column 0, zoo at column 1); lab's cage is 10 days old and lab checks
   * its cages every 7 days. A second service room has no copies. A lab mouse died in its cage.
   */
  @BeforeEach
  void start() throws Exception
  {
    port = Client.startServer();
    try (Client a = ServerTest.admin(port))
    {
      // Sends command 5 with the group name and "boss" for each group, before the stores below put
      // objects into these groups.
      for (String g : new String[] { "service", "lab", "zoo" }) a.send(5, null, new String[] { g, "boss" }, null);
    }
    sroom = (Room) Fresh.store(new Room(), "service", "ROO_NAME", "S1");
    // S0 has no copies, and the rooms test expects only S1, so a service room without copies is
    // left out of that answer.
    Fresh.store(new Room(), "service", "ROO_NAME", "S0");
    srack = (Rack) Fresh.store(new Rack(), "service", "RCK_ROOM", sroom.getID(), "RCK_SIDES", 1, "RCK_ROWS", 1, "RCK_COLUMNS", 3);
    // One day is 86400000 ms, so old lies 864000000 ms before now.
    Date old = new Date(System.currentTimeMillis() - 10 * 86400000L);
    // The mouse is ended, has owner 1 and ear tag 4, and its visit ends in lcage; this is what
    // yields "lab|id|4" for the service room.
    dead = (Mouse) Fresh.store(new Mouse(), "lab", "MOS_EARTAG", 4, "MOS_OWNER", 1L, "IDO_END_DATE", new Date());
    Visit v = new Visit();
    v.ivMouseID = dead.getID();
    v.ivEndDate = new Date();
    lcage = (Cage) Fresh.store(new Cage(), "lab", "IDO_START_DATE", old, "CAG_VISIT", new Visit[] { v });
    zcage = (Cage) Fresh.store(new Cage(), "zoo");
    lroom = (Room) Fresh.store(new Room(), "lab", "IDO_SERVID", sroom.getID());
    Room zroom = (Room) Fresh.store(new Room(), "zoo", "IDO_SERVID", sroom.getID());
    // RCK_CAGES holds a cage ID for each place and 0 for an empty one, so place 2 is empty in both
    // copies.
    Fresh.store(new Rack(), "lab", "IDO_SERVID", srack.getID(), "RCK_ROOM", lroom.getID(), "RCK_CAGES", new long[] { lcage.getID(), 0, 0 });
    Fresh.store(new Rack(), "zoo", "IDO_SERVID", srack.getID(), "RCK_ROOM", zroom.getID(), "RCK_CAGES", new long[] { 0, zcage.getID(), 0 });
    Files.createDirectories(Path.of("data/files/lab"));
    // Check every 7 days against a cage that is 10 days old, so the task is overdue and the
    // counter gives 1.
    Files.writeString(Path.of("data/files/lab/standardtasks.txt"), "Check|7\n");
    StandardTask.init("lab");
    StandardTask.init("zoo");
  }

  @Test
  void serviceRoomsWithCopiesAndTheirOpenTasks() throws Exception
  {
    try (Client u = Client.ready(port, "service"))
    {
      // rooms[0] holds the names, rooms[1] the IDs, and rooms[2] holds one Vector per room with
      // the groups that copy it.
      Vector[] rooms = (Vector[]) u.send(46, "service", null, null).ivObject;
      assertEquals(List.of("S1"), rooms[0]);
      assertEquals(List.of(sroom.getID()), rooms[1]);
      assertEquals(Set.of("lab", "zoo"), Set.copyOf((Vector) rooms[2].get(0)));
      ObjectRequest r = u.send(46, "service", TaskCounter.COM_GET_TASK_COUNTER, null);
      assertEquals(1, ((HashMap) r.ivExtraObject).get(sroom.getID()));
      HashMap done = new HashMap();
      done.put("Check", new Date());
      // Once Check is recorded as done today, the overdue count for the service room drops to 0.
      lcage.set("CAG_TASKSDONE", done);
      assertEquals(0, ((HashMap) u.send(46, "service", TaskCounter.COM_GET_TASK_COUNTER, null).ivExtraObject).get(sroom.getID()));
    }
  }

  @Test
  void rackPlacesTellTheirGroup() throws Exception
  {
    try (Client u = Client.ready(port, "service"))
    {
      // The argument is "rackID,side,row,column", and the answer is the group whose copy of the
      // rack holds a cage at that place.
      assertEquals("lab", u.send(69, "service", srack.getID() + ",0,0,0", null).ivObject);
      assertEquals("zoo", u.send(69, "service", srack.getID() + ",0,0,1", null).ivObject);
      // An empty place still finishes, with a null object rather than a refusal.
      ObjectRequest empty = u.send(69, "service", srack.getID() + ",0,0,2", null);
      assertEquals(OK, empty.ivStatus);
      assertNull(empty.ivObject);
    }
  }

  @Test
  void killedMiceAndEarTags() throws Exception
  {
    // With tags 12 (alive) and 30 (ended) stored under AB, command 75 answers 30; the undone
    // creation with tag 500 does not count.
    Fresh.store(new Mouse(), "lab", "MOS_ETPREFIX", "AB", "MOS_EARTAG", 12);
    Fresh.store(new Mouse(), "lab", "MOS_ETPREFIX", "AB", "MOS_EARTAG", 30, "IDO_END_DATE", new Date());
    try (Client s = Client.ready(port, "service"); Client u = Client.ready(port, "lab"))
    {
      // an undone creation never existed: not ended, its ear tag not given
      u.send(6, "lab", "lab 1 NEW MOS_OWNER=L:1|MOS_ETPREFIX=S:AB|MOS_EARTAG=I:500", null);
      u.send(21, "lab", null, null);
      // Command 76 lists "group|mouseID|eartag" for ended mice tied to the given service room;
      // another ID gives an empty list.
      assertEquals(List.of("lab|" + dead.getID() + "|4"), s.send(76, "service", sroom.getID(), null).ivObject);
      assertEquals(List.of(), s.send(76, "service", sroom.getID() + 1, null).ivObject);
      // Command 77 for owner 1 answers without the group prefix; the ended AB mouse has no owner
      // and is not listed.
      assertEquals(List.of(dead.getID() + "|4"), u.send(77, "lab", 1L, null).ivObject);
      assertEquals(30, u.send(75, "lab", "AB", null).ivObject);
      assertEquals(NO, u.send(75, "lab", "XY", null).ivStatus);
    }
  }

  @Test
  void lineInfosColoursCareObjectsAndImages() throws Exception
  {
    Locus l = (Locus) Fresh.store(new Locus(), "lab", "LOC_NAME", "Tyr");
    Fresh.store(new Line(), "lab", "LIN_NAME", "Albino", "LIN_LOCIALLELES", new LocusAndAlleles[] { new LocusAndAlleles(l.getID(), new String[] { "c", "+" }) });
    Files.write(Path.of("data/lab/pic.png"), new byte[] { 1, 2 });
    try (Client s = Client.ready(port, "service"); Client loading = new Client(port))
    {
      ServiceLineCollector slc = (ServiceLineCollector) s.send(61, "service", null, null).ivObject;
      // The collector maps group to line name, then to locus name, then to that locus's alleles
      // joined with ", ".
      assertEquals("c, +", ((TreeMap) ((TreeMap) slc.ivInfosByGroupName.get("lab")).get("Albino")).get("Tyr"));
      assertTrue(((TreeMap) slc.ivInfosByGroupName.get("zoo")).isEmpty());
      // Entries are "group=colour" split on "|"; both a colour name and a hex value are accepted,
      // and "bad", which has no "=", still leaves the request finished.
      assertEquals(OK, s.send(60, "service", "lab=red|zoo=#0000ff|bad", null).ivStatus);
      // After the colours are reset under role 0, zoo has no colour; init then reads back what
      // command 60 stored.
      ProcessDefinition.setRole(0);
      GroupColorManager.groupColorsChange("");
      ProcessDefinition.setRole(ProcessDefinition.SERVER);
      assertNull(GroupColorManager.getColorForGroup("zoo"));
      GroupColorManager.init();
      assertEquals(Color.blue, GroupColorManager.getColorForGroup("zoo"));
      assertEquals(new Color(255, 0, 0), GroupColorManager.getColorForGroup("lab"));
      // For each rack place, the answer holds an array of colours, or null where no cage stands.
      Color[][] places = (Color[][]) s.send(59, "service", srack.getID(), mausoleum.cage.colors.CageColorManager.CAGE_DISPLAY_GROUP).ivObject;
      assertArrayEquals(new Color[] { Color.red }, places[0]);
      assertArrayEquals(new Color[] { Color.blue }, places[1]);
      assertNull(places[2]);
      loading.behindLicence("service", "boss", 1L);
      Vector cared = (Vector) loading.send(47, "service", null, null).ivObject;
      // The cared objects include zcage with its group still zoo, six objects in all.
      assertTrue(cared.stream().anyMatch(o -> ((IDObject) o).getID() == zcage.getID() && "zoo".equals(((IDObject) o).getGroup())));
      assertEquals(6, cared.size());
      try (Client u = Client.ready(port, "lab"))
      {
        assertArrayEquals(new byte[] { 1, 2 }, (byte[]) u.send(20, "lab", "pic.png", null).ivObject);
        // A path with "../" that leaves the group's folder is refused.
        assertEquals(NO, u.send(20, "lab", "../zoo/lastids.properties", null).ivStatus);
      }
    }
  }
}
