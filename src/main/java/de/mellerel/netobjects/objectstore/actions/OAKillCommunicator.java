/*
 * Asks ServerCommunicator to kill the communicator whose id is the Long in the request's object
 * slot, and passes along the requesting communicator. The boolean it returns decides between
 * finish and deny.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.network.server.ServerCommunicator;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public
class OAKillCommunicator extends OBRHAction {
  public OAKillCommunicator() {
    super( ( byte ) 56, 4 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) {
    boolean finishIt = false;

    if( or.ivObject != null ) {
      // Any payload other than a non-null Long, such as an Integer id, is denied without calling
      // killCommunicator.
      if( or.ivObject instanceof Long ) {
        finishIt = ServerCommunicator.killCommunicator( ( ( Long ) or.ivObject ).longValue(),
                                                        obrhs.ivCommunicator
        );
      }
    }

    obrhs.denyOrFinish( or,
                        finishIt
                      );
  }
}
