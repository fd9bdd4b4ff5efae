/*
 * Looks up which group is assigned to a position in a rack of the "service" group, from a
 * comma-separated payload whose first field is the rack id and whose next three fields are the
 * position values.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import mausoleum.helper.Zeile;
import mausoleum.rack.Rack;

public class OAGetGroupForServiceRackPos extends OBRHAction
{    
    public OAGetGroupForServiceRackPos()
    {
	    super((byte) 69, 8);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
   		String searchGroup = null;
        Zeile rackPos = new Zeile((String)or.ivObject,',');
        Rack rack = (Rack)ObjectStore.getObjectDeadOrAlive(3,rackPos.getLong(0,0L),"service",null,true);
        if (rack != null)
        {
            searchGroup = rack.getGroupForPos(rackPos.getInt(1,0),rackPos.getInt(2,0),rackPos.getInt(3,0));
        }

		// The flag is always true here, so an unknown rack still finishes, with a null group as
		// the result.
		obrhs.denyOrFinish(or,true,searchGroup);
	}
}
