/*
 * Reads a whole file into a byte array for the client. The payload path goes through PathStore
 * first, the bytes replace the payload, and the outcome is logged at debug level.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.tools.FileManager;
import de.mellerel.netobjects.util.Log;

import mausoleum.util.PathStore;

public class OAGetFile extends OBRHAction
{    
    public OAGetFile()
    {
	    super((byte) 36, 15);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        boolean finishIt = false;
        String path = (String)or.ivObject;
        
        // A null path skips the read and leaves the payload untouched, so the request ends
        // unsuccessful.
        if (path != null)
        {
            path = PathStore.checkForServerDirFilename(path);
            Log.debug("Action GET File: " + path,this);

            or.ivObject = FileManager.getBytesFromFile(path);

            // Only a null result from FileManager marks failure; the cast in the success log
            // relies on a non-null payload being the byte array just read.
            finishIt = (or.ivObject != null);
            if (finishIt == true)
            {
                Log.debug("Result of Action GET File: " + path + " -> "+((byte[])or.ivObject).length,this);
            }
            else
            {
                Log.debug("Result of Action GET File: " + path + " crashed",this);
            }
        }

		obrhs.denyOrFinish(or, finishIt);
    }
}
