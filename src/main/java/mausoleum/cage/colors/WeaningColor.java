/*
 * Scores a cage by its oldest mouse that is under 60 days old and not marked MOS_WEANED, in days;
 * mice past 60 days, weaned or without a birth date give no value.
 */
package mausoleum.cage.colors;

import de.mellerel.netobjects.objectstore.IDObject;

import java.awt.Color;
import java.util.Vector;

import mausoleum.cage.Cage;

/**
 * The age of the oldest pup to wean: a mouse younger than 60 days not yet weaned (MOS_WEANED); from 21 days it is due.
 */
public class WeaningColor extends MixColorMode
{
  private static final int[] VALUES = { 0, 14, 19, 21 };
  private static final Color[] COLORS = { Color.white, Color.green, Color.yellow, Color.red };
  private static final String[] TT_STRINGS = { "TT_CC_WEAN_0", "TT_CC_WEAN_14", "TT_CC_WEAN_19", "TT_CC_WEAN_21" };

  public static final WeaningColor INSTANCE = new WeaningColor();

  public int getValue(Cage cage, Vector cageMice)
  {
    return valueOfMice(cageMice, m -> unweanedAge((IDObject) m), false);
  }

  /**
   * The age in days of a mouse not yet weaned and under 60 days old, Integer.MIN_VALUE for others.
   */
  private static int unweanedAge(IDObject aMouse)
  {
    int age = getAgeInDays(aMouse);
    // A mouse without a birth date has age Integer.MIN_VALUE, which passes the under-60 test but
    // is returned unchanged and so skipped by valueOfMice. Example: unweaned mice of 10 and 25
    // days and one of 70 give 25.
    return age < 60 && !aMouse.getBoolean("MOS_WEANED", false) ? age : Integer.MIN_VALUE;
  }

  public Color[] getColors() { return COLORS; }

  public int[] getValues() { return VALUES; }

  public Color[] getColorsForDefaultLegend() { return COLORS; }

  public String[] getStringsForDefaultLegend() { return getBabelisierteTooltips(TT_STRINGS); }

  public String getInnerTooltip() { return createHTML(COLORS, TT_STRINGS, true, 0); }

  public boolean hasVaryingColorColorCodes() { return false; }
}
