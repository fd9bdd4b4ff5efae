/*
 * Hands out the string results stored under a ticket in batches of at most 25 per call. The ticket
 * is looked up first among collections still being filled, then among finished ones.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import java.util.Vector;

public
class OAGiveobjectsForTicket extends OBRHAction {
  public OAGiveobjectsForTicket() {
    super( ( byte ) 43, 10 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) {
    obrhs.denyOrFinish( or,
                        handleGiveObjectsForTicket( or )
                      );
  }

  private boolean handleGiveObjectsForTicket( ObjectRequest or ) {
    boolean finishIt = false;

    String       ticket      = ( String )or.ivObject;
    boolean      wasFinished = false;
    // Each ticket maps to a Vector of Strings. Every batch is removed from its front, so repeated
    // calls page through the collection.
    Vector       sammler     = ( Vector ) ObjectRequestHandlerServer.OBJECT_HOLER.get( ticket );

    if( sammler == null ) {
      sammler = ( Vector ) ObjectRequestHandlerServer.OBJECT_HOLER_FINISHED.get( ticket );

      if( sammler != null ) {
        wasFinished = true;
      }
    }

    if( sammler != null ) {
      int      wanted = 25;

      // For example, 60 entries are returned over three calls as 25, 25, then 10. An empty
      // collection yields an empty array, which still finishes the request.
      if( sammler.size() < wanted ) {
        wanted = sammler.size();
      }

      String[] erg    = new String[ wanted ];

      for( int i = 0; i < wanted; i += 1 ) {
        erg[ i ] = ( String ) sammler.remove( 0 );
      }

      // A finished collection is dropped once it is drained, and the extra slot is set to a marker
      // string. A collection still being filled stays registered even when empty.
      if( wasFinished ) {
        if( sammler.isEmpty() ) {
          or.ivExtraObject = "DAS_WARS";
          ObjectRequestHandlerServer.OBJECT_HOLER_FINISHED.remove( ticket );
        }
      }

      or.ivObject   = erg;
      finishIt      = true;
    }

    // This is false only when the ticket is in neither map, which denies the request.
    return finishIt;
  }
}
