/*
 * Collects the rooms of the "service" group that hold per-group sub-rooms and returns them as four
 * parallel vectors: room names, room ids, and for each room a vector of group names and a vector
 * of sub-room ids. Rooms are sorted with AllgUtils.ID_OBJECT_BY_BROWSERNAME first, so all four
 * vectors share that order. When the payload asks for task counters, a per-group map of sub-rooms
 * built along the way is passed with the full room list to TaskCounter, and the result goes into
 * the extra object.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.helper.AllgUtils;
import mausoleum.room.Room;
import mausoleum.task.TaskCounter;

public class OAGetServiceRooms extends OBRHAction
{    
    public OAGetServiceRooms()
    {
	    super((byte) 46, 10);
    }

    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
    {
        obrhs.denyOrFinish(or,handleGetServiceRooms(or));
    }

    private boolean handleGetServiceRooms(ObjectRequest or)
    {
        boolean finished = false;
        Vector rooms = ObjectStore.getActualObjects(10,"service");

        // A null or empty room list returns false without touching the payload.
        if ((rooms != null) && (rooms.isEmpty() == false))
        {
            Collections.sort(rooms,AllgUtils.ID_OBJECT_BY_BROWSERNAME);

            Vector names=new Vector();
            Vector ids=new Vector();
            Vector groupNames=new Vector();
            Vector groupIDs=new Vector();
            HashMap roomIdHashmapsByGroupName = new HashMap();

            Iterator iterator = rooms.iterator();
            while (iterator.hasNext() == true)  
            {
                Room room = (Room)iterator.next();

                HashMap hm = room.getSubObjectsByGroupOnServer(null);
                // Rooms without sub-objects are skipped entirely, so index i of names and ids
                // always matches index i of groupNames and groupIDs.
                if ((hm != null) && (hm.isEmpty() == false) )
                {
                    names.add(room.getBrowseName());
                    ids.add(room.get("IDO_ID"));
                    Vector sids = new Vector();
                    Vector snames = new Vector();
                    groupNames.add(snames);
                    groupIDs.add(sids);

                    Iterator iter = hm.keySet().iterator();
                    while (iter.hasNext() == true)
                    {
                        String sgroup = (String)iter.next();
                        Room sroom = (Room)hm.get(sgroup);

                        // A null key or value is skipped in both inner vectors together, which
                        // keeps snames and sids aligned.
                        if ((sgroup != null) && (sroom != null))
                        {
                            snames.add(sgroup); 
                            Long subRaumID = (Long) sroom.get("IDO_ID");
                            sids.add(subRaumID);
                            // roomIdHashmapsByGroupName maps each group name to a map from
                            // sub-room id to sub-room, merged across all service rooms.
                            HashMap rihm = (HashMap)roomIdHashmapsByGroupName.get(sgroup);
                            if (rihm == null)
                            {
                                rihm = new HashMap();   
                                roomIdHashmapsByGroupName.put(sgroup,rihm);
                            }                            
                            rihm.put(subRaumID , sroom);
                        }
                    }
                }
            }

            // This check must run before the payload is overwritten below, because the payload is
            // what requests the counters.
            if (or.ivObject != null && or.ivObject.equals(TaskCounter.COM_GET_TASK_COUNTER))
            {
                or.ivExtraObject = TaskCounter.getTaskCounters( roomIdHashmapsByGroupName, rooms);
            } 


            or.ivObject = (new Vector[] {names,ids,groupNames,groupIDs});
            finished = true;
        }

        return finished;
    }
}
