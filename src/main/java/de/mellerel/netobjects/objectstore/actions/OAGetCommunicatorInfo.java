/*
 * Finishes the request unconditionally, with ServerCommunicator.getAllCommunicatorsDescr for the
 * caller's communicator as the result object.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.network.server.ServerCommunicator;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public class OAGetCommunicatorInfo extends OBRHAction {
	
	public OAGetCommunicatorInfo() {
    super((byte) 55, 4);
	}

	public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
  	obrhs.denyOrFinish(or, true, ServerCommunicator.getAllCommunicatorsDescr(obrhs.ivCommunicator));
	}
}
