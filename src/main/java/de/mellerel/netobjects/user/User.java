/*
 * Models a group's user as an object of type 6 and checks login data against the group's current
 * users. Both login and the user check go through findUser, which compares name and encrypted
 * password by string equality and skips users that are not alive and visible. The check also fills
 * in the request's group if missing and answers with the user's properties, minus the password.
 */
package de.mellerel.netobjects.user;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.util.Babel;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A user of a group (type 6). USR_MODE is the status: 100 user, 200 transgenic service user,
 * 500 head of service, 600 head of a group; 1000 and 1001 are the administrator's login.
 * USR_PASSWORD holds StringHelper.encrypt of the password. A user that has ended or is hidden
 * (IDO_VISIBLE false) is disabled: it cannot log in.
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
    // new HashMap copies the map, so removing the password does not touch the stored user's
    // attributes.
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
    // Babel returns the key itself when it has no text, which marks an unknown status; for
    // example, mode 700 gives the UNKNOWN text followed by " (700)".
    return key.equals(s) ? Babel.get("UNKNOWN") + " (" + aMode + ")" : s;
  }

  /**
   * The enabled user of the group with that name and password (a HashMap with IDO_GROUP, USR_NAME
   * and USR_PASSWORD as the client encrypted it), null when there is none.
   */
  private static User findUser(Object aLoginData)
  {
    if (!(aLoginData instanceof HashMap)) return null;
    HashMap hm = (HashMap) aLoginData;
    Object name = hm.get("USR_NAME");
    Object password = hm.get("USR_PASSWORD");
    // IDO_GROUP must be a String, and a missing group is passed on as null.
    for (Iterator it = ObjectStore.getActualObjects(6, (String) hm.get("IDO_GROUP")).iterator(); it.hasNext();)
    {
      User u = (User) it.next();
      // Stored values default to "", and equals against a null name or password from the map is
      // false, so incomplete login data never match.
      if (u.isAliveAndVisible() && u.getString("USR_NAME", "").equals(name) && u.getString("USR_PASSWORD", "").equals(password)) return u;
    }
    return null;
  }

  /**
   * The user that logs in with the request's data (ivObject), null when the data fit no enabled user.
   */
  public static User handleLogin(ObjectRequest or)
  {
    return findUser(or.ivObject);
  }

  /**
   * Checks a user's name and password (ivObject as for the login, the group defaulting to the
   * request's); a fitting user's properties are put into ivObject.
   */
  public static boolean handleCheckUser(ObjectRequest or)
  {
    // The request's group is filled in only when the map names none, so a map that names a group
    // keeps it.
    if (or.ivObject instanceof HashMap && ((HashMap) or.ivObject).get("IDO_GROUP") == null) ((HashMap) or.ivObject).put("IDO_GROUP", or.ivGroup);
    User u = findUser(or.ivObject);
    if (u == null) return false;
    // The login data in ivObject are replaced, so the password digest the client sent is not sent
    // back.
    or.ivObject = u.getPropertiesHM();
    return true;
  }
}
