/*
 * Lists the entry names of a server directory: the payload carries the path, which PathStore
 * adjusts before the disk check, and the array of names replaces the payload.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import java.io.File;

import mausoleum.util.PathStore;

/**
 * OAGetDirContent returns the names of all entries of a directory on the server.
 */
public class OAGetDirContent extends OBRHAction
{    
    public OAGetDirContent()
    {
	    super((byte) 35, 15);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        boolean finishIt = false;
        String dir = (String)or.ivObject;

        if (dir != null)
        {
            dir = PathStore.checkForServerDirFilename(dir);

            File f = new File(dir);
            // A null path, a missing path or a plain file leaves finishIt false, and the payload
            // keeps the path string.
            if ((f.exists() == true) && (f.isDirectory() == true))
            {
                or.ivObject = f.list();
                finishIt = true;
            }
        }

        obrhs.denyOrFinish(or,finishIt);
    }
}
