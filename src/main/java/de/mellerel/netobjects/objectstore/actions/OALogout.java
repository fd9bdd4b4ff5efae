/*
 * Ends a client's connection. The communicator is shut down via fahrRunter, then any open Session
 * is stamped with an end date, committed, stored under its own group and detached from the
 * handler. No reply is sent from here.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStoreServer;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.session.Session;

import java.util.Date;

public
class OALogout extends OBRHAction {
  public OALogout() {
    super( ( byte ) 4, 15 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) {
    obrhs.ivCommunicator.fahrRunter();

    // Session speichern
    if( obrhs.ivSession != null ) {
      Session sess = obrhs.ivSession;

      sess.set( "IDO_END_DATE", new Date() );
      sess.commit( true );

      ObjectStoreServer.commitObject( sess, sess.getGroup() );
      // Clearing the field means a repeated logout skips the session step and only calls
      // fahrRunter again.
      obrhs.ivSession = null;
    }
  }
}
