/*
 * Replaces the payload with the fingerprint ServerPortal provides, discarding any input, and
 * reports success only when that fingerprint is non-null.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.network.server.ServerPortal;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public class OAGetServerFingerprint extends OBRHAction
{    
    public OAGetServerFingerprint()
    {
	    super((byte) 73, 15);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        or.ivObject = ServerPortal.getFingerprint();

        obrhs.denyOrFinish(or,or.ivObject != null);
    }
}
