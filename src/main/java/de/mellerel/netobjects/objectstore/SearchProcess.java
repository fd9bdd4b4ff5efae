package de.mellerel.netobjects.objectstore;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.util.MilliSpender;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import mausoleum.util.Constants;

/**
 * A search over the objects in memory, run in the background under a ticket. The definition
 * (ivObject) is "TYPE|GROUP|key=value|key=value...": GROUP "*" searches every group, each
 * condition asks that the attribute equal the value (typed text form with plain strings, N for
 * an unset attribute). Results are "group|id" texts.
 */
public class SearchProcess extends Thread
{
  public final String ivTicket = "SP_" + MilliSpender.getMillis();
  public volatile boolean ivFinished = false;
  private volatile boolean ivRunning = true;
  private final String ivDefinition;
  private final Vector ivResults = new Vector();

  public SearchProcess(ObjectRequest or)
  {
    ivDefinition = String.valueOf(or.ivObject);
    or.ivObject = ivTicket;
  }

  public void run()
  {
    try
    {
      String[] parts = ivDefinition.split("\\|");
      int type = Integer.parseInt(parts[0]);
      String[] groups = "*".equals(parts[1]) ? DataLayer.cvDataLayer.getGroupStringArray(false) : new String[] { parts[1] };
      for (int g = 0; g < groups.length && ivRunning; g++)
      {
        Vector objs = new Vector();
        ObjectStore.getAllObjects(type, groups[g], objs);
        for (Iterator it = objs.iterator(); it.hasNext() && ivRunning;)
        {
          IDObject ido = (IDObject) it.next();
          if (matches(ido, parts, groups[g]))
            synchronized (ivResults)
            {
              ivResults.add(groups[g] + "|" + ido.getID());
            }
        }
      }
    }
    catch (Exception e)
    {
      de.mellerel.netobjects.util.Log.error("Search failed: " + ivDefinition, e, SearchProcess.class);
    }
    ivFinished = true;
  }

  private static boolean matches(IDObject aObject, String[] aParts, String aGroup)
  {
    Map attrs = aObject.getAttributes();
    for (int i = 2; i < aParts.length; i++)
    {
      int eq = aParts[i].indexOf('=');
      Object wanted = IDObjectXMLHandler.getObject(aParts[i].substring(eq + 1), aGroup, false);
      Object have = attrs.get(aParts[i].substring(0, eq));
      if (wanted == null ? have != null : !IDObjectXMLHandler.getTransport(wanted, true, true).equals(IDObjectXMLHandler.getTransport(have, true, true)))
        return false;
    }
    return true;
  }

  /**
   * Stops the search.
   */
  public void commitSuicide()
  {
    ivRunning = false;
  }

  /**
   * Puts the results so far (Vector) into ivObject and, in ivExtraObject, whether the search is finished.
   */
  public void getIntermediates(ObjectRequest or)
  {
    boolean finished = ivFinished;
    synchronized (ivResults)
    {
      or.ivObject = new Vector(ivResults);
    }
    or.ivExtraObject = finished ? Constants.TRUE : Constants.FALSE;
  }
}
