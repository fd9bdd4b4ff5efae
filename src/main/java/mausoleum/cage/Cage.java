/*
 * Models a cage whose current mice are worked out from its visits rather than stored: an open
 * visit names a mouse, which is looked up in the object store. prepareColorsForMode turns those
 * mice into mating flags and display colours. These live in transient fields, so they are not
 * serialized with the cage. getRack searches the group's racks for the cage's ID.
 */
package mausoleum.cage;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectStore;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.cage.colors.CageColorManager;
import mausoleum.main.MausoleumClient;
import mausoleum.mouse.Mouse;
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

  /** mating state of its current mice, set by prepareColorsForMode (a client reads them) */
  public transient boolean ivIsWeddingCage, ivIsWeddingCageWithMissingGenotypes, ivIsSterileWeddingCage;
  /** the colours in the display mode, and whether the cage is the user's group's */
  public transient Color[] ivColors;
  public transient boolean ivIsMine = true;

  /**
   * Whether the cage belongs to the group (null: the logged-in client's group).
   */
  public boolean itsMine(Object aGroup)
  {
    // A cage without a group never counts as mine; with aGroup null, the client's static group is
    // used for the comparison.
    return getGroup() != null && getGroup().equals(aGroup != null ? aGroup : MausoleumClient.cvGroup);
  }

  /**
   * Works out the mating flags from the mice, then keeps the cage's colours in the mode
   * (none for an empty cage unless the mode colours empty cages).
   */
  public void prepareColorsForMode(int aMode, boolean aMine, Vector aMice, HashMap aMerker)
  {
    boolean male = false, female = false, sterile = false, missing = false;
    for (Iterator it = aMice.iterator(); it.hasNext();)
    {
      Mouse m = (Mouse) it.next();
      // Genotype completeness is checked for every mouse, whether sexually active or not.
      missing |= !Mouse.isGenotypeComplete(m, -1L);
      // Only sexually active mice decide the mating flags; sex 1 counts as male and sex 2 as
      // female.
      if (!m.isSexActive()) continue;
      male |= m.getSex() == 1;
      female |= m.getSex() == 2;
      sterile |= m.isNonFertile();
    }
    // For example, an active male and an active non-fertile female make a wedding cage that is
    // also marked sterile.
    ivIsWeddingCage = male && female;
    ivIsWeddingCageWithMissingGenotypes = ivIsWeddingCage && missing;
    ivIsSterileWeddingCage = ivIsWeddingCage && sterile;
    ivIsMine = aMine;
    ivColors = aMice.isEmpty() && !CageColorManager.showsColorForEmptyCages(aMode) ? null
               : CageColorManager.prepareColor(aMode, this, aMice, aMerker);
  }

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
          // A visit whose mouse the store does not return is skipped.
          IDObject m = ObjectStore.getObjectDeadOrAlive(1, visits[i].ivMouseID, getGroup(), null, true);
          if (m != null) aTarget.add(m);
        }
  }

  public int getNumberOfMice()
  {
    // The list is rebuilt on every call, so each call queries the store again.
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
    // Scans every type 3 object of the group and returns the first whose RCK_CAGES holds this
    // cage's ID; a rack without a cage array is passed over.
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
