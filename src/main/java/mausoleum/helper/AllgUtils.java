/*
 * Shared constants for choice results, a case-insensitive browse-name comparator, and a
 * one-element Vector helper.
 */
package mausoleum.helper;

import de.mellerel.netobjects.objectstore.IDObject;

import java.util.Comparator;
import java.util.Vector;

/**
 * Small general helpers.
 */
public class AllgUtils
{
  /** a choice that was cancelled or named nothing known */
  public static final long ABBRUCH = -1L;
  /** the "none" entry of a choice */
  public static final long SEL_NONE = -2L;

  /** IDObjects by browse name, case ignored */
  public static final Comparator ID_OBJECT_BY_BROWSERNAME = new Comparator()
  {
    public int compare(Object a, Object b)
    {
      // Ignores case, so "alpha" sorts before "Beta".
      return ((IDObject) a).getBrowseName().compareToIgnoreCase(((IDObject) b).getBrowseName());
    }
  };

  /**
   * A Vector holding the object.
   */
  public static Vector getVec(Object aObject)
  {
    // A new Vector on each call, so the caller may change it; a null object gives a one-element
    // Vector holding null.
    Vector v = new Vector();
    v.add(aObject);
    return v;
  }
}
