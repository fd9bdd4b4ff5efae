/*
 * Starts an OBRHS_WorkerThread with the key "COM_DEMO_EXPORT" so the export runs off the handler's
 * thread; handle itself sends no answer.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.OBRHS_WorkerThread;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public class OADemoExport extends OBRHAction {
  
  public OADemoExport() {
    super((byte) 51, 4);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    new OBRHS_WorkerThread(obrhs, or, "COM_DEMO_EXPORT").start();
  }
}
