package mausoleum.locus;

import de.mellerel.netobjects.objectstore.IDObject;

/**
 * A genetic locus (type 14): LOC_NAME, LOC_ALLELES (String[]), LOC_DESCRIPTION,
 * LOC_ENSEMBL_NAME, LOC_MGI_NAME, LOC_AUTOGTOK.
 */
public class Locus extends IDObject
{
  private static final long serialVersionUID = 1L;

  /**
   * The alleles joined by ", ", empty when there are none.
   */
  public String getLocusAllelString()
  {
    String[] alleles = (String[]) get("LOC_ALLELES");
    return alleles == null ? "" : String.join(", ", alleles);
  }
}
