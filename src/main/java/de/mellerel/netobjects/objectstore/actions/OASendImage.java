/*
 * Hands the image request to a new OBRHS_WorkerThread with the command COM_LOAD_IMAGE, so the work
 * runs off the handler's thread. This method itself neither finishes nor denies the request.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.OBRHS_WorkerThread;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

/**
 * Server soll ein Image schicken.
 * 
 * @stereotype server-action
 */

public class OASendImage extends OBRHAction {

  public OASendImage() {
    super((byte) 20, 8);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    new OBRHS_WorkerThread(obrhs, or, "COM_LOAD_IMAGE").start();
  }

}
