/*
 * Finishes only when MausoleumServer.hasArmis() is true and ArmisLink.createWeekReport succeeds;
 * when hasArmis() is false, the && skips report creation entirely.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import mausoleum.main.ArmisLink;
import mausoleum.main.MausoleumServer;

public class OAGetArmisWeekReport extends OBRHAction {

	public OAGetArmisWeekReport() {
    super((byte) 64, 4);
  }
  
	public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
  	obrhs.denyOrFinish(or, MausoleumServer.hasArmis() && ArmisLink.createWeekReport(or));
	}
}
