/*
 * Replaces the payload string with the last eartag MiscHandler finds for it in the request's
 * group, and signals success only for a non-null result.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import mausoleum.datalayer.MiscHandler;

public class OAGetLastEartag extends OBRHAction
{    
    public OAGetLastEartag()
    {
	    super((byte) 75, 8);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        or.ivObject = MiscHandler.getLastEartag(or.ivGroup,(String)or.ivObject);

        obrhs.denyOrFinish(or,or.ivObject != null);
    }
}
