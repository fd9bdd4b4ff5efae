/*
 * Scores a cage by its best breeding female: for each mouse of sex 2 with at least one litter, her
 * children count divided by her litter count, and the cage takes the largest such number through
 * valueOfMice. Mice that are not such females give Integer.MIN_VALUE and are skipped, so a cage
 * without one has no value.
 */
package mausoleum.cage.colors;

import de.mellerel.netobjects.objectstore.IDObject;

import java.awt.Color;
import java.util.Vector;

import mausoleum.cage.Cage;

/**
 * The young per litter (Wurf) of the cage's best breeding female.
 */
public class BreedingPerformance extends MixColorMode
{
  private static final int[] VALUES = { 2, 4, 6, 8 };
  private static final Color[] COLORS = { Color.red, Color.orange, Color.yellow, Color.green };
  private static final String[] TT_STRINGS = { "TT_CC_PUPS_2", "TT_CC_PUPS_4", "TT_CC_PUPS_6", "TT_CC_PUPS_8" };

  public static final BreedingPerformance INSTANCE = new BreedingPerformance();

  public int getValue(Cage cage, Vector cageMice)
  {
    return valueOfMice(cageMice, m -> youngPerLitter((mausoleum.mouse.Mouse) m), false);
  }

  /**
   * A breeding female's young per litter, Integer.MIN_VALUE for other mice.
   */
  private static int youngPerLitter(mausoleum.mouse.Mouse aMouse)
  {
    int litters = mausoleum.printing.util.Wurf.getWurfCount(aMouse, 0);
    // Integer division truncates, so 11 young over 2 litters gives 5. The litters > 0 test also
    // keeps the division from being by zero.
    return litters > 0 && aMouse.getSex() == 2 ? mausoleum.printing.util.Wurf.getChildren(aMouse).size() / litters : Integer.MIN_VALUE;
  }

  public Color[] getColors() { return COLORS; }

  public int[] getValues() { return VALUES; }

  public Color[] getColorsForDefaultLegend() { return COLORS; }

  public String[] getStringsForDefaultLegend() { return getBabelisierteTooltips(TT_STRINGS); }

  public String getInnerTooltip() { return createHTML(COLORS, TT_STRINGS, true, 0); }

  public boolean hasVaryingColorColorCodes() { return false; }
}
