/*
 * Builds a serializable snapshot of every group's lines with the alleles of each locus.
 * collectLineInfos walks the groups, each group's type-7 objects and each line's LIN_LOCIALLELES,
 * and resolves locus ids within the same group. It returns the filled collector.
 */
package mausoleum.factsheets.service;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectStore;

import java.io.Serializable;
import java.util.Iterator;
import java.util.TreeMap;

import mausoleum.locus.LocusAndAlleles;

/**
 * The lines of every group with their loci and alleles: ivInfosByGroupName is group -> line
 * name -> locus name -> the line's alleles at that locus (", " joined).
 */
public class ServiceLineCollector implements Serializable
{
  private static final long serialVersionUID = 1L;

  public final TreeMap ivInfosByGroupName = new TreeMap();

  public static Object collectLineInfos()
  {
    ServiceLineCollector slc = new ServiceLineCollector();
    String[] groups = DataLayer.cvDataLayer.getGroupStringArray(false);
    for (int g = 0; g < groups.length; g++)
    {
      TreeMap lines = new TreeMap();
      // The group is entered before its lines are read, so a group without lines still appears
      // with an empty map.
      slc.ivInfosByGroupName.put(groups[g], lines);
      for (Iterator it = ObjectStore.getActualObjects(7, groups[g]).iterator(); it.hasNext();)
      {
        IDObject line = (IDObject) it.next();
        TreeMap loci = new TreeMap();
        // Keyed by browse name, so a later line with the same name replaces the earlier entry.
        lines.put(line.getBrowseName(), loci);
        LocusAndAlleles[] lal = (LocusAndAlleles[]) line.get("LIN_LOCIALLELES");
        // A line without LIN_LOCIALLELES keeps an empty locus map.
        for (int i = 0; lal != null && i < lal.length; i++)
        {
          IDObject locus = ObjectStore.getObjectDeadOrAlive(14, lal[i].ivLocusID, groups[g], null, true);
          // A locus id that finds no object is skipped, and null alleles become "". For example,
          // {"+","tm1"} gives "+, tm1".
          if (locus != null) loci.put(locus.getBrowseName(), lal[i].ivAlleles == null ? "" : String.join(", ", lal[i].ivAlleles));
        }
      }
    }
    return slc;
  }
}
