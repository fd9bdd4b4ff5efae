/*
 * Always succeeds and answers with a fixed string literal, whatever the request payload or group.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public class OAGetServerVersion extends OBRHAction
{    
    public OAGetServerVersion()
    {
	    super((byte) 57, 15);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        obrhs.denyOrFinish(or,true,"6.9.8 \u03b23");
    }
}
