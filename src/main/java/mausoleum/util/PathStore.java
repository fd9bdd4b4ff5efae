/*
 * Resolves paths given by clients against the files folder under the data directory and refuses
 * any path that leaves it. checkForServerDirFilename creates the folder first. It then
 * canonicalises paths so that links and ".." are resolved before isInside compares prefixes.
 */
package mausoleum.util;

import de.mellerel.netobjects.datalayer.GroupFileManager;
import de.mellerel.netobjects.tools.FileManager;

import java.io.File;

/**
 * The server's file area for clients: the folder files/ in the data folder. Clients name paths
 * relative to it; it also holds each group's reports (GROUP/reports).
 */
public class PathStore
{
  public static String getServerDir()
  {
    return GroupFileManager.cvDataDir + "/files";
  }

  /**
   * The server path of a client's path (a path that already lies in the file area stays as it
   * is); null when it would lead outside the file area.
   */
  public static String checkForServerDirFilename(String aPath)
  {
    try
    {
      FileManager.prepareDirs(getServerDir());
      File base = new File(getServerDir()).getCanonicalFile();
      // A path that already lies inside the base is kept. With base /d/files, "/d/files/lab/x"
      // comes back in its canonical form.
      if (isInside(base, new File(aPath).getCanonicalFile())) return new File(aPath).getCanonicalPath();
      File f = new File(base, aPath).getCanonicalFile();
      // Otherwise the path is taken as relative to the base. "lab/../../x" canonicalises outside
      // the base and gives null.
      return isInside(base, f) ? f.getPath() : null;
    }
    catch (Exception e)
    {
      // Any failure, including one while creating the folder, gives null.
      return null;
    }
  }

  /**
   * aFile (canonical) is aBase (canonical) or lies below it.
   */
  public static boolean isInside(File aBase, File aFile)
  {
    // The separator suffix stops a sibling such as files2 from passing as lying inside files.
    return aFile.equals(aBase) || aFile.getPath().startsWith(aBase.getPath() + File.separator);
  }
}
