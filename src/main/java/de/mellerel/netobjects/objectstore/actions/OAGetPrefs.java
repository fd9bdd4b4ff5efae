/*
 * Sends back the raw bytes of a preferences file whose path GroupFileManager derives from the
 * request group and a Long id in the payload.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.datalayer.GroupFileManager;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.tools.FileManager;

public class OAGetPrefs extends OBRHAction
{    
    public OAGetPrefs()
    {
	    super((byte) 23, 10);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        boolean finishIt = false;
        // Both group and id are required; without either, the file is never read and the payload
        // is left as sent.
        if ((or.ivGroup != null) && (or.ivObject != null))
        {
            or.ivObject = FileManager.getBytesFromFile(GroupFileManager.getPreferencesPath(or.ivGroup,(Long)or.ivObject));
            finishIt = (or.ivObject != null);
        }
		obrhs.denyOrFinish(or,finishIt);
	}
}
