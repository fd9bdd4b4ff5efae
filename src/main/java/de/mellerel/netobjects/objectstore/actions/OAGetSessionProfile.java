/*
 * Hands the request to a new OBRHS_WorkerThread tagged "COM_GET_SESSION_PROFILE" and returns at
 * once; handle itself never calls denyOrFinish.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.OBRHS_WorkerThread;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public class OAGetSessionProfile extends OBRHAction
{    
    public OAGetSessionProfile()
    {
	    super((byte) 18, 8);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
	    new OBRHS_WorkerThread(obrhs,or,"COM_GET_SESSION_PROFILE").start();
    }
}
