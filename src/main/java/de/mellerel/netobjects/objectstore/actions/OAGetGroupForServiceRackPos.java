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
		String srrp = (String)or.ivObject;
        Zeile srrpz = new Zeile(srrp,',');
        Rack srrprack = (Rack)ObjectStore.getObjectDeadOrAlive(3,srrpz.getLong(0,0L),"service",null,true);
        if (srrprack != null)
        {
            searchGroup = srrprack.getGroupForPos(srrpz.getInt(1,0),srrpz.getInt(2,0),srrpz.getInt(3,0));
        }

		obrhs.denyOrFinish(or,true,searchGroup);
	}
}
