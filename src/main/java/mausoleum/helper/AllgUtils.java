package mausoleum.helper;

import de.mellerel.netobjects.objectstore.IDObject;

import java.util.Comparator;

/**
 * Small general helpers.
 */
public class AllgUtils
{
  /** IDObjects by browse name, case ignored */
  public static final Comparator ID_OBJECT_BY_BROWSERNAME = new Comparator()
  {
    public int compare(Object a, Object b)
    {
      return ((IDObject) a).getBrowseName().compareToIgnoreCase(((IDObject) b).getBrowseName());
    }
  };
}
