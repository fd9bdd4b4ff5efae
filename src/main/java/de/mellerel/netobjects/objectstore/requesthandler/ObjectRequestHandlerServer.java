/*
 * Holds one connection's login state and routes each incoming request, by its action code, to the
 * registered action. A request is denied when the server is inactive, the code is unknown, or the
 * connection's state bit is not in the action's mask. Every answer is the same request object sent
 * back with its status set to FINISHED or DENIED. Actions that work asynchronously answer later
 * through denyOrFinish.
 */
package de.mellerel.netobjects.objectstore.requesthandler;

import de.mellerel.netobjects.network.server.ServerCommunicator;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.actions.OBRHAction;
import de.mellerel.netobjects.session.Session;
import de.mellerel.netobjects.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One per connection: the connection's login state, and the dispatch of its requests to the
 * registered actions, with the mask check. Answers go back through the connection.
 */
public class ObjectRequestHandlerServer
{
  /** ticket -> Vector of object lines still being collected / collected (OAGiveObjects) */
  public static final Map OBJECT_HOLER = Collections.synchronizedMap(new HashMap());
  public static final Map OBJECT_HOLER_FINISHED = Collections.synchronizedMap(new HashMap());
  /** ticket -> running SearchProcess */
  public static final Map SEARCHES = Collections.synchronizedMap(new HashMap());

  /** false after shutdown: every request is denied */
  public static boolean cvActive = true;

  /** the administrator's password as the client sends it (StringHelper.encrypt), from data/madmpw.txt */
  public static String cvAktAdminPassword = null;

  public final ServerCommunicator ivCommunicator;
  public String ivGroupName = null;
  public String ivGroupNameHOSExtra = null;
  public String ivUserName = null;
  public Session ivSession = null;

  public ObjectRequestHandlerServer(ServerCommunicator aCommunicator)
  {
    ivCommunicator = aCommunicator;
  }

  /**
   * The connection's state as a mask bit: 4 administrator (any status); otherwise 1 connected but
   * not logged in (status below 2), 2 logged in and loading (status 2), 8 ready or dormant
   * (status 3 or 5).
   */
  public int getStateBit()
  {
    // The administrator check comes before the status, so an administrator connection passes only
    // masks that include 4.
    if (ivCommunicator.isAdministrator()) return 4;
    int status = ivCommunicator.getStatus();
    if (status < 2) return 1;
    // Every status above 2 gives 8, including 4 and anything from 6 upward.
    return status == 2 ? 2 : 8;
  }

  /**
   * Runs the request's action when the connection's state is in its mask; denies it otherwise,
   * or when the action is unknown, the server is shutting down or the action fails.
   */
  public void handleRequest(ObjectRequest or)
  {
    OBRHAction action = OBRHAction.getAction(or.ivAction);
    // For example, mask 2 against state bit 8 gives 2 & 8 = 0, so the request is denied; mask 0
    // skips the check entirely.
    if (!cvActive || action == null || (action.ivMask != 0 && (action.ivMask & getStateBit()) == 0))
    {
      denyRequest(or);
      return;
    }
    try
    {
      // On success the handler sends nothing; the action answers the request itself, either here
      // or later from its own thread.
      action.handle(or, this);
    }
    catch (Exception e)
    {
      Log.error("Action " + or.ivAction + " failed: " + or, e, ObjectRequestHandlerServer.class);
      // Exceptions are logged together with the request and answered with a denial.
      denyRequest(or);
    }
  }

  public void denyOrFinish(ObjectRequest or, boolean aFinish)
  {
    if (aFinish) finishRequest(or);
    else denyRequest(or);
  }

  /**
   * Puts aResult into ivObject, then finishes or denies.
   */
  public void denyOrFinish(ObjectRequest or, boolean aFinish, Object aResult)
  {
    or.ivObject = aResult;
    denyOrFinish(or, aFinish);
  }

  public void finishRequest(ObjectRequest or)
  {
    or.ivStatus = ObjectRequest.FINISHED;
    ivCommunicator.send(or);
  }

  public void denyRequest(ObjectRequest or)
  {
    or.ivStatus = ObjectRequest.DENIED;
    ivCommunicator.send(or);
  }
}
