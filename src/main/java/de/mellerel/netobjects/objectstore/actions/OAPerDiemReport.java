/*
 * Builds a per diem report by passing the request to GroupStatistics, then finishes or denies the
 * request based on the boolean it returns.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.util.Log;

import mausoleum.factsheets.groupreport.GroupStatistics;

/**
 * Berechnet und schickt einen PerDiemReport an einer ObjectRequest
 * 
 * @stereotype server-action
 */

public class OAPerDiemReport extends OBRHAction {

  public OAPerDiemReport() {
    super((byte) 54, 12);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    boolean finishIt = false;
    try {
      finishIt = GroupStatistics.getPerDiemReport(or);
    } catch (Exception e) {
      Log.error("Problem with per diem report! Reuqest: " + or, e, ObjectRequestHandlerServer.class);
    }
    obrhs.denyOrFinish(or, finishIt);
  }

}
