/*
 * Stores named integer settings in one properties file. It reloads the file on every read and
 * rewrites it whole on every write. Both public methods are synchronized, so one set cannot
 * interleave with another set's load and store.
 */
package mausoleum.util;

import de.mellerel.netobjects.datalayer.GroupFileManager;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * The server's configuration ints by name, kept in config.properties in the data folder.
 */
public class Standards
{
  private static String getFile()
  {
    return GroupFileManager.cvDataDir + "/config.properties";
  }

  private static Properties load()
  {
    // A missing or unreadable file yields empty properties, so every name reads as unset.
    Properties p = new Properties();
    try (FileInputStream in = new FileInputStream(getFile()))
    {
      p.load(in);
    }
    catch (Exception e)
    {
      // nothing set yet
    }
    return p;
  }

  /**
   * The int named by ivObject; 0 when none is set.
   */
  public static synchronized int getConfigInt(ObjectRequest or)
  {
    // A stored value that is not an integer throws NumberFormatException here.
    return Integer.parseInt(load().getProperty(String.valueOf(or.ivObject), "0"));
  }

  /**
   * Sets the int named by ivObject to ivExtraObject (an Integer).
   */
  public static synchronized boolean setConfigInt(ObjectRequest or)
  {
    // Refuses other types without touching the file.
    if (!(or.ivObject instanceof String) || !(or.ivExtraObject instanceof Integer)) return false;
    Properties p = load();
    p.setProperty((String) or.ivObject, or.ivExtraObject.toString());
    try (FileOutputStream out = new FileOutputStream(getFile()))
    {
      // Rewrites every property, including those set by earlier calls, because p was loaded first.
      p.store(out, null);
      return true;
    }
    catch (Exception e)
    {
      Log.error("Could not store config", e, Standards.class);
      return false;
    }
  }
}
