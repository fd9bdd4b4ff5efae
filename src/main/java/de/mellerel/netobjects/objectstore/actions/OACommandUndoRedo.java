/*
 * Serves three request actions through one handler: command execution, undo and redo, all
 * registered in the constructor. handle serializes every call on this instance with one lock.
 * Commands go to CommandManager once the object and group are present. Undo and redo take a
 * DoObject from the session and let it fill an object bag. The bag is optionally passed to
 * CageTalker and then handed to a CommandRequestBroadcaster.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.CommandManager;
import de.mellerel.netobjects.objectstore.CommandRequestBroadcaster;
import de.mellerel.netobjects.objectstore.DoObject;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.util.MilliSpender;

import java.util.HashMap;
import java.util.Hashtable;

import mausoleum.cage.cagetalker.CageTalker;

public class OACommandUndoRedo extends OBRHAction {

  /**
   * Lock string built from a fixed prefix and MilliSpender.getMillis(), created once per instance
   * and used only as the monitor in handle.
   */
  private final String MUTEX = new StringBuffer("MUTEX_").append(MilliSpender.getMillis()).toString();
  
  public OACommandUndoRedo() {
    super((byte) 6, 8);
    // Also registers this instance for actions 21 and 22, so handle has to dispatch on ivAction to
    // tell command, undo and redo apart.
    enterAdditional(this, (byte) 21);
    enterAdditional(this, (byte) 22);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    synchronized (MUTEX) {
      // Any other ivAction value falls through all branches and no answer is sent from here.
      if (or.ivAction == 6) {
        handleCommand(or, obrhs);
      }
      else if (or.ivAction == 21) {
        undoRedo(true, or, obrhs);
      }
      else if (or.ivAction == 22) {
        undoRedo(false, or, obrhs);
      }
    }
  }

  /**
   * A missing object or group replaces ivObject with an explanatory text and answers through
   * denyOrFinish with false. Otherwise CommandManager decides: a false result also ends in that
   * call, while a true result sends nothing from this method.
   */
  private static void handleCommand(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    boolean finishIt = false;
    
    if (or.ivObject == null) {
      or.ivObject = "\n<no object specified>\n";
    }
    else if (or.ivGroup == null) {
      or.ivObject = "\n<no group specified>\n";
    }
    else {
      finishIt = CommandManager.INSTANCE.handleCommand(or, obrhs.ivSession, obrhs.ivCommunicator);
    }
    
    if (!finishIt) {
      obrhs.denyOrFinish(or, false);
    }
  }

  /**
   * The DoObject comes from getUndo or getRedo on the session, and makeUNDO or makeREDO fills
   * objectBag. Without a DoObject the request is finished with an empty HashMap as its result.
   */
  private static void undoRedo(final boolean isUndo, final ObjectRequest or, final ObjectRequestHandlerServer obrhs) {

    final DoObject doob = isUndo ? obrhs.ivSession.getUndo() : obrhs.ivSession.getRedo();
    
    if (doob != null) {
      final Hashtable objectBag = new Hashtable();
      
      if (isUndo) {
        doob.makeUNDO(objectBag);
      }
      else {
        doob.makeREDO(objectBag);
      }
      if (CageTalker.useCageTalker()) {
        CageTalker.handleAfterCommand(objectBag);
      }
      // The constructor is called only for its effect; on this path the request is not finished
      // inside this method.
      new CommandRequestBroadcaster(objectBag, or, obrhs.ivSession, obrhs.ivCommunicator, null);
    }
    else {
      or.ivObject = new HashMap();
      obrhs.finishRequest(or);
    }
  }
  
  
}
