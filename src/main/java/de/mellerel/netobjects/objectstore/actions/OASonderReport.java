/*
 * Passes the request to SonderReports.handleRequest and finishes it only when that returns true.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.util.Log;

import mausoleum.sonderreports.SonderReports;

/**
 * Startet spezielle Report-Action.
 * 
 * @stereotype server-action
 */

public class OASonderReport extends OBRHAction {

  public OASonderReport() {
    super((byte) 84, 14);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    boolean finishIt = false;
    try {
      finishIt = SonderReports.handleRequest(or);
    } catch (Exception e) {
      Log.error("Problem with special report! Request: " + or, e, ObjectRequestHandlerServer.class);
    }
    obrhs.denyOrFinish(or, finishIt);
  }

}
