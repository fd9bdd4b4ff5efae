/*
 * Serves one client socket. run reads serialized objects on its own thread until the socket closes
 * and passes each ObjectRequest to the handler, while send may be called from any thread to write
 * to the same stream. Every end of run and every failed send goes through fahrRunter, which takes
 * the connection out of ServerPortal's list and closes the socket. Status and the administrator
 * flag are volatile because other threads read them for broadcasts and seat counts.
 */
package de.mellerel.netobjects.network.server;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Iterator;
import java.util.Vector;

/**
 * One client connection: reads its ObjectRequests (Java object stream) and hands each to its
 * ObjectRequestHandlerServer; writes answers and broadcasts back. Status: 1 connected, 2 logged
 * in (loading), 3 ready, 5 dormant.
 */
public class ServerCommunicator implements Runnable
{
  /**
   * Only read and increased under the class lock in the constructor, so ids are unique within the
   * process and start at 1.
   */
  private static long cvNextID = 1;

  public final long ivID;
  public final ObjectRequestHandlerServer ivHandler;
  private final Socket ivSocket;
  private final ObjectOutputStream ivOut;
  private volatile int ivStatus = 1;
  private volatile boolean ivIsAdministrator = false;

  public ServerCommunicator(Socket aSocket) throws IOException
  {
    synchronized (ServerCommunicator.class)
    {
      ivID = cvNextID++;
    }
    ivSocket = aSocket;
    // Created and flushed before anything is read, so the stream header reaches the client at
    // once; an ObjectInputStream on the other side blocks until it gets that header.
    ivOut = new ObjectOutputStream(aSocket.getOutputStream());
    ivOut.flush();
    ivHandler = new ObjectRequestHandlerServer(this);
  }

  public void run()
  {
    try (ObjectInputStream in = new ObjectInputStream(ivSocket.getInputStream()))
    {
      while (!ivSocket.isClosed())
      {
        Object o = in.readObject();
        // Objects of any other class are read and ignored. Requests are handled on this thread, so
        // a slow request delays the next one from the same client.
        if (o instanceof ObjectRequest) ivHandler.handleRequest((ObjectRequest) o);
      }
    }
    catch (Exception e)
    {
      Log.debug("Connection " + ivID + " ended: " + e, this);
    }
    finally
    {
      // Runs however the loop ends, normally or by exception, so a dropped client always leaves
      // the list.
      fahrRunter();
    }
  }

  /**
   * Writes an answer or a broadcast to the client; a failing connection is closed.
   */
  public void send(Object aObject)
  {
    // Locked on the stream so that answers and broadcasts from several threads never mix their
    // bytes.
    synchronized (ivOut)
    {
      try
      {
        ivOut.writeObject(aObject);
        // reset clears the stream's table of written objects, so an object sent again with changed
        // fields is written in full rather than as a back-reference to the first copy.
        ivOut.reset();
        ivOut.flush();
      }
      catch (IOException e)
      {
        Log.debug("Could not send to connection " + ivID + ": " + e, this);
        fahrRunter();
      }
    }
  }

  /**
   * Closes the connection and leaves the server's list.
   */
  public void fahrRunter()
  {
    // May run more than once, for example from both send and run; removing an absent entry and
    // closing a closed socket change nothing.
    ServerPortal.removeCommunicator(this);
    try
    {
      ivSocket.close();
    }
    catch (IOException e)
    {
      // closed already
    }
  }

  public int getStatus()
  {
    return ivStatus;
  }

  public void setStatus(int aStatus)
  {
    ivStatus = aStatus;
  }

  public boolean isAdministrator()
  {
    return ivIsAdministrator;
  }

  public void setIsAdministrator(boolean aIsAdministrator)
  {
    ivIsAdministrator = aIsAdministrator;
  }

  public String getNetAddress()
  {
    return ivSocket.getInetAddress().getHostAddress();
  }

  /**
   * One line per connection: "id|address|group|user|status|admin", the asking one marked by a
   * trailing "|*".
   */
  public static Object getAllCommunicatorsDescr(ServerCommunicator aAsking)
  {
    Vector res = new Vector();
    for (Iterator it = ServerPortal.getCommunicators().iterator(); it.hasNext();)
    {
      ServerCommunicator c = (ServerCommunicator) it.next();
      res.add(c.ivID + "|" + c.getNetAddress() + "|" + c.ivHandler.ivGroupName + "|" + c.ivHandler.ivUserName + "|"
              + c.ivStatus + "|" + (c.ivIsAdministrator ? "1" : "0") + (c == aAsking ? "|*" : ""));
    }
    return res;
  }

  /**
   * Closes the connection with that id; false for an unknown id or the asking connection itself.
   */
  public static boolean killCommunicator(long aID, ServerCommunicator aAsking)
  {
    for (Iterator it = ServerPortal.getCommunicators().iterator(); it.hasNext();)
    {
      ServerCommunicator c = (ServerCommunicator) it.next();
      // Skipping aAsking keeps a connection from closing itself through this call.
      if (c.ivID == aID && c != aAsking)
      {
        c.fahrRunter();
        return true;
      }
    }
    return false;
  }
}
