/*
 * The three public queries share getMice, which gathers the groups and ids of the given objects,
 * scans the current mice of those groups, and keeps each mouse whose attribute or genotype names
 * one of the ids.
 */
package mausoleum.mouse;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectStore;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.locus.LocusAndAlleles;

/**
 * The client's current mice of given owners, strains or loci (in those objects' groups).
 */
public class MouseManager
{
  private static Vector getMice(Vector aObjects, String aAttribute, boolean aLocus)
  {
    Vector res = new Vector();
    // The ids from every group share one set, so a mouse matches any of the given ids regardless
    // of which group that object came from.
    HashSet groups = new HashSet(), ids = new HashSet();
    for (Iterator it = aObjects.iterator(); it.hasNext();)
    {
      IDObject o = (IDObject) it.next();
      groups.add(o.getGroup());
      // Boxed as Long, so only Long attribute values of equal value match in the contains checks.
      ids.add(Long.valueOf(o.getID()));
    }
    for (Iterator g = groups.iterator(); g.hasNext();)
      for (Iterator it = ObjectStore.getActualObjects(1, (String) g.next()).iterator(); it.hasNext();)
      {
        IDObject m = (IDObject) it.next();
        boolean hit = ids.contains(m.get(aAttribute));
        // Only the loci query reads genotypes.
        LocusAndAlleles[] gt = aLocus ? (LocusAndAlleles[]) m.get("MOS_GENOTYPE") : null;
        // One matching locus is enough; hit gathers all tests, so each mouse is added at most
        // once.
        for (int i = 0; gt != null && i < gt.length; i++) hit |= ids.contains(Long.valueOf(gt[i].ivLocusID));
        if (hit) res.add(m);
      }
    return res;
  }

  /**
   * The mice whose aAttribute (e.g. MOS_OWNER) names one of the users.
   */
  public static Vector getActualMiceOfUsersOrUserGroups(Vector aUsers, String aAttribute)
  {
    return getMice(aUsers, aAttribute, false);
  }

  public static Vector getActualMiceOfStrains(Vector aStrains)
  {
    return getMice(aStrains, "MOS_STRAIN", false);
  }

  /**
   * The mice genotyped at one of the loci (MOS_GENOTYPE).
   */
  public static Vector getActualMiceOfLoci(Vector aLoci)
  {
    return getMice(aLoci, null, true);
  }
}
