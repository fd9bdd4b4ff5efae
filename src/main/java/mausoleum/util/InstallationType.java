/*
 * Mouse unless the system property mausoleum.fish is "true" in any case. The property is read anew
 * on every call.
 */
package mausoleum.util;

/**
 * What the installation keeps: mice, or fish with setting mausoleum.fish.
 */
public class InstallationType
{
  public static boolean isMouse()
  {
    return !Boolean.getBoolean("mausoleum.fish");
  }
}
