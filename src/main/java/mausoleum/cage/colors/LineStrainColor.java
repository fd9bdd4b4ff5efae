/*
 * Gives each mouse the colour of its line, falling back to its strain's colour only when MOS_LINE
 * is unset; legend texts name the line or strain used.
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
 * For each of the cage's mice the colour of its line, or of its strain when it has no line.
 */
public class LineStrainColor extends MultiColorMode
{
  public static final LineStrainColor INSTANCE = new LineStrainColor();

  public void fillColors(Cage cage, HashSet colors, HashMap legendsByColor, Vector cageMice, HashMap merker)
  {
    for (Iterator it = cageMice.iterator(); it.hasNext();)
    {
      Mouse m = (Mouse) it.next();
      // The test is for any MOS_LINE value, so a mouse whose line id cannot be resolved gets
      // NULL_COLOR, not its strain colour.
      if (m.get("MOS_LINE") != null) addObjectColor(m, "MOS_LINE", 7, "LIN_COLOR", colors, legendsByColor);
      else addObjectColor(m, "MOS_STRAIN", 5, "STR_COLOR", colors, legendsByColor);
    }
  }

  public Color[] getColorsForDefaultLegend() { return null; }

  public String[] getStringsForDefaultLegend() { return null; }

  public String getInnerTooltip() { return Babel.get("TT_CC_LINESTRAINS"); }

  public boolean hasVaryingColorColorCodes() { return true; }
}
