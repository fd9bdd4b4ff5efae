/*
 * Sets the minimum log level to the Integer in the request. Only if Log accepts that level is the
 * value also written to data/minloglevel.txt so it survives a restart.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.tools.FileManager;
import de.mellerel.netobjects.util.Log;

/**
 * Setzt die minimale Debug-Ausgabe.<br>
 * Wird persistiert.
 * 
 * @stereotype server-action
 */

public class OASetMinLogLevel extends OBRHAction {

  public OASetMinLogLevel() {
    super((byte) 62, 4);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    boolean finishIt = false;
    Integer loglevel = (Integer) or.ivObject;
    // A null level, or one that Log rejects, leaves the file unchanged and denies the request.
    if (loglevel != null && Log.setDebugLevel(loglevel.intValue())) {
      // The data directory is prepared before the file inside it is written.
      FileManager.prepareDirs("data");
      FileManager.saveStringToFile("data/minloglevel.txt", loglevel.toString()); // persistieren, dass er auch nach Restart aktuell ist
      finishIt = true;
    }
    obrhs.denyOrFinish(or, finishIt);
  }

}
