/*
 * Checks the server's connection-level requests: administrator login and password change, which
 * actions each client state may use, group and user management, file access inside the server's
 * data area, configuration and logging, and user actions behind the licence check. Every test
 * starts its own server and talks to it through Client connections. The login and admin helpers
 * here are shared with the other test classes. The last test instead starts the server's main
 * method in a separate JVM and waits for its listening line.
 */
package mausoleum.main;

import static org.junit.jupiter.api.Assertions.*;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.tools.StringHelper;
import de.mellerel.netobjects.user.User;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Vector;

import mausoleum.util.Constants;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerTest
{
  static final int OK = ObjectRequest.FINISHED;
  static final int NO = ObjectRequest.DENIED;
  int port;

  @BeforeEach
  void start() throws Exception
  {
    port = Client.startServer();
  }

  /**
   * Builds the login map that requests 3 and 11 take. The password is sent in its
   * StringHelper.encrypt form, never as plain text.
   */
  static HashMap login(String aGroup, String aUser, String aPlainPassword)
  {
    HashMap hm = new HashMap();
    hm.put("IDO_GROUP", aGroup);
    hm.put("USR_NAME", aUser);
    hm.put("USR_PASSWORD", StringHelper.encrypt(aPlainPassword));
    return hm;
  }

  /**
   * Returns a connection already logged in as Administrator with password "secret". The login is
   * asserted to succeed, so a failing login stops the calling test right there.
   */
  static Client admin(int aPort) throws Exception
  {
    Client c = new Client(aPort);
    assertEquals(OK, c.send(3, null, login("Administrator", "Administrator", "secret"), null).ivStatus);
    return c;
  }

  @Test
  void administratorLoginAndPasswordRules() throws Exception
  {
    try (Client c = new Client(port); Client d = new Client(port))
    {
      assertEquals(NO, c.send(3, null, login("Administrator", "Administrator", "wrong"), null).ivStatus);
      ObjectRequest a = c.send(3, null, login("Administrator", "Administrator", "secret"), null);
      // The first administrator login gets USR_MODE 1000, and a concurrent second one gets 1001.
      assertEquals(1000, ((HashMap) a.ivObject).get("USR_MODE"));
      assertEquals(1001, ((HashMap) d.send(3, null, login("Administrator", "Administrator", "secret"), null).ivObject).get("USR_MODE"));
      // The new password arrives encrypted and is written as is to data/madmpw.txt. A later
      // connection must then use it, and the old one is denied.
      assertEquals(OK, c.send(31, null, StringHelper.encrypt("new"), null).ivStatus);
      assertEquals(StringHelper.encrypt("new"), Files.readString(Path.of("data/madmpw.txt")));
    }
    try (Client e = new Client(port))
    {
      assertEquals(NO, e.send(3, null, login("Administrator", "Administrator", "secret"), null).ivStatus);
      assertEquals(OK, e.send(3, null, login("Administrator", "Administrator", "new"), null).ivStatus);
    }
  }

  @Test
  void maskDeniesActionsFromStatesOutsideIt() throws Exception
  {
    // A client that has not logged in may only do request 68. The administrator may create groups
    // but is denied 12, and a user behind the licence gets 12 but cannot create groups.
    try (Client c = new Client(port))
    {
      assertEquals(NO, c.send(5, null, new String[] { "lab", "boss" }, null).ivStatus);
      assertEquals(OK, c.send(68, null, null, null).ivStatus);
      assertEquals(NO, c.send(12, "lab", (byte) 1, null).ivStatus);
    }
    try (Client a = admin(port))
    {
      assertEquals(OK, a.send(5, null, new String[] { "lab", "boss" }, null).ivStatus);
      assertEquals(NO, a.send(12, "lab", (byte) 6, null).ivStatus);
    }
    try (Client u = new Client(port))
    {
      u.behindLicence("lab", "boss", 1L);
      assertEquals(NO, u.send(5, null, new String[] { "lab2", "x" }, null).ivStatus);
      assertEquals(OK, u.send(12, "lab", (byte) 6, null).ivStatus);
    }
  }

  @Test
  void groupsAreMadeListedDisabledAndUserLoginsStopAtTheLicence() throws Exception
  {
    try (Client a = admin(port))
    {
      assertEquals(OK, a.send(5, null, new String[] { "lab", "boss" }, null).ivStatus);
      assertEquals(OK, a.send(5, null, new String[] { "zoo", "keeper" }, null).ivStatus);
      // A group name can be created only once, even with another user name.
      assertEquals(NO, a.send(5, null, new String[] { "lab", "other" }, null).ivStatus);
      // With TRUE, request 28 lists only enabled groups, so zoo drops out after request 80
      // disables it. With FALSE, it lists all groups.
      assertArrayEquals(new String[] { "lab", "zoo" }, (String[]) a.send(28, null, Constants.TRUE, null).ivObject);
      assertEquals(Constants.TRUE, a.send(79, null, "zoo", null).ivObject);
      assertEquals(OK, a.send(80, null, "zoo", Boolean.FALSE).ivStatus);
      assertArrayEquals(new String[] { "lab" }, (String[]) a.send(28, null, Constants.TRUE, null).ivObject);
      assertArrayEquals(new String[] { "lab", "zoo" }, (String[]) a.send(28, null, Constants.FALSE, null).ivObject);
      HashMap hos = new HashMap();
      hos.put("USR_NAME", "head");
      hos.put("USR_PASSWORD", StringHelper.encrypt("h"));
      assertEquals(OK, a.send(52, null, hos, "lab").ivStatus);
      // Adding the same user twice is denied, as is adding to a missing group, and no directory is
      // created for that group.
      assertEquals(NO, a.send(52, null, hos, "lab").ivStatus);
      assertEquals(NO, a.send(52, null, hos, "ghost").ivStatus);
      assertFalse(Files.exists(Path.of("data/ghost")));
      Vector users = (Vector) a.send(42, null, "lab", null).ivObject;
      assertEquals(2, users.size());
      // The added user is listed second, after boss.
      assertTrue(((String) users.get(1)).startsWith("head|600|2|"));
    }
    try (Client u = new Client(port))
    {
      // A login into the disabled group is refused with this text. The enabled group's user is
      // refused with "#licex" instead.
      ObjectRequest r = u.send(3, null, login("zoo", "keeper", "keeper"), null);
      assertEquals("The group does not exist or is disabled", r.ivObject);
      r = u.send(3, null, login("lab", "boss", "boss"), null);
      assertEquals(NO, r.ivStatus);
      assertEquals("#licex", r.ivObject);
    }
  }

  @Test
  void filesAreSavedReadListedAndAppendedInsideTheServerArea() throws Exception
  {
    try (Client a = admin(port); Client u = new Client(port))
    {
      a.send(5, null, new String[] { "lab", "boss" }, null);
      u.behindLicence("lab", "boss", 1L);
      u.post(15, "lab", null);
      u.send(68, null, null, null);
      // The save map gives the path relative to the server area, the bytes, and a command name
      // that is broadcast to the group's connections once the file is written.
      HashMap save = new HashMap();
      save.put("path", "lab/standardtasks.txt");
      save.put("content", "Check|7\n".getBytes());
      save.put("command", "COM_STANDARD_TASKS_CHANGED");
      assertEquals(OK, a.send(37, "lab", save, null).ivStatus);
      assertEquals("COM_STANDARD_TASKS_CHANGED", u.nextBroadcast().ivObject);
      // StandardTask reads the saved file as one task.
      assertEquals(1, mausoleum.task.standards.StandardTask.getStandardTasks("lab").size());
      assertEquals("Check|7\n", new String((byte[]) a.send(36, null, "lab/standardtasks.txt", null).ivObject));
      // Request 38 appends to the file rather than replacing it.
      assertEquals(OK, a.send(38, null, new String[] { "lab/standardtasks.txt", "Feed|1\n" }, null).ivStatus);
      assertEquals("Check|7\nFeed|1\n", new String((byte[]) a.send(36, null, "lab/standardtasks.txt", null).ivObject));
      assertEquals(java.util.Set.of("reports", "standardtasks.txt"), java.util.Set.of((String[]) a.send(35, null, "lab", null).ivObject));
      // Paths that climb out with ".." are denied, both for reading and for saving.
      assertEquals(NO, a.send(36, null, "../madmpw.txt", null).ivStatus);
      save.put("path", "../evil.txt");
      assertEquals(NO, a.send(37, "lab", save, null).ivStatus);
      String report = de.mellerel.netobjects.tools.Base64Manager.encodeBase64("line\n");
      // Request 30 takes Base64 content and a file name, and writes the decoded text under
      // data/files/lab/reports.
      assertEquals(OK, u.send(30, "lab", report, "week.txt").ivStatus);
      assertEquals("line\n", Files.readString(Path.of("data/files/lab/reports/week.txt")));
      assertEquals(NO, u.send(30, "lab", report, "../../x.txt").ivStatus);
    }
  }

  @Test
  void configLogLevelAndInformationActions() throws Exception
  {
    System.setProperty("mausoleum.test.value", "42");
    try (Client a = admin(port); Client b = new Client(port))
    {
      // The value set through request 72 is read back through request 71. The same request reads a
      // system property when the second argument is "MCLK", and any other source name is denied.
      assertEquals(OK, a.send(72, null, "maxCages", 12).ivStatus);
      assertEquals(12, a.send(71, null, "maxCages", "JUINT").ivObject);
      assertEquals("42", a.send(71, null, "mausoleum.test.value", "MCLK").ivObject);
      assertEquals(NO, a.send(71, null, "x", "OTHER").ivStatus);
      // Log level 9 is denied. Level 3 is accepted and written to data/minloglevel.txt.
      assertEquals(NO, a.send(62, null, 9, null).ivStatus);
      assertEquals(OK, a.send(62, null, 3, null).ivStatus);
      assertEquals("3", Files.readString(Path.of("data/minloglevel.txt")));
      de.mellerel.netobjects.util.Log.setDebugLevel(2);
      assertEquals("PONG", b.send(68, null, null, null).ivObject);
      assertEquals("6.9.8 \u03b23", b.send(57, null, null, null).ivObject);
      // Request 73 answers with a 64-character string.
      assertEquals(64, ((String) b.send(73, null, null, null).ivObject).length());
      assertEquals(Constants.FALSE, a.send(63, null, null, null).ivObject);
      Vector descr = (Vector) a.send(55, null, null, null).ivObject;
      assertEquals(2, descr.size());
      // Request 55 lists the two open connections with their id first. The entry ending in "|*"
      // belongs to the asking connection, and ending it is denied. Ending the other one closes b,
      // so b's next request throws.
      String other = (String) descr.stream().filter(d -> !((String) d).endsWith("|*")).findFirst().get();
      assertEquals(NO, a.send(56, null, Long.valueOf(((String) descr.stream().filter(d -> ((String) d).endsWith("|*")).findFirst().get()).split("\\|")[0]), null).ivStatus);
      assertEquals(OK, a.send(56, null, Long.valueOf(other.split("\\|")[0]), null).ivStatus);
      assertThrows(Exception.class, () -> b.send(68, null, null, null));
    }
  }

  @Test
  void userActionsBehindTheLicenceCheck() throws Exception
  {
    try (Client a = admin(port); Client u = new Client(port))
    {
      a.send(5, null, new String[] { "lab", "boss" }, null);
      ObjectRequestHandlerServer h = u.behindLicence("lab", "boss", 1L);
      // Each request 25 returns a larger number than the one before.
      long unique = (Long) u.send(25, null, null, null).ivObject;
      assertTrue((Long) u.send(25, null, null, null).ivObject > unique);
      assertEquals(1L, u.send(12, "lab", (byte) 6, null).ivObject);
      u.post(15, "lab", null);
      // Request 11 checks the given user name and password against the stored user.
      assertEquals(OK, u.send(11, "lab", login(null, "boss", "boss"), null).ivStatus);
      assertEquals(NO, u.send(11, "lab", login(null, "boss", "wrong"), null).ivStatus);
      // Request 24 stores the bytes for key 1, and request 23 returns them unchanged.
      assertEquals(OK, u.send(24, "lab", 1L, "<prefs/>".getBytes()).ivStatus);
      assertEquals("<prefs/>", new String((byte[]) u.send(23, "lab", 1L, null).ivObject));
      assertEquals(OK, u.send(44, "lab", null, null).ivStatus);
      // Request 44 leaves the handler's communicator in status 5, after which request 45 is
      // denied.
      assertEquals(5, h.ivCommunicator.getStatus());
      assertEquals(NO, u.send(45, "lab", null, null).ivStatus);
      assertEquals(OK, u.send(81, "lab", "zoo", null).ivStatus);
      assertEquals("zoo", h.ivGroupNameHOSExtra);
      // A posted request gets no answer, so a round trip follows before the handler's user name is
      // checked.
      u.post(39, "lab", new Object[] { 7L, "eve" });
      assertEquals(OK, u.send(68, null, null, null).ivStatus);
      assertEquals("eve", h.ivUserName);
      long sessionID = h.ivSession.getID();
      // Request 4 is only posted, so the short sleep gives the server time to close the session.
      // The session object then carries an end date, and the stored password stays in encrypted
      // form.
      u.post(4, "lab", null);
      Thread.sleep(300);
      User boss = (User) de.mellerel.netobjects.objectstore.ObjectStore.getActualObjects(6, "lab").get(0);
      assertEquals(StringHelper.encrypt("boss"), boss.getString("USR_PASSWORD"));
      assertNotNull(de.mellerel.netobjects.objectstore.ObjectStore.getObjectDeadOrAlive(4, sessionID, "lab", null, false).get("IDO_END_DATE"));
    }
  }

  @Test
  void theServerStartsFromItsMainAndShutsDownCleanly(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception
  {
    // Runs the server's main method in a separate JVM with the test classpath, inside a temporary
    // directory. Port argument 0 lets the system choose a free port, and the administrator
    // password comes from mausoleum.adminpw.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dmausoleum.adminpw=pw", "-cp",
                                   System.getProperty("java.class.path"), MausoleumServer.class.getName(), "0")
      .directory(dir.toFile()).redirectErrorStream(true).start();
    java.io.BufferedReader out = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream()));
    String line;
    while (!(line = out.readLine()).startsWith("Server listening on port ")) ;
    // The announced port follows the 25-character prefix "Server listening on port ".
    int p2 = Integer.parseInt(line.substring(25).trim());
    try (Client c = new Client(p2))
    {
      assertEquals(OK, c.send(3, null, login("Administrator", "Administrator", "pw"), null).ivStatus);
      // After request 19 the server process must end with exit code 0.
      c.post(19, null, null);
      assertEquals(0, p.waitFor());
    }
  }
}
