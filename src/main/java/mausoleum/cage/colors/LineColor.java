/*
 * Collects the LIN_COLOR of the line each mouse's MOS_LINE names, through addObjectColor, with
 * line names as legend; mice without a resolvable line add NULL_COLOR. There is no default legend,
 * since the colours come from the data.
 */
package mausoleum.cage.colors;

import de.mellerel.netobjects.util.Babel;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.mouse.Mouse;

/**
 * The colours (LIN_COLOR) of the lines (MOS_LINE) of the cage's mice.
 */
public class LineColor extends MultiColorMode
{
  public static final LineColor INSTANCE = new LineColor();

  public void fillColors(Cage cage, HashSet colors, HashMap legendsByColor, Vector cageMice, HashMap merker)
  {
    // Equal colours collapse in the HashSet, so a cage of one line yields one colour.
    for (Iterator it = cageMice.iterator(); it.hasNext();) addObjectColor((Mouse) it.next(), "MOS_LINE", 7, "LIN_COLOR", colors, legendsByColor);
  }

  public Color[] getColorsForDefaultLegend() { return null; }

  public String[] getStringsForDefaultLegend() { return null; }

  public String getInnerTooltip() { return Babel.get("TT_CC_LINES"); }

  public boolean hasVaryingColorColorCodes() { return true; }
}
