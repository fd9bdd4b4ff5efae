/*
 * Routes its request code to TempCollectionHolder, which reads the sub-command and ticket itself
 * and sends the reply.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.TempCollectionHolder;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public class OACollectionHolder extends OBRHAction {

	public OACollectionHolder() {
		super((byte) 86, 8);
	}

	public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) throws Exception {
		TempCollectionHolder.handle(or, obrhs);
	}
}
