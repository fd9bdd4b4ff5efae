/*
 * Gives typed access to a line's attributes, with the breeder flag read through
 * IDObject.getBoolean.
 */
package mausoleum.line;

import de.mellerel.netobjects.objectstore.IDObject;

/**
 * A genetic line (type 7): LIN_NAME, LIN_LOCIALLELES (LocusAndAlleles[], the loci a mouse of
 * the line is genotyped at), LIN_ETPREFIX (ear tag prefix), LIN_BREEDER (a breeder line).
 */
public class Line extends IDObject
{
  private static final long serialVersionUID = 1L;

  public boolean isBreeder()
  {
    // A line without the flag is not a breeder.
    return getBoolean("LIN_BREEDER", false);
  }
}
