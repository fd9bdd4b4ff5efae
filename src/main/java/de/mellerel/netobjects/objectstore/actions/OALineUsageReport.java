/*
 * Hands the line usage report to a freshly started OBRHS_WorkerThread with the command
 * "COM_LINE_USAGE_REPORT". No reply is sent from handle.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.OBRHS_WorkerThread;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public
class OALineUsageReport extends OBRHAction {
  public OALineUsageReport() {
    super( ( byte ) 85, 8 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) {
    new OBRHS_WorkerThread( obrhs,
                            or,
                            "COM_LINE_USAGE_REPORT"
                          ).start();
  }
}
