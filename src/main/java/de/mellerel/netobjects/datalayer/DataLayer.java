/*
 * Persists groups and their objects as files and hands out ids per group and type. Folder paths
 * come from GroupFileManager. Each save appends one XML line, and getAllObjects reads the lines
 * back into a Hashtable keyed by id, so the last line of an id wins. Last ids are cached per group
 * in a Properties object, loaded lazily and rewritten on every change, through synchronized
 * methods. addGroup creates the folders before asking for the first user's id, since
 * provideNewIDToIDObject refuses a group whose objects folder does not exist.
 */
package de.mellerel.netobjects.datalayer;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.IDObjectXMLHandler;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.tools.FileManager;
import de.mellerel.netobjects.user.User;
import de.mellerel.netobjects.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Keeps the groups and their objects in files under the data folder (GroupFileManager):
 * data/GROUP/objects/TYPE.xml holds one XML line per saved state of an object, the last line
 * of an id being the current one; data/GROUP/lastids.properties the last id given per type;
 * data/GROUP/disabled marks a disabled group. Ids are given per group and type and never
 * reused.
 */
public class DataLayer
{
  /**
   * The instance that digestSingleObject and CommandManagerExecutive call; it must be set before
   * those calls, or they fail with a NullPointerException.
   */
  public static DataLayer cvDataLayer = null;

  /** false after shutdown: nothing is written any more */
  public static boolean cvActive = true;

  /** setting mausoleum.usedb (default false): searches read the stored objects, not memory */
  public static boolean USE_DB = Boolean.getBoolean("mausoleum.usedb");

  /**
   * Maps a group name to its Properties of last ids, with the type number as key and the id as
   * value. getIDs fills it on first use and nothing removes entries.
   */
  private final HashMap ivLastIDs = new HashMap();

  // ------------------------------------------------------------------ groups

  /**
   * A group name is letters, digits, '_', '-' and '.', not starting with '.'; "Administrator" is
   * the administrator's login, no group.
   */
  public static boolean isValidGroupName(String aGroup)
  {
    // For example, "lab-1.a" passes, while ".hidden" and "a b" fail. Because the first character
    // may not be '.', "." and ".." can never become folder names.
    return aGroup != null && aGroup.matches("[A-Za-z0-9_\\-][A-Za-z0-9_.\\-]*") && !"Administrator".equals(aGroup);
  }

  public static boolean groupExists(String aGroup)
  {
    // Existence is judged by the objects folder, so a group folder holding only lastids.properties
    // does not count as a group.
    return isValidGroupName(aGroup) && new File(GroupFileManager.getObjectsDir(aGroup)).isDirectory();
  }

  /**
   * Makes a new group with its folders and, if given, its first user (which gets an id and is
   * saved). false when the name is not valid or the group exists.
   */
  public synchronized boolean addGroup(String aGroup, User aFirstUser)
  {
    // Checked first so that prepareGroupDir never creates folders for an invalid name or over an
    // existing group.
    if (!isValidGroupName(aGroup) || groupExists(aGroup)) return false;
    GroupFileManager.prepareGroupDir(aGroup);
    if (aFirstUser != null)
    {
      aFirstUser.set("IDO_GROUP", aGroup);
      // If no id can be given, the folders stay created and false is returned, so the group then
      // exists without a first user.
      if (!provideNewIDToIDObject(aFirstUser)) return false;
      saveIDObject(aFirstUser);
    }
    return true;
  }

  public boolean isGroupEnabled(String aGroup)
  {
    return groupExists(aGroup) && !new File(GroupFileManager.getGroupDir(aGroup), "disabled").exists();
  }

  /**
   * The animal facility's group "service" cannot be disabled; every other existing group can.
   */
  public static boolean canBeDisabled(String aGroup)
  {
    return groupExists(aGroup) && !"service".equals(aGroup);
  }

  public synchronized boolean enDisAbleGroup(String aGroup, boolean aEnable) throws Exception
  {
    File marker = new File(GroupFileManager.getGroupDir(aGroup), "disabled");
    // Both directions return true when the marker is already in the wanted state, so a repeated
    // call still gives true; createNewFile may throw an IOException, which is passed on.
    if (aEnable) return groupExists(aGroup) && (!marker.exists() || marker.delete());
    return canBeDisabled(aGroup) && (marker.exists() || marker.createNewFile());
  }

  /**
   * The group names, sorted; with aOnlyEnabled the enabled ones only.
   */
  public String[] getGroupStringArray(boolean aOnlyEnabled)
  {
    // list() gives null when the data folder is missing or unreadable, and the result is then an
    // empty array; plain files and invalid names in the folder are dropped by groupExists.
    String[] names = new File(GroupFileManager.cvDataDir).list();
    Vector res = new Vector();
    if (names != null)
    {
      Arrays.sort(names);
      for (int i = 0; i < names.length; i++)
        if (groupExists(names[i]) && (!aOnlyEnabled || isGroupEnabled(names[i]))) res.add(names[i]);
    }
    return (String[]) res.toArray(new String[res.size()]);
  }

  public Enumeration getAllGroupnames(boolean aOnlyEnabled)
  {
    return new Vector(Arrays.asList(getGroupStringArray(aOnlyEnabled))).elements();
  }

  /**
   * The group names as a set, e.g. the enabled ones to tell them from all.
   */
  public Object getGroups(boolean aOnlyEnabled)
  {
    return new HashSet(Arrays.asList(getGroupStringArray(aOnlyEnabled)));
  }

  /**
   * The types that have objects in the group, in the order of IDObject's type table.
   */
  public static int[] getTypen(String aGroup)
  {
    // Asks the object store rather than the files, so only objects already in memory count.
    int[] all = IDObject.getAllTypes();
    Vector v = new Vector();
    for (int i = 0; i < all.length; i++)
    {
      Vector objs = new Vector();
      ObjectStore.getAllObjects(all[i], aGroup, objs);
      if (!objs.isEmpty()) v.add(Integer.valueOf(all[i]));
    }
    int[] res = new int[v.size()];
    for (int i = 0; i < res.length; i++) res[i] = ((Integer) v.get(i)).intValue();
    return res;
  }

  // ------------------------------------------------------------------ ids

  private Properties getIDs(String aGroup)
  {
    Properties p = (Properties) ivLastIDs.get(aGroup);
    if (p == null)
    {
      // A missing or unreadable file leaves an empty Properties, which is cached as well, so the
      // file is read at most once per group for the life of this instance.
      p = new Properties();
      try (FileInputStream in = new FileInputStream(GroupFileManager.getGroupDir(aGroup) + "/lastids.properties"))
      {
        p.load(in);
      }
      catch (Exception e)
      {
        // a new group has given no ids yet
      }
      ivLastIDs.put(aGroup, p);
    }
    return p;
  }

  public synchronized long getLastID(String aGroup, int aType)
  {
    // Without an entry the last id is getFirstID - 1, so the first id handed out is getFirstID;
    // with the default 1, an unused type reports 0 and then gives 1.
    return Long.parseLong(getIDs(aGroup).getProperty(String.valueOf(aType), String.valueOf(getFirstID(aGroup, aType) - 1)));
  }

  /**
   * The first id a group gives for a type.
   */
  protected long getFirstID(String aGroup, int aType)
  {
    // Affects only types that have no stored entry yet; ids already stored are unchanged.
    return 1L;
  }

  /**
   * Keeps the last id at least aID, so that an id read from a file or a backup is not given again.
   */
  public synchronized void registerID(String aGroup, int aType, long aID)
  {
    // Only ever raises the stored value: with last id 10, registering 7 changes nothing, while
    // registering 15 stores 15, so the next new id is 16.
    if (aGroup != null && aID > getLastID(aGroup, aType)) storeLastID(aGroup, aType, aID);
  }

  private void storeLastID(String aGroup, int aType, long aID)
  {
    Properties p = getIDs(aGroup);
    // The cached value is set before the write, so if the write fails it is only logged and the id
    // still counts as given until the process ends.
    p.setProperty(String.valueOf(aType), String.valueOf(aID));
    // Creates the group folder if needed, since the file is written straight into it.
    FileManager.prepareDirs(GroupFileManager.getGroupDir(aGroup));
    try (FileOutputStream out = new FileOutputStream(GroupFileManager.getGroupDir(aGroup) + "/lastids.properties"))
    {
      p.store(out, null);
    }
    catch (Exception e)
    {
      Log.error("Could not store ids of " + aGroup, e, DataLayer.class);
    }
  }

  /**
   * Gives the object the next id of its group and type; false without a group or type, or for a
   * group that does not exist (so nothing is made for it).
   */
  public synchronized boolean provideNewIDToIDObject(IDObject aObject)
  {
    String group = aObject.getGroup();
    int type = aObject.getType();
    if (group == null || type == -1 || !groupExists(group)) return false;
    long id = getLastID(group, type) + 1;
    // The id is stored before it is set on the object, so it is never handed out again even if the
    // object is never saved.
    storeLastID(group, type, id);
    aObject.setLong("IDO_ID", id);
    return true;
  }

  // ------------------------------------------------------------------ objects

  private static String getObjectFile(String aGroup, int aType)
  {
    // With cvDataDir "data", group "lab" and type 1 give data/lab/objects/1.xml.
    return GroupFileManager.getObjectsDir(aGroup) + "/" + aType + ".xml";
  }

  /**
   * Writes the object's current state; refused after shutdown or for an object without id or group.
   */
  public synchronized void saveIDObject(IDObject aObject)
  {
    // With the default getFirstID of 1 a given id is never 0, so an id of 0 marks an object that
    // never got one.
    if (!cvActive || aObject.getID() == 0L || aObject.getGroup() == null)
    {
      Log.error("Object not saved: " + aObject.getBrowseName() + " of " + aObject.getGroup(), null, DataLayer.class);
      return;
    }
    // Appends rather than rewriting, so the file grows with every save, and getAllObjects relies
    // on later lines replacing earlier ones.
    FileManager.appendStringToFile(getObjectFile(aObject.getGroup(), aObject.getType()),
                                         IDObjectXMLHandler.getXMLString(aObject) + "\n");
  }

  /**
   * Every stored object of the group and type, dead or alive, by id (Long), read from the files.
   */
  public synchronized Hashtable getAllObjects(String aGroup, int aType)
  {
    Hashtable res = new Hashtable();
    File f = new File(getObjectFile(aGroup, aType));
    if (!f.exists()) return res;
    try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)))
    {
      String line;
      while ((line = in.readLine()) != null)
      {
        if (line.startsWith("<I"))
        {
          IDObject ido = IDObjectXMLHandler.initObjectFromXMLString(line, aGroup, this);
          // A later line with the same id replaces the earlier entry, so each id ends up with its
          // last saved state.
          res.put(Long.valueOf(ido.getID()), ido);
        }
      }
    }
    catch (Exception e)
    {
      // A line that fails to parse ends the reading here, and the objects read up to that point
      // are still returned.
      Log.error("Could not read " + f, e, DataLayer.class);
    }
    return res;
  }

  /**
   * Saves an object that is new to the server and puts it into the object store.
   */
  public static void digestSingleObject(IDObject aObject)
  {
    // Saved before being stored; a save that saveIDObject refuses is only logged, and the object
    // still goes into the store.
    cvDataLayer.saveIDObject(aObject);
    ObjectStore.putObject(aObject);
  }

  /**
   * Called once a group's objects are in the object store.
   */
  public void groupLoaded(String aGroup)
  {
  }
}
