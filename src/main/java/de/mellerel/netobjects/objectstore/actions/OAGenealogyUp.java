/*
 * Answers the upward genealogy request through OAGenealogyDown.handleGENEALOGY with up set to
 * true, denying when that returns false.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public class OAGenealogyUp extends OBRHAction {
  public OAGenealogyUp() {
    super((byte) 48, 8);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    obrhs.denyOrFinish(or, OAGenealogyDown.handleGENEALOGY(or, true));
  }
}
