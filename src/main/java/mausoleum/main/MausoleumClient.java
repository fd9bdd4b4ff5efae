package mausoleum.main;

import de.mellerel.netobjects.user.User;

/**
 * The logged-in user's role on the client side: its USR_MODE, set after the login.
 */
public class MausoleumClient
{
  public static int cvUserMode = 0;

  public static boolean isHeadOfService()
  {
    return cvUserMode == User.MODE_HEAD_OF_SERVICE;
  }
}
