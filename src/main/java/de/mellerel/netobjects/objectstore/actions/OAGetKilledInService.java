/*
 * Replaces the payload, a service room id, with the identifiers MiscHandler reports for mice
 * killed in that room. The request succeeds only when that lookup returns something non-null.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import mausoleum.datalayer.MiscHandler;

public class OAGetKilledInService extends OBRHAction
{    
    public OAGetKilledInService()
    {
	    super((byte) 76, 8);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        Long serviceRoomID = (Long)or.ivObject;
        or.ivObject = MiscHandler.getIdentifiersForMiceKilledInServiceRoom(serviceRoomID);

        obrhs.denyOrFinish(or,or.ivObject != null);
    }
}
