/*
 * Keeps an object's id and browse name as they were at construction, so a choice list can be
 * sorted and sent without the object.
 */
package de.mellerel.netobjects.objectstore;

import java.io.Serializable;

/**
 * An object's id and browse name, for choice lists; sorted by name (case ignored), then id.
 */
public class IDOSelectProxy implements Serializable, Comparable
{
  private static final long serialVersionUID = 1L;

  public final long ivID;
  public final String ivName;

  public IDOSelectProxy(IDObject aObject)
  {
    ivID = aObject.getID();
    ivName = aObject.getBrowseName();
  }

  public int compareTo(Object aOther)
  {
    IDOSelectProxy o = (IDOSelectProxy) aOther;
    int c = ivName.compareToIgnoreCase(o.ivName);
    // Names equal apart from case, such as "cage" and "Cage", fall back to the id, so proxies with
    // different ids never compare as equal.
    return c != 0 ? c : Long.compare(ivID, o.ivID);
  }

  public String toString()
  {
    return ivName;
  }
}
