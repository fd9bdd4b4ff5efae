/*
 * Gathers the XML lines of requested objects in the background. The constructor puts the ticket's
 * still-empty line list into the working map, and run fills that list and then moves it to the
 * finished map. A caller polling by ticket always finds it in one map or the other.
 */
package de.mellerel.netobjects.objectstore;

import java.util.Map;
import java.util.Vector;

/**
 * Collects the XML lines of wanted objects under a ticket: in the first map while it works
 * (the ticket is there from the moment it is made), in the second when it is done.
 */
public class ObjectHoler implements Runnable
{
  private final String ivGroup;
  private final int ivType;
  private final long[] ivIDs;
  private final String ivTicket;
  private final Map ivWorking;
  private final Map ivFinished;
  private final Vector ivLines = new Vector();

  public ObjectHoler(String aGroup, int aType, long[] aIDs, String aTicket, Map aWorking, Map aFinished)
  {
    ivGroup = aGroup;
    ivType = aType;
    ivIDs = aIDs;
    ivTicket = aTicket;
    ivWorking = aWorking;
    ivFinished = aFinished;
    ivWorking.put(aTicket, ivLines);
  }

  public void run()
  {
    for (int i = 0; i < ivIDs.length; i++)
    {
      IDObject ido = ObjectStore.getObjectDeadOrAlive(ivType, ivIDs[i], ivGroup, null, false);
      // An id with no object, dead or alive, adds no line (the lookup logs it), so there can be
      // fewer lines than ids.
      if (ido != null) ivLines.add(IDObjectXMLHandler.getXMLString(ido));
    }
    // Putting into the finished map before removing from the working one means the ticket is never
    // missing from both.
    ivFinished.put(ivTicket, ivLines);
    ivWorking.remove(ivTicket);
  }
}
