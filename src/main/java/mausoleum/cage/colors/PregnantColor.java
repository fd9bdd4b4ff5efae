/*
 * Scores a cage by its most recent plug date, in days, counting only plugs 0 to 21 days old;
 * valueOfMice is asked for the smallest, so the freshest plug wins. With no recent plug the cage
 * has no value.
 */
package mausoleum.cage.colors;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.util.MyDate;

import java.awt.Color;
import java.util.Vector;

import mausoleum.cage.Cage;

/**
 * Days since the latest plug (MOS_PLUGDATE) of a female of the cage within the last 21 days.
 */
public class PregnantColor extends MixColorMode
{
  private static final int[] VALUES = { 0, 10, 18 };
  private static final Color[] COLORS = { Color.pink, Color.magenta, Color.red };
  private static final String[] TT_STRINGS = { "TT_CC_PLUG_0", "TT_CC_PLUG_10", "TT_CC_PLUG_18" };

  public static final PregnantColor INSTANCE = new PregnantColor();

  public int getValue(Cage cage, Vector cageMice)
  {
    return valueOfMice(cageMice, m -> daysSincePlug((IDObject) m), true);
  }

  /**
   * Days since the mouse's plug, Integer.MIN_VALUE for none in the last 21 days.
   */
  private static int daysSincePlug(IDObject aMouse)
  {
    java.util.Date plug = aMouse.getDate("MOS_PLUGDATE");
    // Example: plugs 3 and 15 days ago give 3; a plug 22 days ago, or more than a day ahead, gives
    // Integer.MIN_VALUE, while one less than a day ahead truncates to 0 and counts.
    int days = plug == null ? -1 : (int) ((System.currentTimeMillis() - plug.getTime()) / MyDate.DAY);
    return days >= 0 && days <= 21 ? days : Integer.MIN_VALUE;
  }

  public Color[] getColors() { return COLORS; }

  public int[] getValues() { return VALUES; }

  public Color[] getColorsForDefaultLegend() { return COLORS; }

  public String[] getStringsForDefaultLegend() { return getBabelisierteTooltips(TT_STRINGS); }

  public String getInnerTooltip() { return createHTML(COLORS, TT_STRINGS, true, 0); }

  public boolean hasVaryingColorColorCodes() { return false; }
}
