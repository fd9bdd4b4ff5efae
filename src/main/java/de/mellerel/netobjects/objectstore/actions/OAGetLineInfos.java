/*
 * Fills the payload with the line information ServiceLineCollector gathers, ignoring whatever the
 * client sent, and treats a null collection as failure.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import mausoleum.factsheets.service.ServiceLineCollector;

public class OAGetLineInfos extends OBRHAction
{    
    public OAGetLineInfos()
    {
	    super((byte) 61, 8);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        or.ivObject = ServiceLineCollector.collectLineInfos();

        obrhs.denyOrFinish(or,or.ivObject != null);
    }
}
