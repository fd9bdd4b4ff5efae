/*
 * Appends text to a server file. or.ivObject must be a String array with the file name first and
 * the text second. A null or short array, or a null entry, is denied; otherwise the reply follows
 * appendStringToServerFile's result.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.tools.FileManager;

public class OAAppendString extends OBRHAction {

	public OAAppendString() {
		super((byte) 38, 15);
	}

	public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
		boolean finishIt=false;
		String[] arg=(String[])or.ivObject;
		if(arg!=null && arg.length>=2 && arg[0]!=null && arg[1]!=null)
		{
			finishIt=FileManager.appendStringToServerFile(arg[0],arg[1]);
		}

		obrhs.denyOrFinish(or,finishIt);
	}

}
