/*
 * Wraps whole-file reads and writes so that callers get null or false instead of exceptions. Every
 * write goes through write, which first creates any missing parent folders and then either
 * overwrites or appends.
 */
package de.mellerel.netobjects.tools;

import de.mellerel.netobjects.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mausoleum.util.PathStore;

/**
 * Reading and writing whole files. Texts are UTF-8. Failures are logged and answered with
 * false or null.
 */
public class FileManager
{
  public static byte[] getBytesFromFile(String aPath)
  {
    try
    {
      // A failed read is logged only at debug level, while a failed write is logged as an error.
      return Files.readAllBytes(new File(aPath).toPath());
    }
    catch (Exception e)
    {
      Log.debug("Could not read " + aPath + ": " + e, FileManager.class);
      return null;
    }
  }

  public static String getStringFromFile(String aPath)
  {
    byte[] b = getBytesFromFile(aPath);
    return b == null ? null : new String(b, StandardCharsets.UTF_8);
  }

  public static boolean saveBytesToFile(String aPath, byte[] aBytes)
  {
    return write(aPath, aBytes, false);
  }

  public static boolean saveStringToFile(String aPath, String aS)
  {
    return write(aPath, aS.getBytes(StandardCharsets.UTF_8), false);
  }

  /**
   * Appends aS to a file of the server's file area (PathStore); false for a path outside it.
   * Files are written with their folders.
   */
  public static boolean appendStringToServerFile(String aPath, String aS)
  {
    // A path the store does not turn into a server path comes back null and is answered with
    // false, without any write.
    String path = PathStore.checkForServerDirFilename(aPath);
    return path != null && appendStringToFile(path, aS);
  }

  public static boolean appendStringToFile(String aPath, String aS)
  {
    return write(aPath, aS.getBytes(StandardCharsets.UTF_8), true);
  }

  public static void prepareDirs(String aDir)
  {
    new File(aDir).mkdirs();
  }

  public static void prepareDirsForFile(String aPath)
  {
    // The path is made absolute first so that a bare file name still has a parent, namely the
    // working folder.
    File parent = new File(aPath).getAbsoluteFile().getParentFile();
    if (parent != null) parent.mkdirs();
  }

  private static boolean write(String aPath, byte[] aBytes, boolean aAppend)
  {
    if (aPath != null) prepareDirsForFile(aPath);
    // With aAppend false, an existing file is truncated before writing.
    try (FileOutputStream out = new FileOutputStream(aPath, aAppend))
    {
      out.write(aBytes);
      return true;
    }
    catch (Exception e)
    {
      Log.error("Could not write " + aPath, e, FileManager.class);
      return false;
    }
  }
}
