/*
 * Builds a sorted vector of IDOSelectProxy wrappers for all current objects of one type in the
 * request's group; the payload carries the type as an Integer.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.IDOSelectProxy;
import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

public class OAGetObjectselectproxies extends OBRHAction
{    
    public OAGetObjectselectproxies()
    {
	    super((byte) 65, 4);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        Vector v = null;
		int type = ((Integer)or.ivObject).intValue();
    	Vector objects = ObjectStore.getActualObjects(type,or.ivGroup);
        if (objects != null)
        {
            v = new Vector();
            Enumeration en = objects.elements();
            while (en.hasMoreElements())
            {
               v.add(new IDOSelectProxy( (IDObject)en.nextElement() ));
            }
            // An empty store result is treated like a missing one: v goes back to null, so the
            // request reports failure and the payload still holds the type.
            if (!v.isEmpty())
            {
	            // Sorting without a comparator relies on IDOSelectProxy being Comparable.
	            Collections.sort(v);
                or.ivObject = v;
            }
            else
            {
                v=null;
			}
		}
		obrhs.denyOrFinish(or,v!=null);
	}
}
