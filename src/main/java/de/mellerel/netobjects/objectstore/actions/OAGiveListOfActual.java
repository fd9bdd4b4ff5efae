/*
 * Delegates entirely to ObjectStore.handleGiveList and passes its boolean result straight on to
 * denyOrFinish, with no checks of its own.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public class OAGiveListOfActual extends OBRHAction
{    
    public OAGiveListOfActual()
    {
	    super((byte) 1, 10);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        obrhs.denyOrFinish(or,ObjectStore.handleGiveList(or));
    }
}
