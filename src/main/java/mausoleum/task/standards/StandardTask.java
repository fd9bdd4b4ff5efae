/*
 * Keeps each group's task definitions in a static map that init fills from the group's text file
 * and getStandardTasks reads. Both methods are synchronized on the class, so a reader sees the old
 * list or the new one, never a half-built one. A group that was never initialised reads as having
 * no tasks.
 */
package mausoleum.task.standards;

import de.mellerel.netobjects.tools.FileManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.util.PathStore;

/**
 * A group's standard task definition: a task named ivName that is due for each of the group's
 * cages every ivDays days. The definitions are the lines "name|days" of GROUP/standardtasks.txt
 * in the server's file area (clients save it with OASaveFile and the command
 * COM_STANDARD_TASKS_CHANGED).
 */
public class StandardTask
{
  /**
   * Maps group -> Vector of StandardTask. init replaces a group's whole entry each time it runs.
   */
  private static final HashMap cvTasksByGroup = new HashMap();

  public final String ivName;
  public final int ivDays;

  public StandardTask(String aName, int aDays)
  {
    ivName = aName;
    ivDays = aDays;
  }

  /**
   * Reads the group's definitions anew; lines that are no "name|days" with days above 0 are left out.
   */
  public static synchronized void init(String aGroup)
  {
    Vector tasks = new Vector();
    String s = FileManager.getStringFromFile(PathStore.checkForServerDirFilename(aGroup + "/standardtasks.txt"));
    // When no text comes back, the group gets an empty list, which still replaces earlier
    // definitions.
    if (s != null)
      for (Iterator it = java.util.Arrays.asList(s.split("\n")).iterator(); it.hasNext();)
      {
        // Splits on "|" after trimming the line. "Check|7" gives task Check every 7 days, while
        // "Check|0", "Check|x" and "a|b|c" are skipped.
        String[] f = ((String) it.next()).trim().split("\\|");
        try
        {
          if (f.length == 2 && f[0].length() != 0 && Integer.parseInt(f[1].trim()) > 0)
            tasks.add(new StandardTask(f[0], Integer.parseInt(f[1].trim())));
        }
        catch (NumberFormatException e)
        {
          // not a definition
        }
      }
    cvTasksByGroup.put(aGroup, tasks);
  }

  public static synchronized Vector getStandardTasks(String aGroup)
  {
    Vector v = (Vector) cvTasksByGroup.get(aGroup);
    // Returns a copy, so callers cannot change the cached list.
    return v == null ? new Vector() : new Vector(v);
  }
}
