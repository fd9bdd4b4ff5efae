/*
 * Logs a client in from a HashMap of login fields, by one of two paths. The built-in Administrator
 * is checked against ObjectRequestHandlerServer.cvAktAdminPassword. Any other group must be
 * enabled and admitted by ServerPortal.isLoginAllowedByReserveds, and then has its credentials
 * checked by User.handleLogin. On success the handler records group and user names, and the
 * communicator gets status 2. Ordinary users also get a new Session, which is committed and stored
 * for their group.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.network.server.ServerPortal;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStoreServer;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.session.Session;
import de.mellerel.netobjects.user.User;
import de.mellerel.netobjects.util.Log;

import java.util.Date;
import java.util.HashMap;

public
class OALogin extends OBRHAction {
  public OALogin() {
    super( ( byte ) 3, 5 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) {
    boolean finishIt = false;

    // A null request, a missing object or a payload that is not a HashMap falls straight through
    // to the denial at the end.
    if( ( or != null ) && ( or.ivObject != null ) && ( or.ivObject instanceof HashMap ) ) {
      HashMap ht       = ( HashMap ) or.ivObject;

      String  group    = ( String ) ht.get( "IDO_GROUP" );
      // The group name alone selects the administrator path. A null group is not Administrator and
      // goes through the enabled check.
      boolean isAdmin  = "Administrator".equals( group );

      if( !isAdmin && !DataLayer.cvDataLayer.isGroupEnabled( group ) ) {
        // These reason strings replace the login map in the object slot, and the request is then
        // denied.
        or.ivObject = "The group does not exist or is disabled";
      } else if( !isAdmin && !ServerPortal.isLoginAllowedByReserveds( group ) ) {
        or.ivObject = "#licex";
      } else {
        if( isAdmin ) {
          // A wrong administrator password leaves finishIt false, with the login map still in the
          // object slot.
          if( ( ht.get( "USR_PASSWORD" ) ).equals( ObjectRequestHandlerServer.cvAktAdminPassword ) ) {
            finishIt = true;

            // The reply is a fixed profile map rather than stored user data. No Session is created
            // on this path, so ivSession keeps whatever it held before.
            HashMap satz = new HashMap();
            or.ivObject = satz;
            satz.put(  "USR_LANGUAGE", "en" );

            // Another administrator is still admitted when isAdministratorLoginAllowed is false,
            // but the reply carries mode 1001 instead of 1000.
            if( !ServerPortal.isAdministratorLoginAllowed() ) {
              Log.warn( "Additional Administrator logged in. Setting to emergency mode",
                        this
                      );
              satz.put(  "USR_MODE", new Integer( 1001 ) );
            } else {
              satz.put(  "USR_MODE", new Integer( 1000 ) );
            }

            satz.put(  "USR_NAME",  "Administrator" );
            satz.put(  "IDO_GROUP",  "Administrator" );

            obrhs.ivGroupName = "Administrator";
            obrhs.ivUserName  = "Administrator";

            // The communicator is flagged as administrator and given status 2, the same status the
            // user path sets.
            obrhs.ivCommunicator.setIsAdministrator( true );
            obrhs.ivCommunicator.setStatus( 2 );
          }
        } else {
          /** 1. Wollte er sich mit finalen Daten anmelden. Es ist aber
                  evtl. noch nicht sicher, dass die Daten vorab richtig eingegeben wurden.
          */
          User loggedinUser = User.handleLogin( or );

          // A null user means handleLogin refused the login; the request is then denied, with the
          // object slot as handleLogin left it.
          if( loggedinUser != null ) {
            finishIt = true;

            obrhs.ivGroupName = loggedinUser.getGroup();
            obrhs.ivUserName  = loggedinUser.getString( "USR_NAME" );

            // Neue Session anlegen
            obrhs.ivSession = new Session();
            // The session records the user id, start time, group and network address. It then
            // receives an ID from the data layer before it is committed and handed to
            // ObjectStoreServer for the user's group.
            obrhs.ivSession.setLong(  "SES_USER", loggedinUser.getID() );
            obrhs.ivSession.set( "IDO_START_DATE", new Date() );
            obrhs.ivSession.set( "IDO_GROUP", loggedinUser.getGroup() );
            obrhs.ivSession.set( "SES_ADRESS", obrhs.ivCommunicator.getNetAddress() );

            DataLayer.cvDataLayer.provideNewIDToIDObject(  obrhs.ivSession );
            obrhs.ivSession.commit( true );
            // Only a group named exactly "service" marks the session as a service session, and
            // this flag is set after the commit.
            obrhs.ivSession.ivIsServiceSession = obrhs.ivGroupName.equals( "service" );

            ObjectStoreServer.commitObject( obrhs.ivSession, obrhs.ivGroupName );

            // The reply carries the user's properties map in place of the submitted login fields.
            or.ivObject = loggedinUser.getPropertiesHM();

            // The communicator is explicitly marked as not an administrator before it is given
            // status 2.
            obrhs.ivCommunicator.setIsAdministrator( false );
            obrhs.ivCommunicator.setStatus( 2 );
          }
        }
      }
    }

    obrhs.denyOrFinish( or,
                        finishIt
                      );
  }
}
