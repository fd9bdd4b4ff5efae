package de.mellerel.netobjects.user;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.util.Babel;

import java.util.HashMap;
import java.util.Map;

/**
 * A user of a group (type 6). USR_MODE is the status: 100 user, 200 transgenic service user,
 * 500 head of service, 600 head of a group; 1000 and 1001 are the administrator's login.
 * USR_PASSWORD holds StringHelper.encrypt of the password.
 */
public class User extends IDObject
{
  private static final long serialVersionUID = 1L;

  public static final int MODE_USER = 100;
  public static final int MODE_TG_SERVICE = 200;
  public static final int MODE_HEAD_OF_SERVICE = 500;
  public static final int MODE_HEAD_OF_GROUP = 600;

  /**
   * The user's attributes for the client, without the password.
   */
  public Object getPropertiesHM()
  {
    HashMap hm = new HashMap(getAttributes());
    hm.remove("USR_PASSWORD");
    return hm;
  }

  /**
   * The text of a status (USR_MODE).
   */
  public static String getStringForStatus(int aMode)
  {
    String key = "USR_STATUS_" + aMode;
    String s = Babel.get(key);
    return key.equals(s) ? Babel.get("UNKNOWN") + " (" + aMode + ")" : s;
  }
}
