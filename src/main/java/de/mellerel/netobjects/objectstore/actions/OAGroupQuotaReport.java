/*
 * Builds a group quota report for the group name in the request's object slot and returns the
 * report in that slot. Any exception is logged rather than propagated.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.util.Log;

import mausoleum.factsheets.groupreport.GroupQuotaReport;

public
class OAGroupQuotaReport extends OBRHAction {
  public OAGroupQuotaReport() {
    super( ( byte ) 74, 8 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) {
    boolean finishIt = false;
    
    try {
      or.ivObject = GroupQuotaReport.generateGroupQuotaReport( ( String ) or.ivObject );

      finishIt = or.ivObject != null;
    } catch( Exception e ) {
      Log.error( "Problem giving group statistics",
                 e,
                 this
               );
    }

    // The request is denied when generation threw or returned null. After a throw, the object slot
    // still holds the original group name, because the assignment never ran.
    obrhs.denyOrFinish( or,
                        finishIt
                      );
  }
}
