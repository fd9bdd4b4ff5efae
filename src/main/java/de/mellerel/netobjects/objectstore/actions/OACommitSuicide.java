/*
 * Shuts the whole server process down on request. handle sets the request handler, server portal
 * and command manager passive in that order. It then terminates and drops all registered search
 * processes, disposes the ObjectPortal and marks the DataLayer inactive, logging after each stage.
 * Finally it exits the JVM with status 0 after a two-second pause, without answering the request.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.network.server.ServerPortal;
import de.mellerel.netobjects.objectstore.CommandManager;
import de.mellerel.netobjects.objectstore.ObjectPortal;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.SearchProcess;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.util.Log;

import java.util.Iterator;

public class OACommitSuicide extends OBRHAction {
  
  public OACommitSuicide() {
    super((byte) 19, 4);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    Log.log("User requested shutdown", OACommitSuicide.class);
    ObjectRequestHandlerServer.cvActive = false;
    Log.log("ObjectRequestHandlerServer was set to passive", OACommitSuicide.class);
    ServerPortal.shutDown();
    Log.log("ServerPortal was shut down", OACommitSuicide.class);
    CommandManager.cvActive = false;
    Log.log("CommandManager was set to passive", OACommitSuicide.class);
    
    // Every SearchProcess in SEARCHES is told to commitSuicide before the map is cleared, so none
    // stays registered once the portal is disposed.
    Iterator iter = ObjectRequestHandlerServer.SEARCHES.values().iterator();
    while (iter.hasNext()) {
      SearchProcess sp = (SearchProcess)iter.next();
      sp.commitSuicide();
    }
    ObjectRequestHandlerServer.SEARCHES.clear();
    Log.log("Search processes were terminated", OACommitSuicide.class);
    ObjectPortal.dispose();
    Log.log("ObjectPortal was terminated", OACommitSuicide.class);

    DataLayer.cvActive = false;
    Log.log("DataLayer was terminated", OACommitSuicide.class);
    
    Log.log("User requested shutdown completed", OACommitSuicide.class);

    // short pause before the process exits
    try {Thread.sleep(2000);} catch (Exception ex) {}
    
    // Exit status 0 is used regardless of how the earlier steps went, since none of them are
    // checked.
    System.exit(0);
  }
}
