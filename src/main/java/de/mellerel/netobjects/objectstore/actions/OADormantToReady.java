/*
 * When the communicator has status 5 and ServerPortal.d2rok() returns true, it moves the
 * communicator to status 3, calls clearBothStacks on the session if one exists, and finishes the
 * request. Otherwise the status is unchanged and denyOrFinish gets false.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.network.server.ServerPortal;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public class OADormantToReady extends OBRHAction {
 
  public OADormantToReady() {
    super((byte) 45, 8);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    boolean finishIt = false;
    
    if (obrhs.ivCommunicator.getStatus() == 5 && ServerPortal.d2rok()) {
      obrhs.ivCommunicator.setStatus(3);
      if (obrhs.ivSession != null) {
        obrhs.ivSession.clearBothStacks();
      }
      finishIt = true;
    }
    obrhs.denyOrFinish(or, finishIt);
  }
}
