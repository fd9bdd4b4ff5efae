/*
 * Stores a new, already encoded admin password taken from or.ivObject in data/madmpw.txt and makes
 * it the server's current admin password; a null or empty value is denied.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.tools.FileManager;

public class OAChangeAdminPw extends OBRHAction {

	public OAChangeAdminPw() {
		super((byte) 31, 4);
	}

	public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
        boolean finishIt=false;
		String newEncPW=(String)or.ivObject;

		if(newEncPW!=null && newEncPW.length()!=0)
		{
			// Creates the data directory first so the file can be written.
			FileManager.prepareDirs("data");
			FileManager.saveStringToFile("data/madmpw.txt",newEncPW);
			ObjectRequestHandlerServer.cvAktAdminPassword=newEncPW;
		
			finishIt=true;
        }

        obrhs.denyOrFinish(or,finishIt);
	}
	

}
