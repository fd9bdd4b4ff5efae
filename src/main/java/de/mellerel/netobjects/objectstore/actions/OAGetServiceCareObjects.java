/*
 * Answers action code 47 by running the service-care collection on a worker thread. The
 * connection's handler returns at once, and the worker sends the answer later.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.OBRHS_WorkerThread;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public class OAGetServiceCareObjects extends OBRHAction
{    
    public OAGetServiceCareObjects()
    {
	    // Mask 2 admits only a connection whose state bit is 2, that is, logged in and loading.
	    super((byte) 47, 2);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        new OBRHS_WorkerThread(obrhs,or,"COM_SERV_CARE_START").start();
    }
}
