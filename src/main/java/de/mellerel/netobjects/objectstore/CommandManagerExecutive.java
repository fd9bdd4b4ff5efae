/*
 * Parses the lines of a command and applies them to objects held in ObjectStore, recording each
 * object's state before the change in a DoObject. execute runs executeLine for each line, then
 * commits all touched objects and takes their after states. If any line throws, the after states
 * are still taken and makeUNDO is applied to take the changes back, and null tells CommandManager
 * to answer nothing.
 */
package de.mellerel.netobjects.objectstore;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.session.Session;
import de.mellerel.netobjects.tools.StringHelper;

import java.util.Hashtable;
import java.util.Iterator;

import mausoleum.helper.Zeile;

/**
 * Carries out a command's lines. Each line is "GROUP TYPE ID key=value|key=value...": ID is an
 * object's id, or NEW for a new object of that type; values are in the typed text form of
 * IDObjectXMLHandler with plain strings (e.g. MOS_SEX=I:2|MOS_NAME=S:Tom), NULL removes the
 * attribute. A service session may write #SR# for its service room's id. A session changes only
 * its own group's objects, the service's session any group's.
 */
public class CommandManagerExecutive
{
  public static final String SERVICE_ROOM_TAG = "#SR#";

  /**
   * The command with the service room tag replaced by aRoomID (removed for null).
   */
  public static String checkServiceRoomTag(String aCommand, Object aRoomID)
  {
    // With room id 17, every #SR# in the text becomes "17".
    return StringHelper.gSub(aCommand, SERVICE_ROOM_TAG, aRoomID == null ? "" : String.valueOf(aRoomID));
  }

  /**
   * Carries out all lines, committing every touched object and putting it into the bag; returns
   * the undo entry. When a line cannot be carried out, every change is taken back and null returned.
   */
  public static DoObject execute(String aCommands, Session aSession, Hashtable aObjectBag)
  {
    DoObject doob = new DoObject();
    try
    {
      // The tag is replaced in the whole text before it is split into lines, using the session's
      // room id whatever kind of session it is.
      Zeile lines = new Zeile(checkServiceRoomTag(aCommands, Long.valueOf(aSession.ivServiceRoomID)), '\n');
      for (int i = 0; i < lines.size(); i++)
      {
        String line = lines.getStringNONEmpty(i, "").trim();
        if (line.length() != 0) executeLine(line, aSession, aObjectBag, doob);
      }
      // A command that touches no object is refused, so nothing is committed, logged or broadcast.
      if (doob.getTouchedObjects().isEmpty()) return null;
      for (Iterator it = doob.getTouchedObjects().iterator(); it.hasNext();) ((IDObject) it.next()).commit(true);
      doob.takeAfters();
      return doob;
    }
    catch (Exception e)
    {
      de.mellerel.netobjects.util.Log.error("Command not carried out: " + aCommands, e, CommandManagerExecutive.class);
      doob.takeAfters();
      // The undo gets a fresh bag, and the caller's bag is emptied, so no object of the failed
      // command reaches the broadcaster.
      doob.makeUNDO(new Hashtable());
      aObjectBag.clear();
      return null;
    }
  }

  private static void executeLine(String aLine, Session aSession, Hashtable aObjectBag, DoObject aDoob) throws Exception
  {
    // Split into at most four parts so that the value list may itself contain spaces; "lab 1 NEW
    // MOS_NAME=S:Tom Cat" gives "lab", "1", "NEW" and "MOS_NAME=S:Tom Cat".
    String[] parts = aLine.split(" ", 4);
    String group = parts[0];
    int type = Integer.parseInt(parts[1]);
    // The group is checked before any object is made or looked up, so a line for another group
    // changes nothing.
    if (!group.equals(aSession.getGroup()) && !aSession.ivIsServiceSession) throw new IllegalArgumentException("object of another group");
    IDObject ido;
    if ("NEW".equals(parts[2]))
    {
      ido = (IDObject) IDObject.getClassForType(type).getDeclaredConstructor().newInstance();
      ido.set("IDO_GROUP", group);
      // The id is taken and stored at once, and it stays counted as given even if a later line
      // fails.
      if (!DataLayer.cvDataLayer.provideNewIDToIDObject(ido)) throw new IllegalArgumentException("no id");
      ObjectStore.putObject(ido);
      aObjectBag.put(ido, ido);
      aDoob.addBefore(ido, true);
    }
    else
    {
      ido = ObjectStore.getObjectDeadOrAlive(type, Long.parseLong(parts[2]), group, aObjectBag, false);
      if (ido == null) throw new IllegalArgumentException("no such object");
      aDoob.addBefore(ido, false);
    }
    // A line with only group, type and id makes or records the object but sets no attribute.
    if (parts.length < 4) return;
    for (Iterator it = StringHelper.splitStringByAny(parts[3], "|").iterator(); it.hasNext();)
    {
      String arg = (String) it.next();
      int ind = arg.indexOf('=');
      // Arguments without '=' are skipped without error.
      if (ind == -1) continue;
      String val = arg.substring(ind + 1);
      // The key ends at the first '=', so values may contain '='; "NULL" in any case removes the
      // attribute instead of being parsed.
      ido.set(arg.substring(0, ind), val.equalsIgnoreCase("NULL") ? null : IDObjectXMLHandler.getObject(val, group, false));
    }
  }
}
