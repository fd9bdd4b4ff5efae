/*
 * Builds the relative paths of a group's folders and files and creates those folders for a new
 * group. Nothing here checks the group name, so callers must pass a valid one.
 */
package de.mellerel.netobjects.datalayer;

import de.mellerel.netobjects.tools.FileManager;

import mausoleum.util.PathStore;

/**
 * Where a group's files lie: one folder per group under the data folder (data/ in the current
 * directory).
 */
public class GroupFileManager
{
  /**
   * Relative to the working directory; if it is changed at runtime, every path built afterwards
   * moves with it.
   */
  public static String cvDataDir = "data";

  public static String getGroupDir(String aGroup)
  {
    return cvDataDir + "/" + aGroup;
  }

  public static String getObjectsDir(String aGroup)
  {
    return getGroupDir(aGroup) + "/objects";
  }

  /**
   * In the server's file area, where clients read them.
   */
  public static String getReportsDir(String aGroup)
  {
    // Unlike the other paths, this one lies outside cvDataDir.
    return PathStore.getServerDir() + "/" + aGroup + "/reports";
  }

  public static String getResultsPath(String aGroup)
  {
    return getGroupDir(aGroup) + "/results";
  }

  public static String getPreferencesPath(String aGroup, Long aUserID)
  {
    // User id 7 in group "lab" gives data/lab/prefs/7.xml; a null id gives "null.xml".
    return getGroupDir(aGroup) + "/prefs/" + aUserID + ".xml";
  }

  public static void prepareGroupDir(String aGroup)
  {
    FileManager.prepareDirs(getObjectsDir(aGroup));
    FileManager.prepareDirs(getReportsDir(aGroup));
    FileManager.prepareDirs(getResultsPath(aGroup));
    FileManager.prepareDirs(getGroupDir(aGroup) + "/prefs");
  }
}
