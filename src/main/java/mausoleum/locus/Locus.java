/*
 * Typed accessors over a locus's IDObject attributes, each applying a default when the attribute
 * is absent, plus a copy of its allele descriptions.
 */
package mausoleum.locus;

import de.mellerel.netobjects.objectstore.IDObject;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * A genetic locus (type 14): LOC_NAME, LOC_ALLELES (String[]), LOC_WILDTYPE (the wild-type
 * allele, default "+"), LOC_AUTOSOMAL (default true), LOC_ALIASES and LOC_ALLELEDESC (HashMaps
 * allele -> alias / description), LOC_DESCRIPTION, LOC_ENSEMBL_NAME, LOC_MGI_NAME, LOC_AUTOGTOK.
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
    // Example: {"+", "tm1"} gives "+, tm1".
    return alleles == null ? "" : String.join(", ", alleles);
  }

  public String getWTString()
  {
    // "+" when no wild type is stored.
    return getString("LOC_WILDTYPE", "+");
  }

  public boolean isAutosomal()
  {
    // Autosomal unless stated otherwise.
    return getBoolean("LOC_AUTOSOMAL", true);
  }

  /**
   * The allele's alias, else the allele itself.
   */
  public String getAlias(String aAllele)
  {
    HashMap aliases = (HashMap) get("LOC_ALIASES");
    Object alias = aliases == null ? null : aliases.get(aAllele);
    // The allele comes back unchanged when there is no alias map or no entry for it.
    return alias == null ? aAllele : alias.toString();
  }

  public static Hashtable getAllelDescriptionHashtable(Locus aLocus)
  {
    HashMap d = (HashMap) aLocus.get("LOC_ALLELEDESC");
    // Returns a new Hashtable filled from the stored map, so callers can change it without
    // touching the locus; with no map it is empty.
    return d == null ? new Hashtable() : new Hashtable(d);
  }
}
