/*
 * Owns the listening socket and the shared list of connections. The accept thread adds each new
 * ServerCommunicator, and ServerCommunicator.fahrRunter removes it. Every reader works on a copy
 * from getCommunicators, so broadcasts and counts can go on while connections come and go. Seat
 * checks count the logged-in connections that are not administrators by status and compare the
 * count with the seats LicenceSource gives for this machine's fingerprint.
 */
package de.mellerel.netobjects.network.server;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.tools.StringHelper;
import de.mellerel.netobjects.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The listening socket and the open connections; broadcasts to a group's connections; the
 * licensed seats check (its licence source, LicenceSource, is a stand-in that grants no seat).
 */
public class ServerPortal
{
  private static ServerSocket cvServerSocket = null;
  /**
   * Adds from the accept thread and removes from connection threads each go through Vector's
   * synchronized methods, while iteration is done only on copies.
   */
  private static final Vector cvCommunicators = new Vector();

  /**
   * Listens on the port (0: any free one) and serves each connection in its own thread.
   * Returns the port.
   */
  public static int start(int aPort) throws Exception
  {
    cvServerSocket = new ServerSocket(aPort);
    // The thread watches this socket rather than the field, so it ends when the socket it accepts
    // on is closed.
    final ServerSocket ss = cvServerSocket;
    new Thread(() -> {
      while (!ss.isClosed())
      {
        try
        {
          Socket s = ss.accept();
          ServerCommunicator c = new ServerCommunicator(s);
          cvCommunicators.add(c);
          new Thread(c, "connection " + c.ivID).start();
        }
        catch (Exception e)
        {
          // After shutDown closes the socket, accept throws; that case is expected and not logged.
          if (!ss.isClosed()) Log.error("Could not accept a connection", e, ServerPortal.class);
        }
      }
    }, "ServerPortal").start();
    // For port 0 this reports the port the system chose.
    return cvServerSocket.getLocalPort();
  }

  static void removeCommunicator(ServerCommunicator aCommunicator)
  {
    cvCommunicators.remove(aCommunicator);
  }

  public static Vector getCommunicators()
  {
    return new Vector(cvCommunicators);
  }

  /**
   * Stops listening and closes every connection.
   */
  public static void shutDown()
  {
    try
    {
      if (cvServerSocket != null) cvServerSocket.close();
    }
    catch (Exception e)
    {
      // closed already
    }
    for (Iterator it = getCommunicators().iterator(); it.hasNext();) ((ServerCommunicator) it.next()).fahrRunter();
  }

  /**
   * Sends aObject, unasked, in a finished ObjectRequest (action 0, request id 0) to the
   * connections logged into aGroup, or into any group with aAllGroups; with aReadyOnly only to
   * those that are ready or dormant.
   */
  public static void broadcastObjectToGroup(Object aObject, String aGroup, boolean aReadyOnly, boolean aAllGroups)
  {
    ObjectRequest or = new ObjectRequest((byte) 0, aGroup, aObject, null);
    or.ivStatus = ObjectRequest.FINISHED;
    for (Iterator it = getCommunicators().iterator(); it.hasNext();)
    {
      ServerCommunicator c = (ServerCommunicator) it.next();
      String group = c.ivHandler.ivGroupName;
      // Connections not logged into a group and administrators never get broadcasts; status 3 or
      // above covers both ready (3) and dormant (5).
      if (group != null && !c.isAdministrator() && (aAllGroups || group.equals(aGroup)) && (!aReadyOnly || c.getStatus() >= 3))
        c.send(or);
    }
  }

  /**
   * No other administrator is logged in.
   */
  public static boolean isAdministratorLoginAllowed()
  {
    for (Iterator it = getCommunicators().iterator(); it.hasNext();)
      if (((ServerCommunicator) it.next()).isAdministrator()) return false;
    return true;
  }

  /**
   * This machine's identity: a SHA-256 digest of its host name and hardware addresses.
   */
  public static Object getFingerprint()
  {
    try
    {
      // The TreeSet sorts the parts, so the digest does not depend on the order in which the
      // interfaces are listed.
      TreeSet parts = new TreeSet();
      parts.add(InetAddress.getLocalHost().getHostName());
      for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
      {
        byte[] mac = ni.getHardwareAddress();
        // Interfaces without a hardware address, such as loopback, add nothing.
        if (mac != null && mac.length != 0) parts.add(ni.getName() + "=" + java.util.Arrays.toString(mac));
      }
      return StringHelper.encrypt(parts.toString());
    }
    catch (Exception e)
    {
      Log.error("No fingerprint", e, ServerPortal.class);
      // Callers then pass the null fingerprint on to LicenceSource.
      return null;
    }
  }

  private static int countUsers(int aMinStatus, int aMaxStatus, String aGroup)
  {
    int n = 0;
    for (Iterator it = getCommunicators().iterator(); it.hasNext();)
    {
      ServerCommunicator c = (ServerCommunicator) it.next();
      // Both status bounds are inclusive, and a null group counts every group.
      if (!c.isAdministrator() && c.getStatus() >= aMinStatus && c.getStatus() <= aMaxStatus && (aGroup == null || aGroup.equals(c.ivHandler.ivGroupName))) n++;
    }
    return n;
  }

  /**
   * A user of the group may log in while the group's licensed seats are not all taken.
   */
  public static boolean isLoginAllowedByReserveds(String aGroup)
  {
    // Counts every status from 2 up, dormant included, within the group. With 3 seats and 3 such
    // users, a fourth login is refused.
    return countUsers(2, Integer.MAX_VALUE, aGroup) < LicenceSource.getLicensedSeats(getFingerprint(), aGroup);
  }

  /**
   * A dormant session may become ready again while the licensed seats are not all in use by ready
   * sessions (status 3); a dormant one (5) has given its seat up.
   */
  public static boolean d2rok()
  {
    // Counts the ready sessions of all groups against the seats given for no particular group
    // (null).
    return countUsers(3, 3, null) < LicenceSource.getLicensedSeats(getFingerprint(), null);
  }
}
