/*
 * Static accessors that give the client's display settings from Preferences.
 */
package mausoleum.main;

import mausoleum.cage.colors.CageColorManager;
import mausoleum.requester.preferences.Preferences;

/**
 * The client's settings in force, from the user's preferences.
 */
public class DefaultManager
{
  public static int getCageDisplayMode()
  {
    return Preferences.cvCageDisplayMode;
  }

  public static int[] getColorModes()
  {
    // With no color modes in the preferences, every mode CageColorManager offers is used.
    return Preferences.cvColorModes != null ? Preferences.cvColorModes : CageColorManager.getAllPossibleCageColorModes();
  }
}
