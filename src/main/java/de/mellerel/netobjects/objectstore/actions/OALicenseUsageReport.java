/*
 * Runs the license usage report off the request thread. It starts an OBRHS_WorkerThread with the
 * command "COM_LICENSE_USAGE_REPORT", and handle sends no reply itself.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.OBRHS_WorkerThread;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public
class OALicenseUsageReport extends OBRHAction {
  public OALicenseUsageReport() {
    super( ( byte ) 82, 8 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) {
    new OBRHS_WorkerThread( obrhs,
                            or,
                            "COM_LICENSE_USAGE_REPORT"
                          ).start();
  }
}
