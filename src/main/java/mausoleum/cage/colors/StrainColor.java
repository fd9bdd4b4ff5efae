/*
 * Collects the STR_COLOR of the strain each mouse's MOS_STRAIN names, through addObjectColor, with
 * strain names as legend; mice without a resolvable strain add NULL_COLOR. There is no default
 * legend, as the colours come from the data.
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
 * The colours (STR_COLOR) of the strains (MOS_STRAIN) of the cage's mice.
 */
public class StrainColor extends MultiColorMode
{
  public static final StrainColor INSTANCE = new StrainColor();

  public void fillColors(Cage cage, HashSet colors, HashMap legendsByColor, Vector cageMice, HashMap merker)
  {
    // Equal colours collapse in the HashSet, so a cage of one strain yields one colour.
    for (Iterator it = cageMice.iterator(); it.hasNext();) addObjectColor((Mouse) it.next(), "MOS_STRAIN", 5, "STR_COLOR", colors, legendsByColor);
  }

  public Color[] getColorsForDefaultLegend() { return null; }

  public String[] getStringsForDefaultLegend() { return null; }

  public String getInnerTooltip() { return Babel.get("TT_CC_STRAINS"); }

  public boolean hasVaryingColorColorCodes() { return true; }
}
