/*
 * Reports whether the handler's session can undo, always finishing with Constants.TRUE or
 * Constants.FALSE. It reads obrhs.ivSession directly, so a session must already exist on the
 * handler.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import mausoleum.util.Constants;

public
class OAIsUndoPossible extends OBRHAction {
  public OAIsUndoPossible() {
    super( ( byte ) 26, 8 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) {
    obrhs.denyOrFinish( or,
                        true,
                        obrhs.ivSession.isUndoPossible() ? Constants.TRUE : Constants.FALSE 
                      );
  }
}
