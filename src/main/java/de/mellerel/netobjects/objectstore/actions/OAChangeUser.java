/*
 * Switches the user of the current connection. From an Object array in or.ivObject, the first
 * element is stored in the session under SES_USER and the second becomes the user name. Any other
 * input is ignored.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public class OAChangeUser extends OBRHAction {

	public OAChangeUser() {
		super((byte) 39, 10);
	}
	
	public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {

		if(or.ivObject != null && or.ivObject instanceof Object[])
		{
			Object[] arr = (Object[])or.ivObject;
			
			obrhs.ivSession.set("SES_USER", arr[0]);
			obrhs.ivUserName = (String)arr[1];
		}		
	}

}
