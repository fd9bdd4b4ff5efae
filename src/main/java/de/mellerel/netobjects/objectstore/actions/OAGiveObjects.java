/*
 * Starts collecting the requested objects in a background ObjectHoler and answers at once with the
 * ticket string handed to it. The payload is a Vector holding the object type as an Integer at
 * index 0 and the wanted ids as a long array at index 1.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectHoler;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.util.Log;
import de.mellerel.netobjects.util.MilliSpender;

import java.util.Vector;

public class OAGiveObjects extends OBRHAction
{    
    public OAGiveObjects()
    {
	    super((byte) 2, 10);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        boolean finishIt = false;
        if ((or.ivGroup != null) && (or.ivObject != null))
        {
            Vector requestParameter = (Vector)or.ivObject;
            int objectTyp = ((Integer)requestParameter.elementAt(0));
            long[] wantedObjIds = ((long[])requestParameter.elementAt(1));

            // The message is built only when Log.shouldLog allows it, which avoids the string work
            // otherwise.
            if (Log.shouldLog(0))
            {
  	            Log.subdebug("handleGiveObjects  Group: "+or.ivGroup+" Typ: "+IDObject.getClassForType(objectTyp)+" Count: "+wantedObjIds.length,this);
            }
            // The ticket is "OH_" plus the MilliSpender value. It is given both to the ObjectHoler
            // and, below, back to the client as the new payload.
            String ticket = "OH_"+MilliSpender.getMillis();

      	    // collect the objects in a background thread; the ticket identifies the result
	        new Thread(new ObjectHoler(or.ivGroup,objectTyp,wantedObjIds,ticket,
	                                   ObjectRequestHandlerServer.OBJECT_HOLER,
				                       ObjectRequestHandlerServer.OBJECT_HOLER_FINISHED)).start();

      	    or.ivObject = ticket;
            finishIt = true;
        }

		obrhs.denyOrFinish(or,finishIt);
    }
}
