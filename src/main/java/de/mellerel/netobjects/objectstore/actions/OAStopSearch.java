/*
 * Stops the search registered under the ticket in ivObject and removes it from SEARCHES, which
 * frees one of the three search slots. An unknown ticket is denied.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.SearchProcess;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

/**
 * Stoppt Suche mit ticketid
 * 
 * @stereotype server-action
 */

public class OAStopSearch extends OBRHAction {

  public OAStopSearch() {
    super((byte) 14, 8);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    boolean finishIt = false;
    String ticket = (String) or.ivObject;
    SearchProcess sp = (SearchProcess) ObjectRequestHandlerServer.SEARCHES.get(ticket);
    if (sp != null) {
      sp.commitSuicide();
      // Removing the ticket right after commitSuicide means later result or stop requests for it
      // are denied.
      ObjectRequestHandlerServer.SEARCHES.remove(ticket);
      finishIt = true;
    }
    obrhs.denyOrFinish(or, finishIt);
  }

}
