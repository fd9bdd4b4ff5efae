/*
 * Writes timestamped log lines to standard error, filtered by one process-wide minimum level that
 * starts at LOG. All level methods go through a single synchronized write, so lines written
 * through Log by different threads do not mix. A throwable's stack trace follows right after its
 * message.
 */
package de.mellerel.netobjects.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log output on the console. Levels, lowest first: 0 subdebug, 1 debug, 2 log, 3 warn, 4 error.
 * Only messages at or above the minimum level are written.
 */
public class Log
{
  public static final int SUBDEBUG = 0;
  public static final int DEBUG    = 1;
  public static final int LOG      = 2;
  public static final int WARN     = 3;
  public static final int ERROR    = 4;

  /**
   * This array is indexed by level, so it must stay in the order of the constants 0 to 4.
   */
  private static final String[] NAMES = { "SUBDEBUG", "DEBUG", "LOG", "WARN", "ERROR" };

  private static int cvMinLevel = LOG;

  /**
   * Sets the minimum level; a level that does not exist is refused with false.
   */
  public static boolean setDebugLevel(int aLevel)
  {
    if (aLevel < SUBDEBUG || aLevel > ERROR) return false;
    cvMinLevel = aLevel;
    return true;
  }

  public static boolean shouldLog(int aLevel)
  {
    // For example, with the default minimum LOG (2), debug (1) is dropped and warn (3) is written.
    return aLevel >= cvMinLevel;
  }

  public static void subdebug(String aMsg, Object aSource) { write(SUBDEBUG, aMsg, null, aSource); }

  public static void debug(String aMsg, Object aSource) { write(DEBUG, aMsg, null, aSource); }

  public static void log(String aMsg, Object aSource) { write(LOG, aMsg, null, aSource); }

  public static void warn(String aMsg, Object aSource) { write(WARN, aMsg, null, aSource); }

  public static void error(String aMsg, Throwable aThrowable, Object aSource) { write(ERROR, aMsg, aThrowable, aSource); }

  private static synchronized void write(int aLevel, String aMsg, Throwable aThrowable, Object aSource)
  {
    if (!shouldLog(aLevel)) return;
    // A Class argument is named by itself, any other object by its class; for example, a worker
    // thread passing this is named by its thread class.
    String source = aSource == null ? "" : (aSource instanceof Class ? ((Class) aSource).getName() : aSource.getClass().getName());
    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    System.err.println(time + " " + NAMES[aLevel] + " [" + source + "] " + aMsg);
    if (aThrowable != null) aThrowable.printStackTrace();
  }
}
