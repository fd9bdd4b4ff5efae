/*
 * Starts the import on a new OBRHS_WorkerThread tagged with the command "COM_DEMO_IMPORT" and
 * returns at once. handle itself sends neither a finish nor a deny.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.OBRHS_WorkerThread;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public
class OAImportGroupFromDemo extends OBRHAction {
  public OAImportGroupFromDemo() {
    super( ( byte ) 53, 4 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) {
    new OBRHS_WorkerThread( obrhs,
                            or,
                            "COM_DEMO_IMPORT"
                          ).start();
  }
}
