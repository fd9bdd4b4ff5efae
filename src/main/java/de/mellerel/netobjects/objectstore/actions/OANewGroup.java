/*
 * Creates a group together with its first user from a String array holding the group name and then
 * the user name. The user is committed before DataLayer.addGroup registers the group. Only a
 * successful add triggers ObjectPortal.lookForGroup and a finished reply.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.objectstore.ObjectPortal;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.tools.StringHelper;
import de.mellerel.netobjects.user.User;
import de.mellerel.netobjects.util.Log;

public
class OANewGroup extends OBRHAction {
  public OANewGroup() {
    super( ( byte ) 5, 4 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) {
    boolean finishIt = false;

    try {
      String[] names     = ( String[] )or.ivObject;

      String   groupName = names[ 0 ];
      String   guruName  = names[ 1 ];

      User     usi       = new User();
      usi.set(  "USR_NAME",    guruName );
      usi.set(  "IDO_GROUP",   groupName );
      // The initial password is derived from the user name itself through StringHelper.encrypt.
      usi.set(  "USR_PASSWORD", StringHelper.encrypt( guruName ) );

      usi.commit( true );

      // When addGroup returns false, the user has already been committed and the request is
      // denied.
      if( DataLayer.cvDataLayer.addGroup( groupName, usi ) ) {
        ObjectPortal.lookForGroup( groupName );

        finishIt = true;
      }
    } catch( Exception e ) {

      // A payload that is not a String array, an array shorter than two, or a failure in commit or
      // addGroup ends here, and the request is denied.
      Log.error( "Problem creating new group",
                 e,
                 OANewGroup.class
               );

    }

    obrhs.denyOrFinish( or,
                        finishIt
                      );
  }
}
