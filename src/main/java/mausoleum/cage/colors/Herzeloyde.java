/*
 * Scores 1 when some mouse in the cage is named in MOS_MOTHER by another cage mouse, else 0; an
 * empty cage has no value.
 */
package mausoleum.cage.colors;

import de.mellerel.netobjects.objectstore.IDObject;

import java.awt.Color;
import java.util.Vector;

import mausoleum.cage.Cage;

/**
 * Red when a mother lives in the cage with her own young (mice whose MOS_MOTHER she is).
 */
public class Herzeloyde extends MixColorMode
{
  private static final int[] VALUES = { 0, 1 };
  private static final Color[] COLORS = { CageColorManager.UNDEFINED_COLOR, Color.red };
  private static final String[] TT_STRINGS = { "TT_CC_NO_MOTHER", "TT_CC_MOTHER" };

  public static final Herzeloyde INSTANCE = new Herzeloyde();

  public int getValue(Cage cage, Vector cageMice)
  {
    // The inner pass asks, for mouse m, whether any cage mouse k lists m's id as mother (1) or not
    // (0); the outer pass takes the largest over all m, so the work grows with the square of the
    // cage's mouse count.
    return valueOfMice(cageMice, m -> valueOfMice(cageMice, k -> ((IDObject) k).getLong("MOS_MOTHER", 0L) == ((IDObject) m).getID() ? 1 : 0, false), false);
  }

  public Color[] getColors() { return COLORS; }

  public int[] getValues() { return VALUES; }

  public Color[] getColorsForDefaultLegend() { return COLORS; }

  public String[] getStringsForDefaultLegend() { return getBabelisierteTooltips(TT_STRINGS); }

  public String getInnerTooltip() { return createHTML(COLORS, TT_STRINGS, true, 0); }

  public boolean hasVaryingColorColorCodes() { return false; }
}
