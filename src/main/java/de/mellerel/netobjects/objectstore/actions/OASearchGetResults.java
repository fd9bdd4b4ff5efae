/*
 * Fills the request with the current intermediate results of the search whose ticket string is in
 * ivObject. Once that search reports it is finished, its ticket is removed from SEARCHES, so this
 * is the last call that succeeds for it. An unknown ticket is denied.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.SearchProcess;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

/**
 * Ein Klient fragt, ob aktuelle Zwischenergebnisse vorliegen.
 * 
 * @stereotype server-action
 */

public class OASearchGetResults extends OBRHAction {

  public OASearchGetResults() {
    super((byte) 66, 8);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    boolean finishIt = false;
    String ticket = (String) or.ivObject;
    SearchProcess sp = (SearchProcess) ObjectRequestHandlerServer.SEARCHES.get(ticket);
    if (sp != null) {
      // Results are copied into the request before the finished check, so the final batch still
      // reaches the client.
      sp.getIntermediates(or);
      if (sp.ivFinished) {
        ObjectRequestHandlerServer.SEARCHES.remove(ticket);
      }
      finishIt = true;
    }
    obrhs.denyOrFinish(or, finishIt);
  }

}
