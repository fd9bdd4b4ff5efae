/*
 * Adds one fixed colour per sex present among the cage's mice: the first TT_COLORS entry for sex
 * 1, the second for sex 2 and UNDEFINED_COLOR for any other value. The legend is fixed, so no
 * legend texts are added per cage.
 */
package mausoleum.cage.colors;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.mouse.Mouse;

/**
 * A colour per sex of the cage's mice.
 */
public class SexColor extends MultiColorMode
{
  private static final Color[] TT_COLORS = { new Color(100, 150, 255), new Color(255, 130, 170), CageColorManager.UNDEFINED_COLOR };
  private static final String[] TT_STRINGS = { "TT_CC_MALE", "TT_CC_FEMALE", "TT_CC_SEX_UNKNOWN" };

  public static final SexColor INSTANCE = new SexColor();

  public void fillColors(Cage cage, HashSet colors, HashMap legendsByColor, Vector cageMice, HashMap merker)
  {
    for (Iterator it = cageMice.iterator(); it.hasNext();)
    {
      int sex = ((Mouse) it.next()).getSex();
      // A cage of two males and one female yields two colours, since the set holds each once.
      colors.add(TT_COLORS[sex == 1 ? 0 : sex == 2 ? 1 : 2]);
    }
  }

  public Color[] getColorsForDefaultLegend() { return TT_COLORS; }

  public String[] getStringsForDefaultLegend() { return getBabelisierteTooltips(TT_STRINGS); }

  public String getInnerTooltip() { return createHTML(TT_COLORS, TT_STRINGS, true, 0); }

  public boolean hasVaryingColorColorCodes() { return false; }
}
