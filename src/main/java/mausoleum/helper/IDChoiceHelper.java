/*
 * Builds a sorted list of names for a choice box and maps the chosen name back to an object ID,
 * optionally with a leading "select none" entry.
 */
package mausoleum.helper;

import de.mellerel.netobjects.objectstore.IDObject;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class IDChoiceHelper
{
  public final String[] ivNameChoices;
  public final TreeMap ivObjectsByNames;
  public final String ivSelNoneChoice;
  
  /**
   * Only alive, visible objects with a non-null browse name are kept; a duplicate name keeps the
   * last object that carries it.
   */
  public IDChoiceHelper(Vector aIDObjects, String aSelNoneChoice)
  {
    ivSelNoneChoice = aSelNoneChoice;
    ivObjectsByNames = new TreeMap();
    if (aIDObjects!=null)
    {
      for (int i=0; i<aIDObjects.size(); i++)
      {
        IDObject ido = (IDObject) aIDObjects.elementAt(i);
        if (ido.isAliveAndVisible())
        {
          String name = ido.getBrowseName();
          if (name!=null)
          {
            ivObjectsByNames.put(name, ido);
          }
        }
      }
    }
    int pos = 0;
    if (ivSelNoneChoice != null)
    {
      ivNameChoices = new String[ivObjectsByNames.size()+1];
      ivNameChoices[pos++] = ivSelNoneChoice;
    }
    else
    {
      ivNameChoices = new String[ivObjectsByNames.size()];
    }
    Iterator iter = ivObjectsByNames.keySet().iterator();
    while (iter.hasNext())
    {
      ivNameChoices[pos++] = (String) iter.next();
    }
  }
  
  /**
   * Returns SEL_NONE for the none choice and ABBRUCH for null or unknown names. The none choice is
   * checked first, so it wins over an object that bears the same name.
   */
  public long getIDForChoice(String aAns)
  {
    long res = AllgUtils.ABBRUCH;
    if (aAns!=null)
    {
      if (ivSelNoneChoice != null && aAns.equals(ivSelNoneChoice))
        res = AllgUtils.SEL_NONE;
      else
      {
        IDObject ido = (IDObject) ivObjectsByNames.get(aAns);
        if (ido != null)
          res = ido.getLong("IDO_ID", AllgUtils.ABBRUCH);
      }
    }
    return res;
  }


} // IDChoiceHelper
