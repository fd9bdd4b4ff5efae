/*
 * Builds one text record per user of a group for the client. The payload names the group, and an
 * optional Integer in the extra object filters by user mode. Only alive and visible users are
 * kept, and each record goes into a vector that replaces the payload. A disabled group or a
 * missing user list leaves the request unsuccessful.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.objectstore.IDObjectXMLHandler;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.user.User;

import java.util.Iterator;
import java.util.Vector;

public class OAGetUsernames extends OBRHAction
{    
    public OAGetUsernames()
    {
	    super((byte) 42, 14);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        boolean finishIt = false;
        String groupname = (String)or.ivObject;
        Integer modeInti = (Integer)or.ivExtraObject;
        // A value of -1 means no filter. With mode 2, only users whose USR_MODE is 2 are listed,
        // and a missing USR_MODE counts as 0.
        int mode = (modeInti != null) ? modeInti.intValue() : -1;
        
        if (DataLayer.cvDataLayer.isGroupEnabled(groupname))
        {
            Vector users = ObjectStore.getActualObjects(6,groupname);
            if (users != null)
            {
                StringBuilder msb = new StringBuilder();
                Vector userNames = new Vector(users.size());
        
                Iterator iterator = users.iterator();
                while (iterator.hasNext() == true)
                {
                    User user = (User)iterator.next();
                    if (user.isAliveAndVisible() == true)
                    {
                        if ((mode == -1) || (user.getInt("USR_MODE",0) == mode))
                        {
                            // Each record is five pipe-terminated fields: name, mode, id,
                            // subtracted privileges and a 1 or 0 vet flag. A non-vet user without
                            // USR_SUBPRIV gives name|mode|id||0|.
                            msb.append(user.getString("USR_NAME","")).append("|");
                            msb.append(user.getInt("USR_MODE",0)).append("|");
                            msb.append(user.getID()).append("|");
                            Vector subtractedPrivileges = (Vector)user.get("USR_SUBPRIV");
                            msb.append((subtractedPrivileges == null) ? "" : IDObjectXMLHandler.getTransport(subtractedPrivileges, true,true)).append("|");
                            msb.append(user.getBoolean("USR_VET",false) ? "1|" : "0|");
        
                            userNames.add(msb.toString());
                            // The builder is reused across users, so it must be cleared after each
                            // record is stored.
                            msb.setLength(0);
                        }
                    }
                }
                msb = null;             // save some memory
	            or.ivObject = userNames;
	            finishIt = true;
            }
		}
		obrhs.denyOrFinish(or,finishIt);
	}
}
