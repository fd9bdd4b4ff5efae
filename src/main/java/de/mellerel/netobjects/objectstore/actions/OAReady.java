/*
 * Sets the handler's communicator status to 3, which is the status that OAReadyToDormant requires
 * before it moves the status on.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

/**
 * Bringt auf Ready
 * 
 * @stereotype server-action
 */

public class OAReady extends OBRHAction {

  public OAReady() {
    super((byte) 15, 10);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    obrhs.ivCommunicator.setStatus(3);
  }

}
