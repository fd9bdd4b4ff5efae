/*
 * Holds the client's colour-mode choices in static fields shared across the whole client.
 * setCageDisplayMode only stores the value.
 */
package mausoleum.requester.preferences;

/**
 * The client user's choices: the cage display (colour) mode and the colour modes offered
 * (null: all the role may use).
 */
public class Preferences
{
  public static int cvCageDisplayMode = 13;
  public static int[] cvColorModes = null;

  public static void setCageDisplayMode(int aMode)
  {
    cvCageDisplayMode = aMode;
  }
}
