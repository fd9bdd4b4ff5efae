/*
 * Delegates the user check to User.handleCheckUser and finishes or denies the request according to
 * its result.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.user.User;

public class OACheckUser extends OBRHAction {

	public OACheckUser() {
		super((byte) 11, 8);
	}

	public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
		obrhs.denyOrFinish(or, User.handleCheckUser(or));
	}
	

}
