/*
 * Delegates storing a configuration integer from the request to Standards.setConfigInt, and
 * finishes or denies the request according to the boolean it returns.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import mausoleum.util.Standards;

/**
 * @stereotype server-action
 */
public class OASetConfigInt extends OBRHAction {

  public OASetConfigInt() {
    super((byte) 72, 13);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    obrhs.denyOrFinish(or, Standards.setConfigInt(or));
  }
}
