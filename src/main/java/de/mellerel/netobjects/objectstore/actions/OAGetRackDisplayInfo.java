/*
 * Returns graphics information for one rack of the "service" group, with the rack id in the
 * payload and an Integer mode in the extra object.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import mausoleum.rack.Rack;

public class OAGetRackDisplayInfo extends OBRHAction
{    
    public OAGetRackDisplayInfo()
    {
	    super((byte) 59, 8);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        Long idO = (Long)or.ivObject;
        Integer modeO = (Integer)or.ivExtraObject;

        // Cleared up front so that every path that does not reach getGraphicsInfo ends with a null
        // payload and an unsuccessful request.
        or.ivObject = null;

        if ((idO != null) && (modeO != null))
        {
            Rack rack = (Rack)ObjectStore.getObjectDeadOrAlive(3,idO.longValue(),"service",null,true);
            if (rack != null)
            {
                or.ivObject = rack.getGraphicsInfo(modeO);
            }
        }

        obrhs.denyOrFinish(or,or.ivObject != null);
    }
}
