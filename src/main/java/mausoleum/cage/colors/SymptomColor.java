/*
 * Scores a cage by the largest number of entries in one mouse's MOS_SYMPTOMS; a mouse without the
 * vector counts 0, so only an empty cage lacks a value.
 */
package mausoleum.cage.colors;

import de.mellerel.netobjects.objectstore.IDObject;

import java.awt.Color;
import java.util.Vector;

import mausoleum.cage.Cage;

/**
 * The most symptoms (MOS_SYMPTOMS, a Vector) one of the cage's mice shows: none, one, three or more.
 */
public class SymptomColor extends MixColorMode
{
  private static final int[] VALUES = { 0, 1, 3 };
  private static final Color[] COLORS = { CageColorManager.UNDEFINED_COLOR, Color.orange, Color.red };
  private static final String[] TT_STRINGS = { "TT_CC_NO_SYMPTOM", "TT_CC_SYMPTOM", "TT_CC_SYMPTOMS" };

  public static final SymptomColor INSTANCE = new SymptomColor();

  public int getValue(Cage cage, Vector cageMice)
  {
    // Example: mice with no vector, 1 symptom and 4 symptoms give 4. The vector is read once to
    // test for null and again for its size.
    return valueOfMice(cageMice, m -> ((IDObject) m).getVector("MOS_SYMPTOMS") == null ? 0 : ((IDObject) m).getVector("MOS_SYMPTOMS").size(), false);
  }

  public Color[] getColors() { return COLORS; }

  public int[] getValues() { return VALUES; }

  public Color[] getColorsForDefaultLegend() { return COLORS; }

  public String[] getStringsForDefaultLegend() { return getBabelisierteTooltips(TT_STRINGS); }

  public String getInnerTooltip() { return createHTML(COLORS, TT_STRINGS, true, 0); }

  public boolean hasVaryingColorColorCodes() { return false; }
}
