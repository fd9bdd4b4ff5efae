/*
 * Scores 1 when at least one of the cage's mice has no MOS_EARTAG value, else 0; the largest mouse
 * value wins, so one untagged mouse sets the cage's value to 1. An empty cage has no value.
 */
package mausoleum.cage.colors;

import de.mellerel.netobjects.objectstore.IDObject;

import java.awt.Color;
import java.util.Vector;

import mausoleum.cage.Cage;

/**
 * Red when one of the cage's mice has no ear tag (MOS_EARTAG).
 */
public class UntaggedColor extends MixColorMode
{
  private static final int[] VALUES = { 0, 1 };
  private static final Color[] COLORS = { CageColorManager.UNDEFINED_COLOR, Color.red };
  private static final String[] TT_STRINGS = { "TT_CC_ALL_TAGGED", "TT_CC_UNTAGGED" };

  public static final UntaggedColor INSTANCE = new UntaggedColor();

  public int getValue(Cage cage, Vector cageMice)
  {
    // Any non-null MOS_EARTAG value, whatever its type, counts as tagged.
    return valueOfMice(cageMice, m -> ((IDObject) m).get("MOS_EARTAG") == null ? 1 : 0, false);
  }

  public Color[] getColors() { return COLORS; }

  public int[] getValues() { return VALUES; }

  public Color[] getColorsForDefaultLegend() { return COLORS; }

  public String[] getStringsForDefaultLegend() { return getBabelisierteTooltips(TT_STRINGS); }

  public String getInnerTooltip() { return createHTML(COLORS, TT_STRINGS, true, 0); }

  public boolean hasVaryingColorColorCodes() { return false; }
}
