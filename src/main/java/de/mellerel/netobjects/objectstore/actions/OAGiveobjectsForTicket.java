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

    final String TICKET      = ( String )or.ivObject;
    boolean      wasFinished = false;
    Vector       sammler     = ( Vector ) ObjectRequestHandlerServer.OBJECT_HOLER.get( TICKET );

    if( sammler == null ) {
      sammler = ( Vector ) ObjectRequestHandlerServer.OBJECT_HOLER_FINISHED.get( TICKET );

      if( sammler != null ) {
        wasFinished = true;
      }
    }

    if( sammler != null ) {
      int      wanted = 25;

      if( sammler.size() < wanted ) {
        wanted = sammler.size();
      }

      String[] erg    = new String[ wanted ];

      for( int i = 0; i < wanted; i += 1 ) {
        String ts = ( String ) sammler.remove( 0 );
        erg[ i ] = ts;
      }

      if( wasFinished ) {
        if( sammler.isEmpty() ) {
          or.ivExtraObject = "DAS_WARS";
          ObjectRequestHandlerServer.OBJECT_HOLER_FINISHED.remove( TICKET );
        }
      }

      or.ivObject   = erg;
      finishIt      = true;
    }

    return finishIt;
  }
}
