/*
 * Runs every command through one synchronized method, so two commands never mix their changes. The
 * executive applies the lines. Then the session's undo stack and log, the other sessions'
 * collision checks and the cage hook are updated. Last, the broadcaster stores the touched
 * objects, answers the sender and sends them on.
 */
package de.mellerel.netobjects.objectstore;

import de.mellerel.netobjects.network.server.ServerCommunicator;
import de.mellerel.netobjects.network.server.ServerPortal;
import de.mellerel.netobjects.session.Session;
import de.mellerel.netobjects.util.MilliSpender;

import java.util.Hashtable;
import java.util.Iterator;

import mausoleum.cage.cagetalker.CageTalker;
import mausoleum.helper.Zeile;

/**
 * Carries out the sessions' commands (action 6): the command text in ivObject, its lines as
 * CommandManagerExecutive reads them.
 */
public class CommandManager
{
  public static final CommandManager INSTANCE = new CommandManager();

  /** false after shutdown: commands are refused */
  public static boolean cvActive = true;

  /**
   * Carries out the command; the changed objects are stored, sent to the group's other
   * connections and, as the answer, to the sender. The entry goes on the session's undo stack
   * (its redo stack is cleared), other sessions drop their entries that touch the same objects,
   * and the session logs the lines. false (nothing answered) when the command is refused.
   */
  public synchronized boolean handleCommand(ObjectRequest or, Session aSession, ServerCommunicator aCommunicator)
  {
    // A missing session or a non-String payload is refused before anything changes.
    if (!cvActive || aSession == null || !(or.ivObject instanceof String)) return false;
    String commands = (String) or.ivObject;
    Hashtable objectBag = new Hashtable();
    DoObject doob = CommandManagerExecutive.execute(commands, aSession, objectBag);
    // execute returns null both when a line failed, with its changes taken back, and when no
    // object was touched.
    if (doob == null) return false;
    aSession.addToUndo(doob);
    aSession.clearRedoStack();
    for (Iterator it = ServerPortal.getCommunicators().iterator(); it.hasNext();)
    {
      Session other = ((ServerCommunicator) it.next()).ivHandler.ivSession;
      if (other != null) other.checkForObjectCollision(doob, aSession);
    }
    long millis = MilliSpender.getMillis();
    Zeile lines = new Zeile(commands, '\n');
    // Every non-blank line is logged under its first word, with one timestamp for the whole
    // command; "lab 1 5 MOS_NAME=S:Tom" is logged under "lab".
    for (int i = 0; i < lines.size(); i++)
    {
      String line = lines.getStringNONEmpty(i, null);
      if (line != null && line.trim().length() != 0) aSession.addToLog(new Zeile(line.trim(), '\n'), line.trim().split(" ")[0], millis);
    }
    if (CageTalker.useCageTalker()) CageTalker.handleAfterCommand(objectBag);
    // Built only for its effect: the constructor stores, answers and broadcasts, and the instance
    // is not kept.
    new CommandRequestBroadcaster(objectBag, or, aSession, aCommunicator, null);
    return true;
  }
}
