/*
 * Collects the group statistics for the group name in the request's object slot and returns them
 * in that slot. Any exception is logged rather than propagated.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.util.Log;

import mausoleum.factsheets.groupreport.GroupInfoCollector;

public
class OAGroupStatistik extends OBRHAction {
  public OAGroupStatistik() {
    super( ( byte ) 34, 12 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) {
    boolean finishIt = false;

    try {
      or.ivObject = GroupInfoCollector.collectInfosForGroupStatisticsHeadOfService( ( String ) or.ivObject );

      finishIt = or.ivObject != null;
    } catch( Exception e ) {
      Log.error( "Problem giving group statistics",
                 e,
                 this
               );
    }

    // The request is denied on an exception or a null result. After an exception, the object slot
    // is left holding the group name that was sent.
    obrhs.denyOrFinish( or,
                        finishIt
                      );
  }
}
