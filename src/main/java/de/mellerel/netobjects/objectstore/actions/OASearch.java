/*
 * Starts a background SearchProcess for the request and registers it in the shared SEARCHES map
 * under its ticket, so that later result and stop requests can find it. When three or more
 * searches are registered, the request is denied with a message in ivObject.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.SearchProcess;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

/**
 * Startet einen SearchProcess.
 * 
 * @stereotype server-action
 */

public class OASearch extends OBRHAction {

  public OASearch() {
    super((byte) 13, 8);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    boolean finishIt = false;
    if (ObjectRequestHandlerServer.SEARCHES.size() >= 3) {
      or.ivObject = "Too many Searches";
    } else {
      SearchProcess sp = new SearchProcess(or);
      // The process is put into SEARCHES before it starts, so its ticket can be looked up as soon
      // as it runs.
      ObjectRequestHandlerServer.SEARCHES.put(sp.ivTicket, sp);
      sp.start();
      finishIt = true;
    }
    obrhs.denyOrFinish(or, finishIt);
  }

}
