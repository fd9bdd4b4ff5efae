/*
 * Recursively walks a directory tree from the given path and prints matching media files.
 * Directory paths are printed down to depth two. Each file whose lower-cased name ends with one of
 * the listed suffixes is printed under a header for its directory. The static lastDir is shared
 * across the recursion to decide when that header is needed.
 */
package mausoleum.extras;

import java.io.File;

public class FilesSearcher {

  /**
   * Matching is effectively case-insensitive, because file names are lower-cased before comparison
   * and all suffixes are lower case.
   */
  private static final String[] SUFF = new String[] {
    ".mpg", ".mpeg", ".avi", ".mov", ".wmv",  // Videos
    ".mp2", ".mpe", ".ogg", ".rm",
    ".jpg", ".jpeg", ".tiff" };

  /**
   * Holds the last directory whose header was printed. If a subdirectory with matches is visited
   * between two matches in the same directory, that directory's header is printed again.
   */
  private static String lastDir = null;

  public static void main(String[] args) {

    if (args.length != 1) {
      System.out.println("Usage java mausoleum.extras.FilesSearcher [PATH]");
      System.exit(0);
    }

    checkDir(args[0],0);

    System.exit(0);

 }

  private static void checkDir(String pDir,int pLevel) {
    // Levels 0, 1 and 2 are echoed, meaning the root and the two levels below it.
    if (pLevel < 3) {
        System.out.println(pDir);
    }

    File f = new File(pDir);
    boolean tIsDir = f.isDirectory();

    if (tIsDir) {

      String[] tFiles = f.list();

      // File.list returns null when the directory cannot be read, so such directories are skipped
      // silently.
      if (tFiles != null) {
        for (int i = 0; i < tFiles.length; i++) {

          String tFullPath = pDir + "/" + tFiles[i];

          File f2 = new File(tFullPath);

          if (! f2.isDirectory()) {
            String s = tFiles[i].toLowerCase();
            for (int j = 0; j < SUFF.length; j++) {
              if (s.endsWith(SUFF[j])) {

                // print just the first time this Dir appeared
                if (! pDir.equals(lastDir)) {
                  System.out.println(" > " + pDir);
                  lastDir = pDir;
                }

                System.out.println("  >> "  + tFiles[i]);
                // Stops at the first matching suffix, so each file is printed once.
                break;
              }
            }

          } else {
            // ist Verzeichnis
            checkDir(tFullPath,pLevel + 1);
          }
        }
      }
    }

  }
}
