/*
 * Replaces the payload, a user id, with the identifiers MiscHandler reports for mice removed for
 * that user within the request's group. A null result makes the request unsuccessful.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import mausoleum.datalayer.MiscHandler;

public class OAGetKilledForUser extends OBRHAction
{    
    public OAGetKilledForUser()
    {
	    super((byte) 77, 10);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        Long userID = (Long)or.ivObject;
        or.ivObject = MiscHandler.getIdentifiersForMiceRemovedForUser(or.ivGroup,userID);

        obrhs.denyOrFinish(or,or.ivObject != null);
    }
}
