/*
 * Collects the USR_COLOR of the user each mouse's MOS_OWNER names, through addObjectColor, with
 * user names as legend; mice without a resolvable owner add NULL_COLOR. There is no default
 * legend, since the colours come from the data.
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
 * The colours (USR_COLOR) of the owners (MOS_OWNER) of the cage's mice.
 */
public class UserColor extends MultiColorMode
{
  public static final UserColor INSTANCE = new UserColor();

  public void fillColors(Cage cage, HashSet colors, HashMap legendsByColor, Vector cageMice, HashMap merker)
  {
    // Equal colours collapse in the HashSet, so mice of one owner give one colour.
    for (Iterator it = cageMice.iterator(); it.hasNext();) addObjectColor((Mouse) it.next(), "MOS_OWNER", 6, "USR_COLOR", colors, legendsByColor);
  }

  public Color[] getColorsForDefaultLegend() { return null; }

  public String[] getStringsForDefaultLegend() { return null; }

  public String getInnerTooltip() { return Babel.get("TT_CC_OWNERS"); }

  public boolean hasVaryingColorColorCodes() { return true; }
}
