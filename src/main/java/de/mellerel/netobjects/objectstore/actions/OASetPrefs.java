/*
 * Stores the preference bytes from ivExtraObject in the preferences file of the request's group,
 * for the user id given as a Long in ivObject.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.datalayer.GroupFileManager;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.tools.FileManager;

/**
 * Speichert XML-Preferences pro uid ab.
 * 
 * @stereotype server-action
 */

public class OASetPrefs extends OBRHAction {

  public OASetPrefs() {
    super((byte) 24, 8);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    boolean finishIt = false;
    // Group, user id and bytes must all be present; if any is null nothing is written. Both that
    // case and a failed write deny the request.
    if ((or.ivGroup != null) && (or.ivObject != null) && (or.ivExtraObject != null)) {
      Long uid = (Long) or.ivObject;
      finishIt = FileManager.saveBytesToFile(GroupFileManager.getPreferencesPath(or.ivGroup, uid), (byte[]) or.ivExtraObject);
    }
    obrhs.denyOrFinish(or, finishIt);
  }
}
