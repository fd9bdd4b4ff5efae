/*
 * Starts the mouse traffic report on its own OBRHS_WorkerThread under the command
 * "COM_MOUSE_TRAFFIC_REPORT". handle returns immediately and sends neither a finish nor a deny.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.OBRHS_WorkerThread;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public
class OAMouseTrafficReport extends OBRHAction {
  public OAMouseTrafficReport() {
    super( ( byte ) 78, 8 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) {
    new OBRHS_WorkerThread( obrhs,
                            or,
                            "COM_MOUSE_TRAFFIC_REPORT"
                          ).start();
  }
}
