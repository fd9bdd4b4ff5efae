/*
 * main marks the process as the server, chooses the port and calls start. start sets the
 * administrator password and log level, installs the data layer before loading groups, initialises
 * per-group tasks and colours once groups exist, registers actions, and opens the port last, so no
 * request arrives during setup.
 */
package mausoleum.main;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.datalayer.GroupFileManager;
import de.mellerel.netobjects.network.server.ServerPortal;
import de.mellerel.netobjects.objectstore.ObjectPortal;
import de.mellerel.netobjects.objectstore.actions.OBRHAction;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.tools.FileManager;
import de.mellerel.netobjects.tools.StringHelper;
import de.mellerel.netobjects.util.Log;

import mausoleum.cage.colors.GroupColorManager;
import mausoleum.datalayer.DataLayerMausoleum;
import mausoleum.task.standards.StandardTask;

/**
 * Starts the server in the current directory's data/ folder. Settings (system properties):
 * mausoleum.port (or the first argument; default 7070), mausoleum.adminpw (the first
 * administrator password, used while data/madmpw.txt does not exist), mausoleum.armis (the
 * link to the animal-facility system, default off), mausoleum.usedb (searches on the stored
 * objects, default off).
 */
public class MausoleumServer
{
  public static final int DEFAULT_PORT = 7070;

  public static boolean hasArmis()
  {
    // True only when the property is "true", case ignored.
    return Boolean.getBoolean("mausoleum.armis");
  }

  public static void main(String[] args) throws Exception
  {
    ProcessDefinition.setRole(ProcessDefinition.SERVER);
    // The first argument wins over the property; a non-numeric argument throws and stops startup.
    // A missing or bad property value gives 7070.
    int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("mausoleum.port", DEFAULT_PORT).intValue();
    System.out.println("Server listening on port " + start(port));
  }

  /**
   * Reads the settings files, loads every group, registers the actions and listens on the port
   * (0: a free one). Returns the port.
   */
  public static int start(int aPort) throws Exception
  {
    String dir = GroupFileManager.cvDataDir;
    FileManager.prepareDirs(dir);
    // An existing file wins; the property is only used when the file is absent.
    String pw = FileManager.getStringFromFile(dir + "/madmpw.txt");
    if (pw == null && System.getProperty("mausoleum.adminpw") != null)
    {
      // Stored encrypted, so the plain text of the property is not written to disk.
      pw = StringHelper.encrypt(System.getProperty("mausoleum.adminpw"));
      FileManager.saveStringToFile(dir + "/madmpw.txt", pw);
    }
    // Startup continues without a password, and the admin password stays null.
    if (pw == null) Log.warn("No administrator password: set mausoleum.adminpw", MausoleumServer.class);
    // Trimmed to drop line endings from the file.
    ObjectRequestHandlerServer.cvAktAdminPassword = pw == null ? null : pw.trim();
    String level = FileManager.getStringFromFile(dir + "/minloglevel.txt");
    // The level file is optional, but non-numeric content throws and stops startup.
    if (level != null) Log.setDebugLevel(Integer.parseInt(level.trim()));

    // Must be in place before loadAllGroups and getGroupStringArray.
    DataLayer.cvDataLayer = new DataLayerMausoleum();
    ObjectPortal.loadAllGroups();
    String[] groups = DataLayer.cvDataLayer.getGroupStringArray(false);
    // Runs after the groups are loaded so that each group's data exists.
    for (int i = 0; i < groups.length; i++) StandardTask.init(groups[i]);
    GroupColorManager.init();
    OBRHAction.registerAll();
    // Returns the port actually bound, which matters when 0 was passed.
    return ServerPortal.start(aPort);
  }
}
