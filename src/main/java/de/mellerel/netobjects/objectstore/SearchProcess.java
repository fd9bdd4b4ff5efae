/*
 * Runs an attribute-equality search over loaded objects on its own thread. The constructor swaps
 * the request's definition for the ticket, and run parses the definition and collects matches
 * while ivRunning stays true. getIntermediates copies the results so far for polling, and
 * commitSuicide ends the loops early. Wanted values and attributes both go through getTransport in
 * encoded, typed form, so they compare as equal text.
 */
package de.mellerel.netobjects.objectstore;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.util.MilliSpender;

import java.util.Iterator;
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
  /**
   * The ticket is "SP_" followed by MilliSpender's value at construction.
   */
  public final String ivTicket = "SP_" + MilliSpender.getMillis();
  public volatile boolean ivFinished = false;
  private volatile boolean ivRunning = true;
  private final String ivDefinition;
  private final Vector ivResults = new Vector();

  public SearchProcess(ObjectRequest or)
  {
    ivDefinition = String.valueOf(or.ivObject);
    // The request goes back carrying the ticket; the definition is kept as text, so a null
    // ivObject becomes "null".
    or.ivObject = ivTicket;
  }

  public void run()
  {
    try
    {
      String[] parts = ivDefinition.split("\\|");
      int type = Integer.parseInt(parts[0]);
      // "*" takes the data layer's group list; a group not in memory yields no objects.
      String[] groups = "*".equals(parts[1]) ? DataLayer.cvDataLayer.getGroupStringArray(false) : new String[] { parts[1] };
      String[] keys = new String[parts.length - 2], wanted = new String[keys.length];
      for (int i = 0; i < keys.length; i++)
      {
        int eq = parts[i + 2].indexOf('=');
        keys[i] = parts[i + 2].substring(0, eq);
        // Each wanted value is read in plain form and rewritten in encoded form, so "MOS_SEX=I:2"
        // wants "I:2" and a string wants "S:" plus its Base64, the same text matches builds for
        // the attribute.
        wanted[i] = IDObjectXMLHandler.getTransport(IDObjectXMLHandler.getObject(parts[i + 2].substring(eq + 1), parts[1], false), true, true);
      }
      // ivRunning is checked for every group and object, so a stop takes effect after the current
      // object.
      for (int g = 0; g < groups.length && ivRunning; g++)
      {
        Vector objs = new Vector();
        // Ended objects are searched too, since getAllObjects includes them.
        ObjectStore.getAllObjects(type, groups[g], objs);
        for (Iterator it = objs.iterator(); it.hasNext() && ivRunning;)
        {
          IDObject ido = (IDObject) it.next();
          if (matches(ido, keys, wanted))
            synchronized (ivResults)
            {
              // The results are added under their lock because getIntermediates copies them from
              // another thread.
              ivResults.add(groups[g] + "|" + ido.getID());
            }
        }
      }
    }
    catch (Exception e)
    {
      // A bad definition, such as a condition without '=', ends the search here with whatever was
      // found, and ivFinished is still set.
      de.mellerel.netobjects.util.Log.error("Search failed: " + ivDefinition, e, SearchProcess.class);
    }
    ivFinished = true;
  }

  /**
   * Each attribute's text form is the wanted one ("N" for an unset attribute).
   */
  private static boolean matches(IDObject aObject, String[] aKeys, String[] aWanted)
  {
    // One differing attribute fails the object; with no conditions, every object matches.
    for (int i = 0; i < aKeys.length; i++)
      if (!aWanted[i].equals(IDObjectXMLHandler.getTransport(aObject.get(aKeys[i]), true, true))) return false;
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
    // The flag is read before the copy is made, so a true flag means the copy holds every result.
    boolean finished = ivFinished;
    synchronized (ivResults)
    {
      or.ivObject = new Vector(ivResults);
    }
    or.ivExtraObject = finished ? Constants.TRUE : Constants.FALSE;
  }
}
