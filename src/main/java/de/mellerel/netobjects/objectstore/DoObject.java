/*
 * Records, for one command, each touched object's state so that a session can undo or redo the
 * command. A caller calls addBefore for each object before changing it and calls takeAfters once
 * the command is done. Later, makeUNDO or makeREDO writes the kept before or after map back,
 * commits each object as a new version and puts it into the caller's bag. The linked map keeps
 * objects in the order they were first touched, so restore walks them in that order.
 */
package de.mellerel.netobjects.objectstore;

import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One carried-out command on a session's undo or redo stack: for every object it touched, the
 * object's state before (none for an object it created) and after.
 */
public class DoObject
{
  /** object -> Map[] { before (null: created), after } */
  private final LinkedHashMap ivStates = new LinkedHashMap();

  /**
   * Keeps the object's state before the command, once (aCreated: the command makes it).
   */
  public void addBefore(IDObject aObject, boolean aCreated)
  {
    // Only the first call for an object keeps a state, so a later addBefore in the same command
    // cannot overwrite the real before-state; getAttributes hands back a sorted copy, so later
    // edits to the object do not alter it.
    if (!ivStates.containsKey(aObject)) ivStates.put(aObject, new Map[] { aCreated ? null : aObject.getAttributes(), null });
  }

  /**
   * Keeps the touched objects' states after the command.
   */
  public void takeAfters()
  {
    for (Iterator it = ivStates.entrySet().iterator(); it.hasNext();)
    {
      // Slot 1 is overwritten for every touched object, so calling this again keeps the states of
      // that moment.
      Map.Entry e = (Map.Entry) it.next();
      ((Map[]) e.getValue())[1] = ((IDObject) e.getKey()).getAttributes();
    }
  }

  public java.util.Set getTouchedObjects()
  {
    return ivStates.keySet();
  }

  /**
   * Both commands touched a common object.
   */
  public boolean containsSameTouchedObjects(DoObject aOther)
  {
    for (Iterator it = aOther.ivStates.keySet().iterator(); it.hasNext();)
      if (ivStates.containsKey(it.next())) return true;
    return false;
  }

  /**
   * Puts the touched objects back to their state before the command (an object the command
   * made ends as never existed), as a new version, and into the bag.
   */
  public void makeUNDO(Hashtable aObjectBag)
  {
    restore(0, aObjectBag);
  }

  /**
   * Puts the touched objects to their state after the command and into the bag.
   */
  public void makeREDO(Hashtable aObjectBag)
  {
    restore(1, aObjectBag);
  }

  private void restore(int aWhich, Hashtable aObjectBag)
  {
    for (Iterator it = ivStates.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry e = (Map.Entry) it.next();
      IDObject ido = (IDObject) e.getKey();
      Map[] states = (Map[]) e.getValue();
      // When an object the command created is undone, slot 0 is null: its after-state is put back,
      // then it is given an end date and marked as never existed, so it stays stored but
      // isAliveAndVisible turns false.
      if (states[aWhich] != null) ido.replaceAttributes(states[aWhich]);
      else
      {
        ido.replaceAttributes(states[1]);
        ido.set("IDO_END_DATE", new Date());
        ido.set("IDO_NEVER_EXISTED", Boolean.TRUE);
      }
      // commit(true) raises IDO_VERSION and sets a new IDO_UNIQUELONG, so the restored state is
      // stored as a new version rather than as the old one.
      ido.commit(true);
      aObjectBag.put(ido, ido);
    }
  }
}
