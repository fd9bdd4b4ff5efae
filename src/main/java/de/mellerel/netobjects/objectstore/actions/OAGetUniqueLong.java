/*
 * Always succeeds, answering with a Long from MilliSpender.getMillis(); the payload is ignored,
 * and any uniqueness of the value rests on that method.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.util.MilliSpender;

public class OAGetUniqueLong extends OBRHAction
{    
    public OAGetUniqueLong()
    {
	    super((byte) 25, 10);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        obrhs.denyOrFinish(or,true,new Long(MilliSpender.getMillis()));
    }
}
