/*
 * Asks DataLayer.canBeDisabled about the group name in the request's object slot and always
 * finishes with Constants.TRUE or Constants.FALSE. Because handle declares throws Exception, a
 * failing check propagates to the caller instead of denying.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import mausoleum.util.Constants;

public
class OAIsGroupDisableable extends OBRHAction {
  public OAIsGroupDisableable() {
    super( ( byte ) 79, 4 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) throws Exception {
    obrhs.denyOrFinish( or,
                        true,
                        DataLayer.canBeDisabled( ( String ) or.ivObject ) ? Constants.TRUE : Constants.FALSE
                      );
  }
}
