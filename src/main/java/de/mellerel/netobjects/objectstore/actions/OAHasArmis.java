/*
 * Always finishes the request, answering whether MausoleumServer.hasArmis() holds as
 * Constants.TRUE or Constants.FALSE rather than as a Boolean. The request's contents are ignored.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import mausoleum.main.MausoleumServer;
import mausoleum.util.Constants;

public
class OAHasArmis extends OBRHAction {
  public OAHasArmis() {
    super( ( byte ) 63, 4 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) {
   obrhs.denyOrFinish( or,
                       true,
                       MausoleumServer.hasArmis() ? Constants.TRUE : Constants.FALSE
                     );
  }
}
