/*
 * Does the slow work of several server actions on a separate thread and reports back through the
 * connection's handler. An action creates the thread with a command name, and run switches on that
 * name. Each branch replaces the request's ivObject with its result and passes success or failure
 * to denyOrFinish, so the same request object goes back finished or denied. Any exception becomes
 * a denial. The demo import differs: it hands the request on to the action with code 29 and
 * returns without answering itself.
 */
package de.mellerel.netobjects.objectstore.requesthandler;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.datalayer.GroupFileManager;
import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.IDObjectXMLHandler;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.objectstore.actions.OBRHAction;
import de.mellerel.netobjects.session.Session;
import de.mellerel.netobjects.session.ShortSessionInfo;
import de.mellerel.netobjects.tools.FileManager;
import de.mellerel.netobjects.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mausoleum.cage.Cage;
import mausoleum.reports.LineEvaluationReportDeutschland1;
import mausoleum.reports.LineLicenseUsageReport;
import mausoleum.reports.TrafficReport;
import mausoleum.task.TaskCounter;
import mausoleum.util.PathStore;

/**
 * Runs a longer action in its own thread and answers the request from there. The group's
 * sessions: COM_GET_SESSION_INFOS -> Vector of ShortSessionInfo of all of them;
 * COM_GET_SESSIONS, ivObject from / ivExtraObject to (Long millis, to defaulting to from) -> of
 * those active in that span; COM_GET_SESSION_PROFILE, ivObject a session id (Long) -> its
 * command log (Vector of String). COM_SERV_CARE_START -> Vector of the objects the service cares
 * for; COM_LOAD_IMAGE, ivObject a file name in the group's folder -> its bytes. Reports:
 * COM_MOUSE_TRAFFIC_REPORT (from / to millis) -> TrafficReport; COM_LICENSE_USAGE_REPORT,
 * COM_LINE_USAGE_REPORT -> LineLicenseUsageReportSammler; COM_LINE_EVALUATION_REPORT ->
 * LineEvaluationReportSammlerD1, each over the request's group's licences or lines.
 */
public class OBRHS_WorkerThread extends Thread
{
  private final ObjectRequestHandlerServer ivHandler;
  private final ObjectRequest ivRequest;
  /**
   * Selects the branch in run; an unknown name is logged and the request is denied.
   */
  private final String ivCommand;

  public OBRHS_WorkerThread(ObjectRequestHandlerServer aHandler, ObjectRequest aRequest, String aCommand)
  {
    ivHandler = aHandler;
    ivRequest = aRequest;
    ivCommand = aCommand;
  }

  public void run()
  {
    ObjectRequest or = ivRequest;
    // This stays false on every path that breaks out without a result, so those requests are
    // denied.
    boolean ok = false;
    try
    {
      switch (ivCommand)
      {
        case "COM_DEMO_EXPORT":
          ok = demoExport(or);
          break;
        case "COM_DEMO_IMPORT":
          // The file name in ivExtraObject is resolved within the server's file area; an
          // unreadable file leaves zip null and the request is denied.
          byte[] zip = FileManager.getBytesFromFile(PathStore.checkForServerDirFilename(String.valueOf(or.ivExtraObject)));
          if (zip == null) break;
          or.ivExtraObject = zip;
          // The zip bytes replace the file name, and the request goes to action 29. The return
          // skips denyOrFinish, so answering is left to that action unless it throws.
          OBRHAction.getAction((byte) 29).handle(or, ivHandler);
          return;
        case "COM_GET_SESSION_INFOS":
        case "COM_GET_SESSIONS":
          Vector sessions = new Vector();
          // Type 4 objects are treated as sessions here; all of the group's are collected and cast
          // to Session below.
          ObjectStore.getAllObjects(4, or.ivGroup, sessions);
          Vector infos = new Vector();
          // Without Long values the span is 0..0, and to defaults to from; for example, from 1000
          // with no to gives the span 1000..1000.
          long from = or.ivObject instanceof Long ? ((Long) or.ivObject).longValue() : 0L;
          long to = or.ivExtraObject instanceof Long ? ((Long) or.ivExtraObject).longValue() : from;
          for (Iterator it = sessions.iterator(); it.hasNext();)
          {
            Session s = (Session) it.next();
            // A session without a start date gets Long.MIN_VALUE, so in practice only
            // liesWithinSessionTime can select it.
            long start = s.getDate("IDO_START_DATE") == null ? Long.MIN_VALUE : s.getDate("IDO_START_DATE").getTime();
            // COM_GET_SESSION_INFOS takes every session. COM_GET_SESSIONS takes those running at
            // from or started between from and to, both ends inclusive.
            if (ivCommand.equals("COM_GET_SESSION_INFOS") || s.liesWithinSessionTime(from) || (start >= from && start <= to))
              infos.add(new ShortSessionInfo(s));
          }
          or.ivObject = infos;
          ok = true;
          break;
        case "COM_GET_SESSION_PROFILE":
          // A non-Long ivObject throws here, and the catch below turns that into a denial.
          IDObject session = ObjectStore.getObjectDeadOrAlive(4, ((Long) or.ivObject).longValue(), or.ivGroup, null, false);
          ok = session != null;
          // The command list is copied into a new Vector, so the answer does not share the
          // session's own Vector; a session without commands answers an empty one.
          if (ok) or.ivObject = session.getVector(Session.COMMANDS) == null ? new Vector() : new Vector(session.getVector(Session.COMMANDS));
          break;
        case "COM_SERV_CARE_START":
          or.ivObject = getCaredObjects();
          ok = true;
          break;
        case "COM_LOAD_IMAGE":
          // Both paths are made canonical so that ".." and links are resolved before the
          // containment check.
          File dir = new File(GroupFileManager.getGroupDir(or.ivGroup)).getCanonicalFile();
          File image = new File(dir, String.valueOf(or.ivObject)).getCanonicalFile();
          // Only a file strictly below the group folder is read; the folder itself, or anything
          // outside it, gives null and a denial.
          or.ivObject = PathStore.isInside(dir, image) && !image.equals(dir) ? FileManager.getBytesFromFile(image.getPath()) : null;
          ok = or.ivObject != null;
          break;
        case "COM_MOUSE_TRAFFIC_REPORT":
          // Both bounds must be Longs; otherwise no report is made and the request is denied.
          ok = or.ivObject instanceof Long && or.ivExtraObject instanceof Long;
          if (ok) or.ivObject = TrafficReport.create(or);
          break;
        case "COM_LICENSE_USAGE_REPORT":
        case "COM_LINE_USAGE_REPORT":
          // One method serves both commands, and the boolean tells it whether the line usage
          // variant is wanted.
          or.ivObject = LineLicenseUsageReport.create(or.ivGroup, ivCommand.equals("COM_LINE_USAGE_REPORT"));
          ok = true;
          break;
        case "COM_LINE_EVALUATION_REPORT":
          or.ivObject = LineEvaluationReportDeutschland1.create(or.ivGroup);
          ok = true;
          break;
        default:
          // Leaves ok false, so the request is denied below.
          Log.error("Unknown worker command " + ivCommand, null, this);
      }
    }
    catch (Exception e)
    {
      // Failures from every branch end here, including one thrown by action 29 in the import
      // branch; the request is then denied below.
      Log.error("Worker command " + ivCommand + " failed", e, this);
      ok = false;
    }
    // This is the single answer for every branch except a demo import that reached its return.
    ivHandler.denyOrFinish(or, ok);
  }

  /**
   * The objects of other groups that stand in service rooms: each group's copies of service rooms,
   * the racks in them, their cages and the cages' current mice.
   */
  private static Vector getCaredObjects()
  {
    Vector res = new Vector();
    String[] groups = DataLayer.cvDataLayer.getGroupStringArray(false);
    for (int g = 0; g < groups.length; g++)
      for (Iterator rooms = ObjectStore.getActualObjects(10, groups[g]).iterator(); rooms.hasNext();)
      {
        IDObject room = (IDObject) rooms.next();
        // Rooms of the group named "service" are skipped, and so are rooms without an IDO_SERVID;
        // any nonzero IDO_SERVID marks a room to include.
        if ("service".equals(groups[g]) || room.getLong("IDO_SERVID", 0L) == 0L) continue;
        res.add(room);
        // All type 3 objects of the group are scanned again for each room, and a rack is included
        // when its RCK_ROOM equals the room's ID.
        for (Iterator racks = ObjectStore.getActualObjects(3, groups[g]).iterator(); racks.hasNext();)
        {
          IDObject rack = (IDObject) racks.next();
          if (rack.getLong("RCK_ROOM", 0L) == room.getID()) res.add(rack);
        }
        // The cages follow the room's racks, each cage followed directly by its current mice.
        for (Iterator cages = TaskCounter.getCagesInRoom(groups[g], room.getID()).iterator(); cages.hasNext();)
        {
          Cage cage = (Cage) cages.next();
          res.add(cage);
          res.addAll(cage.getActualMice());
        }
      }
    return res;
  }

  /**
   * Writes the group named by ivObject as a backup zip (the form OARestoreGroup reads:
   * Backup.xml with every object's line, the results' .roi/.troi files, the group's docs/
   * and .stxt files) to demo/GROUP.zip in the server's file area; ivObject becomes that path.
   */
  private static boolean demoExport(ObjectRequest or) throws Exception
  {
    // A non-String ivObject throws and leads to a denial; an unknown group returns false.
    String group = (String) or.ivObject;
    if (!DataLayer.groupExists(group)) return false;
    // The whole archive is built in memory. It is written to disk only after the zip stream is
    // closed, which writes the archive's central directory into bytes.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes))
    {
      StringBuilder xml = new StringBuilder();
      // Produces one line per object, with types in the order getAllTypes gives and each object's
      // XML followed by a newline.
      int[] types = IDObject.getAllTypes();
      for (int i = 0; i < types.length; i++)
        for (Iterator it = DataLayer.cvDataLayer.getAllObjects(group, types[i]).values().iterator(); it.hasNext();)
          xml.append(IDObjectXMLHandler.getXMLString((IDObject) it.next())).append('\n');
      zip.putNextEntry(new ZipEntry("Backup.xml"));
      zip.write(xml.toString().getBytes(StandardCharsets.UTF_8));
      Path results = new File(GroupFileManager.getResultsPath(group)).toPath();
      Path groupDir = new File(GroupFileManager.getGroupDir(group)).toPath();
      // Every regular file anywhere under the group folder is considered.
      for (Path p : Files.walk(groupDir).filter(Files::isRegularFile).toArray(Path[]::new))
      {
        String name = p.getFileName().toString();
        String rel = groupDir.relativize(p).toString().replace(File.separatorChar, '/');
        // .roi and .troi files under the results path go in flat, by file name alone. Files under
        // docs/ keep their path relative to the group folder, and .stxt files lying directly in
        // the group folder keep their name. Everything else is skipped; for example,
        // docs/img/p.png stays docs/img/p.png, while an .stxt file in a subfolder is left out.
        String entry = p.startsWith(results) && (name.endsWith(".roi") || name.endsWith(".troi")) ? name
                       : rel.startsWith("docs/") || (name.endsWith(".stxt") && rel.equals(name)) ? rel : null;
        if (entry == null) continue;
        zip.putNextEntry(new ZipEntry(entry));
        zip.write(Files.readAllBytes(p));
      }
    }
    // The answer carries this relative path, while the bytes are saved at its location within the
    // server's file area.
    String path = "demo/" + group + ".zip";
    or.ivObject = path;
    return FileManager.saveBytesToFile(PathStore.checkForServerDirFilename(path), bytes.toByteArray());
  }
}
