/*
 * Static user state for the client: the login fills it, and the role checks read it.
 */
package mausoleum.main;

import de.mellerel.netobjects.user.User;

/**
 * The logged-in user on the client side: its USR_MODE and group, set after the login.
 */
public class MausoleumClient
{
  /**
   * 0 until the login sets the user's mode.
   */
  public static int cvUserMode = 0;
  public static String cvGroup = null;

  /**
   * A regular user or the transgenic service.
   */
  public static boolean isRegularOrTGService()
  {
    // True for both a regular user and the transgenic service.
    return cvUserMode == User.MODE_USER || cvUserMode == User.MODE_TG_SERVICE;
  }

  public static boolean isHeadOfService()
  {
    return cvUserMode == User.MODE_HEAD_OF_SERVICE;
  }
}
