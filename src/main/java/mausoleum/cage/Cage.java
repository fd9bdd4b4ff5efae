package mausoleum.cage;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectStore;

import java.util.Iterator;
import java.util.Vector;

import mausoleum.rack.Rack;
import mausoleum.visit.Visit;

/**
 * A cage (type 2): CAG_VISIT (Visit[], the stays of mice in it; open visits are its current
 * mice), CAG_PSEUDOID (int, the number on the cage card), CAG_FLAG (Character, a mark),
 * CAG_TASKSDONE (HashMap task name -> Date it was last done). It stands at a place of a rack
 * (RCK_CAGES).
 */
public class Cage extends IDObject
{
  private static final long serialVersionUID = 1L;

  /**
   * Adds the mice of the open visits that exist to aTarget.
   */
  public void addActualMice(Vector aTarget)
  {
    Visit[] visits = (Visit[]) get("CAG_VISIT");
    if (visits != null)
      for (int i = 0; i < visits.length; i++)
        if (visits[i].ivEndDate == null)
        {
          IDObject m = ObjectStore.getObjectDeadOrAlive(1, visits[i].ivMouseID, getGroup(), null, true);
          if (m != null) aTarget.add(m);
        }
  }

  public int getNumberOfMice()
  {
    return getActualMice().size();
  }

  public Vector getActualMice()
  {
    Vector v = new Vector();
    addActualMice(v);
    return v;
  }

  /**
   * The rack of its group it stands in, null when it stands in none.
   */
  public Rack getRack()
  {
    for (Iterator it = ObjectStore.getActualObjects(3, getGroup()).iterator(); it.hasNext();)
    {
      Rack r = (Rack) it.next();
      long[] cages = (long[]) r.get("RCK_CAGES");
      for (int i = 0; cages != null && i < cages.length; i++)
        if (cages[i] == getID()) return r;
    }
    return null;
  }
}
