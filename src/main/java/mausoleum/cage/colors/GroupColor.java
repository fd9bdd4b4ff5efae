/*
 * Colours a cage, empty ones too, by its group's entry in GroupColorManager, adding the group name
 * as legend text; a group with no entry gets UNDEFINED_COLOR and no legend. The colours come from
 * the data, so the default legend is null.
 */
package mausoleum.cage.colors;

import de.mellerel.netobjects.util.Babel;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

import mausoleum.cage.Cage;

/**
 * The colour of the cage's group (GroupColorManager), undefined for a group without one.
 */
public class GroupColor extends ColorMode
{
  public static final GroupColor INSTANCE = new GroupColor();

  public Color[] getCageColor(Cage cage, HashMap legendByColor, Vector cageMice, HashMap merker)
  {
    Color c = GroupColorManager.getColorForGroup(cage.getGroup());
    if (c == null) c = CageColorManager.UNDEFINED_COLOR;
    else manageLegend(c, cage.getGroup(), legendByColor);
    return new Color[] { c };
  }

  public boolean showColorsForEmptyCage() { return true; }

  public Color[] getColorsForDefaultLegend() { return null; }

  public String[] getStringsForDefaultLegend() { return null; }

  public String getInnerTooltip() { return Babel.get("TT_CC_GROUPS"); }

  public boolean hasVaryingColorColorCodes() { return true; }
}
