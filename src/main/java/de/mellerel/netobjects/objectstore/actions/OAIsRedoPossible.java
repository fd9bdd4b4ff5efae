/*
 * Always finishes with Constants.TRUE or Constants.FALSE, depending on whether the handler's
 * session can redo. It needs obrhs.ivSession to be set, which the administrator login path never
 * does.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import mausoleum.util.Constants;

public
class OAIsRedoPossible extends OBRHAction {
  public OAIsRedoPossible() {
    super( ( byte ) 27, 8 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) {
    obrhs.denyOrFinish( or,
                        true,
                        obrhs.ivSession.isRedoPossible() ? Constants.TRUE : Constants.FALSE
                      );
  }
}
