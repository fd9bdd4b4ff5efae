/*
 * Reads a JVM system property by name, giving null for a null key instead of throwing.
 */
package de.mellerel.netobjects.java;

/**
 * Values defined for this process from outside (-Dkey=value).
 */
public class MCLK
{
  /**
   * The value defined for the key, null when none is.
   */
  public static String getDefinedVal(String aKey)
  {
    return aKey == null ? null : System.getProperty(aKey);
  }
}
