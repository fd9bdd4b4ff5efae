/*
 * Moves the communicator status from 3 to 5 and empties both session stacks, but only when the
 * current status is 3; from any other status the request is denied and nothing changes.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

/**
 * Bringt Server auf Dormant
 * 
 * @stereotype server-action
 */

public class OAReadyToDormant extends OBRHAction {

  public OAReadyToDormant() {
    super((byte) 44, 8);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    boolean finishIt = false;
    if (obrhs.ivCommunicator.getStatus() == 3) {
      obrhs.ivCommunicator.setStatus(5);
      // A handler may have no session yet; the status change still counts as success then.
      if (obrhs.ivSession != null) {
        obrhs.ivSession.clearBothStacks();
      }
      finishIt = true;
    }
    obrhs.denyOrFinish(or, finishIt);
  }

}
