/*
 * Returns the result of getGroupStringArray, whose switch is true only when the payload equals
 * Constants.TRUE; null or any other value passes false.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import mausoleum.util.Constants;

public class OAGetGroupnames extends OBRHAction
{    
    public OAGetGroupnames()
    {
	    super((byte) 28, 14);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        obrhs.denyOrFinish(or,true,DataLayer.cvDataLayer.getGroupStringArray(Constants.TRUE.equals(or.ivObject)));
    }
}
