/*
 * On a server process only, creates a User from USR_NAME and USR_PASSWORD in the request map,
 * placed in the group given as ivExtraObject. It creates nothing when either value is missing or
 * blank after trimming. It also creates nothing when a User already in that group has the same
 * name, compared case-insensitively. A new user gets an ID from the DataLayer, is committed and
 * digested, and only then is the request finished.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStoreServer;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.user.User;
import de.mellerel.netobjects.util.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.main.ProcessDefinition;

/**
 * Creates a 'Head of Service' user in the target group
 * unless a user with that name already exists there
 */
public class OACreateHeadOfService extends OBRHAction {
  public OACreateHeadOfService() {
    super((byte) 52, 4);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    boolean finishIt = false;
    
    if (ProcessDefinition.isServer()) {
      HashMap ht= (HashMap)or.ivObject;
      String name = (String)ht.get("USR_NAME");
      String encodedPassword = (String)ht.get("USR_PASSWORD");
      String targetGroup = (String)or.ivExtraObject;
      // A user created in the group named "service" gets mode 500; in any other group, including a
      // null group, it gets 600.
      int userMode = "service".equals(targetGroup) ? 500 : 600;
      try {
      	if (name != null && encodedPassword != null) {
      		name = name.trim();
      		encodedPassword = encodedPassword.trim();
      		if (name.length() != 0 && encodedPassword.length() != 0) {
      			boolean doit = true;
      			
      			// A null result from getActualObjects counts as no existing users, so creation
      			// goes ahead.
      			Vector serviceUsers = ObjectStoreServer.getActualObjects(6, targetGroup);
      			if (serviceUsers != null) {
      				Iterator iter = serviceUsers.iterator();
      				while (iter.hasNext()) {
      					User user = (User)iter.next();
      					// The loop keeps going after a match, but a single match is enough to
      					// block creation.
      					if (user.getName().equalsIgnoreCase(name)) {
      						doit = false;
      					}
      				}
      			}
      			if (doit) {
      				User headOfService = new User();
      				headOfService.set("IDO_START_DATE", new Date());
      				headOfService.setInt("USR_MODE", userMode);
      				headOfService.set("USR_PASSWORD", encodedPassword);
      				headOfService.set("USR_NAME", name);
      				headOfService.set("USR_LANGUAGE", "en");
      				headOfService.set("IDO_GROUP", targetGroup);
      				// Without an ID the user is neither committed nor digested, and finishIt stays
      				// false.
      				if (!DataLayer.cvDataLayer.provideNewIDToIDObject(headOfService)) {
      					Log.error("couldn't get ID for new Object", null, this);
      				}
      				else {
      					headOfService.commit(true);      				
      					DataLayer.digestSingleObject(headOfService);
      					
      					finishIt = true;
      				}
      			}
      		}
      	}
      }
      catch (Exception e) {
      	Log.error("Problem creating Head Of Service group", e, this);
      }
    }
    
    // Exceptions inside the try are logged and swallowed, so those cases also reach this call with
    // finishIt false.
    obrhs.denyOrFinish(or, finishIt);
  }
}
