/*
 * Answers every ping request at once as finished, with the string "PONG" as payload; no server
 * state is read or changed.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

/**
 * Der Client pingt den Server an und kriegt "PONG" zurueck.
 * 
 * @stereotype server-action
 */

public class OAPing extends OBRHAction {

  public OAPing() {
    super((byte) 68, 15);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    obrhs.denyOrFinish(or, true, "PONG");
  }

}
