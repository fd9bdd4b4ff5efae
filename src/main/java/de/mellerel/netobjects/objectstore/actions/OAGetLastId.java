/*
 * Returns, as a Long, the last id DataLayer holds for an object type in the request's group; the
 * payload carries that type as a Byte.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.util.Log;

public class OAGetLastId extends OBRHAction
{    
    public OAGetLastId()
    {
	    super((byte) 12, 10);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        boolean finishIt = false;
        // Without a group nothing is looked up, and the request ends unsuccessful.
        if (or.ivGroup != null)
        {
            Byte typeByte =(Byte) or.ivObject;
            int type = typeByte.intValue();
            try
            {
            	or.ivObject = new Long(DataLayer.cvDataLayer.getLastID(or.ivGroup,type));
            	finishIt = true;
            }catch(Exception e)
            {
                Log.error("Problem beim handleGetLastId ",e,this);
            }
        }
		obrhs.denyOrFinish(or,finishIt);
	}
}
