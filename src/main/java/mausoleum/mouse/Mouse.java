/*
 * Mouse accessors over IDObject attributes, a lookup of the mouse's cohorts, and a check of its
 * genotype against the loci its line lists.
 */
package mausoleum.mouse;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectStore;

import java.util.Vector;

import mausoleum.line.Line;
import mausoleum.locus.LocusAndAlleles;

/**
 * A mouse (type 1). MOS_SEX 1 male, 2 female; MOS_SEXACTIVE (Boolean) set while it may breed;
 * MOS_NONFERTILE (Boolean); MOS_COHORTS (long[] ids of its cohorts, type 8); MOS_LINE (Long);
 * MOS_GENOTYPE (LocusAndAlleles[], its alleles per locus); MOS_FATHER, MOS_MOTHER (Long);
 * MOS_ETPREFIX and MOS_EARTAG (Integer, its number): the ear tag; MOS_OWNER (Long user id);
 * MOS_MRESULTS (Vector of MResult).
 */
public class Mouse extends IDObject
{
  private static final long serialVersionUID = 1L;

  /**
   * Its ear tag (prefix and number) when it has one.
   */
  public String getBrowseName()
  {
    // The presence of an ear tag decides; prefix "AB" with tag 17 gives "AB17", and a missing
    // prefix counts as "".
    return get("MOS_EARTAG") != null ? getString("MOS_ETPREFIX", "") + get("MOS_EARTAG") : super.getBrowseName();
  }

  public int getSex()
  {
    // 0 when unset, which is neither male nor female.
    return getInt("MOS_SEX", 0);
  }

  public boolean isSexActive()
  {
    return getBoolean("MOS_SEXACTIVE", false);
  }

  public boolean isNonFertile()
  {
    return getBoolean("MOS_NONFERTILE", false);
  }

  /**
   * The mouse's cohorts (IDObjectGroups of its group) that exist.
   */
  public Vector getCohorts()
  {
    Vector res = new Vector();
    long[] ids = (long[]) get("MOS_COHORTS");
    if (ids != null)
      for (int i = 0; i < ids.length; i++)
      {
        // Looked up in the mouse's own group; ids that find nothing are skipped, so the result can
        // be shorter than MOS_COHORTS.
        IDObject iog = ObjectStore.getObjectDeadOrAlive(8, ids[i], getGroup(), null, false);
        if (iog != null) res.add(iog);
      }
    return res;
  }

  /**
   * Whether the mouse has alleles at every locus of the line (aLineID, or its own line for -1).
   * Without a line nothing is missing.
   */
  public static boolean isGenotypeComplete(Mouse aMouse, long aLineID)
  {
    // -1 means the mouse's own line; a mouse without a line keeps -1 here.
    long lineID = aLineID == -1L ? aMouse.getLong("MOS_LINE", -1L) : aLineID;
    Line line = (Line) ObjectStore.getObjectDeadOrAlive(7, lineID, aMouse.getGroup(), null, true);
    LocusAndAlleles[] wanted = line == null ? null : (LocusAndAlleles[]) line.get("LIN_LOCIALLELES");
    // Without a line or without listed loci, nothing is missing.
    if (wanted == null) return true;
    // A mouse without a genotype fails at the first wanted locus.
    LocusAndAlleles[] genotype = (LocusAndAlleles[]) aMouse.get("MOS_GENOTYPE");
    for (int i = 0; i < wanted.length; i++)
    {
      boolean found = false;
      // A locus counts only when it has at least one allele. Example: the line wants loci 5 and 9;
      // the mouse has 5 with ["+"] and 9 with [], so locus 9 fails and the result is false.
      for (int j = 0; genotype != null && j < genotype.length && !found; j++)
        found = genotype[j].ivLocusID == wanted[i].ivLocusID && genotype[j].ivAlleles != null && genotype[j].ivAlleles.length != 0;
      if (!found) return false;
    }
    return true;
  }
}
