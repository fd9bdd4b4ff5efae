/*
 * A serializable pair of a locus id and an allele array with public fields, shared by lines and
 * mice.
 */
package mausoleum.locus;

import java.io.Serializable;

/**
 * A locus (by id) with alleles: for a line the alleles it may carry (LIN_LOCIALLELES), for a
 * mouse its genotype at that locus (MOS_GENOTYPE).
 */
public class LocusAndAlleles implements Serializable
{
  private static final long serialVersionUID = 1L;

  public long ivLocusID;
  /**
   * The constructor keeps the given array itself; a null or empty array counts as not genotyped in
   * Mouse.isGenotypeComplete.
   */
  public String[] ivAlleles;

  /**
   * Leaves the id at 0 and the alleles at null until the fields are set.
   */
  public LocusAndAlleles()
  {
  }

  public LocusAndAlleles(long aLocusID, String[] aAlleles)
  {
    ivLocusID = aLocusID;
    ivAlleles = aAlleles;
  }
}
