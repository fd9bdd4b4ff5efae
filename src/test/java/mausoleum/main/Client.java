/*
 * Connects to a test server over a socket and exchanges serialized ObjectRequest objects. send
 * numbers each request and reads until the answer with its id arrives, parking anything else in
 * ivBroadcasts, which nextBroadcast drains before reading the socket again. behindLicence reaches
 * into the server to give the newest connection a group, a user and a stored session. ready builds
 * on it to yield a connection set up for user "boss". startServer must run first: it resets the
 * static server state and the data/ folder and returns the port the tests connect to.
 */
package mausoleum.main;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.datalayer.GroupFileManager;
import de.mellerel.netobjects.network.server.ServerCommunicator;
import de.mellerel.netobjects.network.server.ServerPortal;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.objectstore.ObjectStoreServer;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.session.Session;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.Vector;

/**
 * Test helper: a client over TCP as the wire protocol has it. Answers are matched by request id;
 * what comes unasked (request id 0) is kept in ivBroadcasts.
 */
public class Client implements AutoCloseable
{
  private final Socket ivSocket;
  private final ObjectOutputStream ivOut;
  private final ObjectInputStream ivIn;
  /**
   * Request ids start at 1, since 0 marks objects the server sends unasked.
   */
  private long ivNextID = 1;
  public final Vector ivBroadcasts = new Vector();
  /** the server-side handler once behindLicence ran */
  public ObjectRequestHandlerServer ivHandler;

  public Client(int aPort) throws Exception
  {
    ivSocket = new Socket("localhost", aPort);
    // A 20-second read timeout makes a missing answer fail the test instead of blocking it.
    ivSocket.setSoTimeout(20000);
    ivOut = new ObjectOutputStream(ivSocket.getOutputStream());
    // The output stream is flushed before the input stream is built, since an ObjectInputStream
    // blocks until the peer's stream header arrives; without the flush both sides could wait
    // forever.
    ivOut.flush();
    ivIn = new ObjectInputStream(ivSocket.getInputStream());
  }

  public ObjectRequest send(int aAction, String aGroup, Object aObject, Object aExtra) throws Exception
  {
    ObjectRequest or = new ObjectRequest((byte) aAction, aGroup, aObject, aExtra);
    or.ivRequestID = ivNextID++;
    ivOut.writeObject(or);
    // Resetting after each write makes a request sent again be written whole rather than as a
    // back-reference to its first copy.
    ivOut.reset();
    ivOut.flush();
    while (true)
    {
      ObjectRequest a = (ObjectRequest) ivIn.readObject();
      if (a.ivRequestID == or.ivRequestID) return a;
      // Objects with other request ids arrive in between and are kept in order for nextBroadcast.
      ivBroadcasts.add(a);
    }
  }

  /**
   * Sends without waiting for an answer (actions that send none).
   */
  public void post(int aAction, String aGroup, Object aObject) throws Exception
  {
    ivOut.writeObject(new ObjectRequest((byte) aAction, aGroup, aObject, null));
    ivOut.reset();
    ivOut.flush();
  }

  /**
   * Waits for the next unasked object.
   */
  public ObjectRequest nextBroadcast() throws Exception
  {
    // Parked objects are returned first, in arrival order, before the socket is read again.
    if (!ivBroadcasts.isEmpty()) return (ObjectRequest) ivBroadcasts.remove(0);
    return (ObjectRequest) ivIn.readObject();
  }

  /**
   * Puts this connection into the state a user's login leaves (the login itself stops at the
   * licence check): its group and user, a new session, status 2. Returns the server-side handler.
   */
  public ObjectRequestHandlerServer behindLicence(String aGroup, String aUser, long aUserID) throws Exception
  {
    // A round trip first, so the server has registered this connection before its communicators
    // are searched.
    send(68, null, null, null);
    ServerCommunicator mine = null;
    for (Object o : ServerPortal.getCommunicators())
      if (mine == null || ((ServerCommunicator) o).ivID > mine.ivID) mine = (ServerCommunicator) o;
    ObjectRequestHandlerServer h = mine.ivHandler;
    h.ivGroupName = aGroup;
    h.ivUserName = aUser;
    h.ivSession = new Session();
    h.ivSession.set("IDO_GROUP", aGroup);
    h.ivSession.setLong("SES_USER", aUserID);
    // Sessions of the group "service" are marked as service sessions.
    h.ivSession.ivIsServiceSession = "service".equals(aGroup);
    // The session needs an id in its group before it is committed and stored on the server.
    DataLayer.cvDataLayer.provideNewIDToIDObject(h.ivSession);
    h.ivSession.commit(true);
    ObjectStoreServer.commitObject(h.ivSession, aGroup);
    mine.setStatus(2);
    ivHandler = h;
    return h;
  }

  /**
   * A new connection of user "boss" (id 1) of the group, behind the licence check and ready.
   */
  public static Client ready(int aPort, String aGroup) throws Exception
  {
    Client u = new Client(aPort);
    u.behindLicence(aGroup, "boss", 1L);
    u.post(15, aGroup, null);
    // The answered request sent after the post means ready returns only once the server has
    // answered a request sent after it on the same stream.
    u.send(68, null, null, null);
    return u;
  }

  /**
   * Starts the server as MausoleumServer.main does, on a free port over a new, empty data/ folder
   * (in the tests' working directory), with the administrator password "secret".
   */
  public static int startServer() throws Exception
  {
    // Stops a server left from an earlier test before its data folder is removed.
    ServerPortal.shutDown();
    File data = new File("data");
    // Paths are deleted in reverse sorted order, so each file goes before the folder that holds
    // it.
    if (data.exists()) Files.walk(data.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
    GroupFileManager.cvDataDir = "data";
    System.setProperty("mausoleum.adminpw", "secret");
    ObjectStore.clear();
    ObjectRequestHandlerServer.cvActive = true;
    DataLayer.cvActive = true;
    ProcessDefinition.setRole(ProcessDefinition.SERVER);
    // Port 0 lets the system choose a free port, and start returns the port actually used.
    return MausoleumServer.start(0);
  }

  public void close() throws Exception
  {
    ivSocket.close();
  }
}
