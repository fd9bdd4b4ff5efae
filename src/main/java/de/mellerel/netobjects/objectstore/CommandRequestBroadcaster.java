/*
 * Puts the changed objects into one map, stores each through ObjectStoreServer and sends the map
 * to every non-administrator connection logged into a group those objects belong to. The first
 * constructor also answers the sending connection with its undo and redo state. The second has no
 * sender, so every matching connection gets a copy. All work happens in the constructors, and the
 * instances hold nothing.
 */
package de.mellerel.netobjects.objectstore;

import de.mellerel.netobjects.network.server.ServerCommunicator;
import de.mellerel.netobjects.network.server.ServerPortal;
import de.mellerel.netobjects.session.Session;
import de.mellerel.netobjects.session.UndoRedoState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Stores the objects a change touched (the bag's values) and sends them, as a HashMap
 * "group|type|id" -> object, to the connections of their groups: unasked, in a finished
 * ObjectRequest with the change's action code and request id 0.
 */
public class CommandRequestBroadcaster
{
  /**
   * A session's command, undo or redo: the objects are committed already. The sender gets the
   * map as its answer, with the session's UndoRedoState in ivExtraObject; the other connections
   * get it with aExtra in ivExtraObject.
   */
  public CommandRequestBroadcaster(Hashtable aObjectBag, ObjectRequest or, Session aSession, ServerCommunicator aSender, Object aExtra)
  {
    HashMap changed = store(aObjectBag.values(), false);
    UndoRedoState state = new UndoRedoState();
    // Read after CommandManager has updated the session's stacks, so the state includes this
    // change.
    state.ivU = aSession.isUndoPossible();
    state.ivR = aSession.isRedoPossible();
    or.ivObject = changed;
    or.ivExtraObject = state;
    // The sender is answered before the other connections get their copies.
    aSender.ivHandler.finishRequest(or);
    send(changed, or.ivAction, aSender, aExtra);
  }

  /**
   * A direct change (OAObjectModification): the bag's objects and those of the given vectors
   * (each may be null) are committed as a new version, stored and sent; the sender answers itself.
   */
  public CommandRequestBroadcaster(Hashtable aObjectBag, ObjectRequest or, Vector aV1, Vector aV2, Vector aV3, Vector aV4, Vector aV5, Vector aV6)
  {
    Vector all = new Vector(aObjectBag.values());
    Vector[] more = { aV1, aV2, aV3, aV4, aV5, aV6 };
    // An object found in several sources is committed and stored once for each time it appears,
    // but ends up in the map only once.
    for (int i = 0; i < more.length; i++) if (more[i] != null) all.addAll(more[i]);
    send(store(all, true), or.ivAction, null, null);
  }

  private static HashMap store(java.util.Collection aObjects, boolean aCommit)
  {
    HashMap changed = new HashMap();
    for (Iterator it = aObjects.iterator(); it.hasNext();)
    {
      IDObject ido = (IDObject) it.next();
      if (aCommit) ido.commit(true);
      ObjectStoreServer.commitObject(ido, ido.getGroup());
      // Group lab, type 1 and id 42 give the key "lab|1|42", and a later object with the same key
      // replaces the earlier one.
      changed.put(ido.getGroup() + "|" + ido.getType() + "|" + ido.getID(), ido);
    }
    return changed;
  }

  private static void send(HashMap aChanged, byte aAction, ServerCommunicator aSender, Object aExtra)
  {
    HashSet groups = new HashSet();
    for (Iterator it = aChanged.values().iterator(); it.hasNext();) groups.add(((IDObject) it.next()).getGroup());
    // The sender's group is added so that its other connections hear of the change even when the
    // changed objects belong to other groups.
    if (aSender != null) groups.add(aSender.ivHandler.ivGroupName);
    for (Iterator it = ServerPortal.getCommunicators().iterator(); it.hasNext();)
    {
      ServerCommunicator c = (ServerCommunicator) it.next();
      // The sender is skipped because it was already answered through finishRequest.
      if (c != aSender && !c.isAdministrator() && groups.contains(c.ivHandler.ivGroupName))
      {
        // Each receiver gets its own request with its own group name, and all of them share the
        // same map.
        ObjectRequest bc = new ObjectRequest(aAction, c.ivHandler.ivGroupName, aChanged, aExtra);
        bc.ivStatus = ObjectRequest.FINISHED;
        c.send(bc);
      }
    }
  }
}
