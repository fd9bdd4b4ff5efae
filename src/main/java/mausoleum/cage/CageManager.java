/*
 * Holds the client's single store of cages and recolours them for a colour mode. init must run
 * first; until then cvInstance stays null and prepareSingleColorsOfAllCages does nothing. A second
 * init call keeps the existing instance.
 */
package mausoleum.cage;

import de.mellerel.netobjects.objectstore.ObjectManager;

import java.util.Enumeration;
import java.util.HashMap;

/**
 * The client's cages.
 */
public class CageManager extends ObjectManager
{
  public static CageManager cvInstance = null;

  private CageManager()
  {
    super(2);
  }

  public static void init()
  {
    if (cvInstance == null) cvInstance = new CageManager();
  }

  /**
   * Colours every cage (of the group, or all for null) in the mode.
   */
  public static void prepareSingleColorsOfAllCages(int aMode, Object aGroup)
  {
    if (cvInstance == null) return;
    // One merker map is handed to every cage of the pass, so whatever a colour mode records in it
    // is seen by the cages after it.
    HashMap merker = new HashMap();
    for (Enumeration en = cvInstance.getActualObjectEnumerationAllGroups(); en.hasMoreElements();)
    {
      Cage c = (Cage) en.nextElement();
      // A null group colours every cage; otherwise only cages whose group equals it are touched.
      if (aGroup == null || aGroup.equals(c.getGroup())) c.prepareColorsForMode(aMode, c.itsMine(null), c.getActualMice(), merker);
    }
  }
}
