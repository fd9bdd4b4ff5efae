/*
 * Stores the group name from the request in the handler's ivGroupNameHOSExtra field and always
 * finishes the request with no payload.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

/**
 * Server soll nun zu Gruppe x gehören.
 * 
 * @stereotype server-action
 */

public class OASetGroupForObjects extends OBRHAction {

  public OASetGroupForObjects() {
    super((byte) 81, 8);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    obrhs.ivGroupNameHOSExtra = (String) or.ivObject;
    obrhs.denyOrFinish(or, true, null);
  }
}
