/*
 * Launches the line evaluation report asynchronously on a new OBRHS_WorkerThread under the command
 * "COM_LINE_EVALUATION_REPORT". handle returns at once without finishing or denying.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.OBRHS_WorkerThread;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public
class OALineEvaluationReport extends OBRHAction {
  public OALineEvaluationReport() {
    super( ( byte ) 83, 8 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) {
    new OBRHS_WorkerThread( obrhs,
                            or,
                            "COM_LINE_EVALUATION_REPORT"
                          ).start();
  }
}
