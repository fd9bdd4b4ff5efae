/*
 * Does nothing: handle neither reads the request nor finishes or denies it.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public
class OANull extends OBRHAction {
  public OANull() {
    super( ( byte ) 0, 0 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) {
  }
}
