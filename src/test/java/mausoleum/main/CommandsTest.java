/*
 * Checks, through client connections to a freshly started server, that command strings change
 * stored objects and that those changes can be reversed, replayed and persisted. Each test starts
 * a server, lets the administrator create groups lab and zoo, and stores one male mouse in lab.
 * Change requests go out on one connection. The resulting objects come back in a map keyed
 * "group|type|id", and other connections in the same group receive the same map as a broadcast.
 * The tests then check undo and redo availability, how another session's edits interfere with
 * them, the twenty-step undo limit, and the per-session command log.
 */
package mausoleum.main;

import static org.junit.jupiter.api.Assertions.*;

import de.mellerel.netobjects.objectstore.CommandManager;
import de.mellerel.netobjects.objectstore.DoObject;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.objectstore.actions.OACommandUndoRedo;
import de.mellerel.netobjects.objectstore.actions.OBRHAction;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.session.Session;
import de.mellerel.netobjects.session.ShortSessionInfo;
import de.mellerel.netobjects.session.UndoRedoState;

import java.util.HashMap;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.cage.cagetalker.CageLabelDevice;
import mausoleum.datalayer.Fresh;
import mausoleum.mouse.Mouse;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest
{
  static final int OK = ObjectRequest.FINISHED;
  static final int NO = ObjectRequest.DENIED;
  int port;
  Mouse mouse;

  @BeforeEach
  void start() throws Exception
  {
    port = Client.startServer();
    try (Client a = ServerTest.admin(port))
    {
      a.send(5, null, new String[] { "lab", "boss" }, null);
      a.send(5, null, new String[] { "zoo", "keeper" }, null);
    }
    // The mouse starts with MOS_SEX 1, so every later change to 2 and its reversal can be told
    // apart.
    mouse = (Mouse) Fresh.store(new Mouse(), "lab", "MOS_SEX", 1);
  }

  /**
   * The answer's extra object carries the undo and redo flags that follow a command.
   */
  static UndoRedoState state(ObjectRequest aAnswer)
  {
    return (UndoRedoState) aAnswer.ivExtraObject;
  }

  @Test
  void commandUndoRedoReachTheGroupAndSurviveARestart() throws Exception
  {
    assertTrue(OBRHAction.getAction((byte) 6) instanceof OACommandUndoRedo);
    try (Client u = Client.ready(port, "lab"); Client other = Client.ready(port, "lab"))
    {
      // This matches the key format of the answer maps: group, type 1, then the mouse's id.
      String key = "lab|1|" + mouse.getID();
      ObjectRequest r = u.send(6, "lab", "lab 1 " + mouse.getID() + " MOS_SEX=I:2", null);
      assertEquals(OK, r.ivStatus);
      assertEquals(2, ((Mouse) ((HashMap) r.ivObject).get(key)).getSex());
      assertTrue(state(r).ivU);
      assertFalse(state(r).ivR);
      assertEquals(2, ((Mouse) ((HashMap) other.nextBroadcast().ivObject).get(key)).getSex());
      assertEquals("TRUE", u.send(26, "lab", null, null).ivObject);
      // Request 21 puts the sex back to 1 and turns on the redo flag, and the second connection
      // receives that change too.
      r = u.send(21, "lab", null, null);
      assertEquals(1, ((Mouse) ((HashMap) r.ivObject).get(key)).getSex());
      assertTrue(state(r).ivR);
      assertEquals(1, ((Mouse) ((HashMap) other.nextBroadcast().ivObject).get(key)).getSex());
      assertEquals("FALSE", u.send(26, "lab", null, null).ivObject);
      assertEquals("TRUE", u.send(27, "lab", null, null).ivObject);
      // Request 22 reapplies the change once. A second call finds nothing left and answers with an
      // empty map.
      assertEquals(2, ((Mouse) ((HashMap) u.send(22, "lab", null, null).ivObject).get(key)).getSex());
      assertEquals(new HashMap(), u.send(22, "lab", null, null).ivObject);
      assertEquals(OK, u.send(6, "lab", "lab 1 " + mouse.getID() + " MOS_NOTE=S:calm, quiet", null).ivStatus);
    }
    // The data layer is opened again over the data directory, so the reads below see what was
    // written there rather than the objects held in memory.
    Fresh.dataLayer(java.nio.file.Path.of("data"));
    Mouse stored = (Mouse) ObjectStore.getObjectDeadOrAlive(1, mouse.getID(), "lab", null, false);
    assertEquals(2, stored.getSex());
    assertEquals("calm, quiet", stored.getString("MOS_NOTE", null));
  }

  @Test
  void newObjectsAreMadeAndUndoneAndBadCommandsRefused() throws Exception
  {
    System.setProperty("mausoleum.cagetalker", "true");
    try (Client u = Client.ready(port, "lab"))
    {
      // NEW in place of an id creates an object of type 2. The single map entry in the answer is
      // the new cage.
      HashMap made = (HashMap) u.send(6, "lab", "lab 2 NEW CAG_PSEUDOID=I:12", null).ivObject;
      Cage cage = (Cage) made.values().iterator().next();
      assertEquals(12, cage.getInt("CAG_PSEUDOID"));
      assertEquals(cage.getID(), ((Cage) CageLabelDevice.cvLastCages.get(0)).getID());
      u.send(21, "lab", null, null);
      // Reversing a creation removes the cage, so lab has no actual objects of type 2 left.
      assertTrue(ObjectStore.getActualObjects(2, "lab").isEmpty());
      // A command naming another group than the session's is denied.
      assertEquals(NO, u.send(6, "lab", "zoo 1 1 MOS_SEX=I:2", null).ivStatus);
      assertEquals(NO, u.send(6, "lab", "lab 1 999 MOS_SEX=I:2", null).ivStatus);
      assertEquals(NO, u.send(6, "lab", "lab 1 " + mouse.getID() + " MOS_SEX=I:2\nlab 1 999 MOS_SEX=I:2", null).ivStatus);
      assertEquals(1, mouse.getSex());
      // CommandManager.cvActive is static. The finally block sets it back so later tests are not
      // denied.
      CommandManager.cvActive = false;
      assertEquals(NO, u.send(6, "lab", "lab 1 " + mouse.getID() + " MOS_SEX=I:2", null).ivStatus);
    }
    finally
    {
      CommandManager.cvActive = true;
      System.clearProperty("mausoleum.cagetalker");
    }
  }

  @Test
  void anotherSessionsChangeToTheSameMouseDropsTheEntries() throws Exception
  {
    try (Client u = Client.ready(port, "lab"); Client s = Client.ready(port, "service"))
    {
      // Trace: u changes the mouse and then other, then reverses other's change, which leaves one
      // undo step and one redo step. When service edits other, the redo step is dropped. When
      // service edits the mouse, the last undo step goes as well.
      Mouse other = (Mouse) Fresh.store(new Mouse(), "lab");
      u.send(6, "lab", "lab 1 " + mouse.getID() + " MOS_SEX=I:2", null);
      u.send(6, "lab", "lab 1 " + other.getID() + " MOS_SEX=I:2", null);
      u.send(21, "lab", null, null);
      assertEquals(OK, s.send(6, "service", "lab 1 " + other.getID() + " MOS_SEX=I:1", null).ivStatus);
      assertEquals("FALSE", u.send(27, "lab", null, null).ivObject);
      assertEquals("TRUE", u.send(26, "lab", null, null).ivObject);
      assertEquals(OK, s.send(6, "service", "lab 1 " + mouse.getID() + " MOS_NOTE=S:x", null).ivStatus);
      assertEquals("FALSE", u.send(26, "lab", null, null).ivObject);
    }
  }

  @Test
  void undoStackKeepsTwentyAndANewCommandClearsRedo() throws Exception
  {
    Session s = new Session();
    // Twenty-one entries go in, but only twenty come back out of the session, so the oldest one is
    // dropped.
    for (int i = 0; i < 21; i++) s.addToUndo(new DoObject());
    int n = 0;
    while (s.getUndo() != null) n++;
    assertEquals(20, n);
    try (Client u = Client.ready(port, "lab"))
    {
      u.send(6, "lab", "lab 1 " + mouse.getID() + " MOS_SEX=I:2", null);
      u.send(21, "lab", null, null);
      assertEquals("TRUE", u.send(27, "lab", null, null).ivObject);
      u.send(6, "lab", "lab 1 " + mouse.getID() + " MOS_SEX=I:2", null);
      assertEquals("FALSE", u.send(27, "lab", null, null).ivObject);
    }
  }

  @Test
  void sessionLogProfileAndSessionLists() throws Exception
  {
    try (Client u = Client.ready(port, "lab"))
    {
      // The window starts a second earlier, so it surely covers this session's start.
      long before = System.currentTimeMillis() - 1000;
      u.send(6, "lab", "lab 1 " + mouse.getID() + " MOS_SEX=I:2", null);
      // Request 18 takes a session id and answers with that session's log. Each line ends with the
      // command text after a closing bracket.
      Vector log = (Vector) u.send(18, "lab", u.ivHandler.ivSession.getID(), null).ivObject;
      assertEquals(1, log.size());
      assertTrue(((String) log.get(0)).endsWith("]lab 1 " + mouse.getID() + " MOS_SEX=I:2"));
      Vector infos = (Vector) u.send(16, "lab", null, null).ivObject;
      assertEquals(1, ((ShortSessionInfo) infos.get(0)).ivNumCommands);
      // Request 17 counts sessions between two times. A window lying entirely before this session
      // finds none.
      assertEquals(1, ((Vector) u.send(17, "lab", before, System.currentTimeMillis()).ivObject).size());
      assertEquals(0, ((Vector) u.send(17, "lab", before - 100000, before - 50000).ivObject).size());
    }
  }
}
