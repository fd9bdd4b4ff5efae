/*
 * Base for every cage colour mode. Subclasses answer getCageColor from the cage and its current
 * mice, adding text per colour to legendByColor, and supply legend colours, strings and an inner
 * tooltip that getTooltip places under the mode's name. The static helpers are shared: createHTML
 * builds legend tables, manageLegend merges legend texts, addObjectColor resolves a mouse's
 * referenced object to its colour, and valueOfMice and getAgeInDays give single numbers where
 * Integer.MIN_VALUE means no value.
 */
package mausoleum.cage.colors;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.util.Babel;
import de.mellerel.netobjects.util.MyDate;

import java.awt.Color;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.helper.HTMLEncoder;
import mausoleum.helper.HTMLHelper;
import mausoleum.ui.UIDef;

/**
 * A way to colour cages (registered in CageColorManager under ivModeInt): the colours of a cage
 * from its current mice, and a legend.
 */
public abstract class ColorMode
{

  /**
   * -1 until set; getTooltip asks CageColorManager for the name under this number.
   */
  public int ivModeInt = -1;

  /**
   * The cage's colours; null (or a null colour) for none.
   */
  public abstract Color[] getCageColor(Cage cage, HashMap legendByColor, Vector cageMice, HashMap merker);

  public abstract Color[] getColorsForDefaultLegend();

  public abstract String[] getStringsForDefaultLegend();

  public abstract String getInnerTooltip();

  /**
   * Whether the colours depend on the objects (lines, owners...) rather than a fixed legend.
   */
  public abstract boolean hasVaryingColorColorCodes();

  /**
   * Whether an empty cage gets colours too (for modes that read the cage, not its mice).
   */
  public boolean showColorsForEmptyCage()
  {
    return false;
  }

  /**
   * The inner tooltip under the mode's name.
   */
  public String getTooltip()
  {
    String name = HTMLEncoder.convertToHTML(String.valueOf(CageColorManager.getName(ivModeInt)));
    String inner = getInnerTooltip();
    // Inner text that is already HTML gets the escaped name put right after its first "<b>"
    // instead of being wrapped again; other text is escaped and wrapped.
    if (inner != null && inner.startsWith("<HTML>")) return inner.replaceFirst("<b>", "<b>" + name + "<br>");
    return "<HTML><b>" + name + "</b><br>" + HTMLEncoder.convertToHTML(inner) + "</HTML>";
  }

  /**
   * A legend table: a swatch and a text per colour (texts through Babel when they are keys),
   * aRowsPerColumn entries a column (0: one column).
   */
  public static String createHTML(Color[] aColors, String[] aTexts, boolean aTextsAreBabelKeys, int aRowsPerColumn)
  {
    // Entries fill columns top to bottom: row r holds entries r, r+rows, r+2*rows and so on. With
    // 7 colours and 3 rows the rows hold 0,3,6 then 1,4 then 2,5. aTexts must be at least as long
    // as aColors.
    int rows = aRowsPerColumn <= 0 ? aColors.length : aRowsPerColumn;
    StringBuilder sb = new StringBuilder();
    for (int r = 0; r < rows; r++)
    {
      sb.append("<tr>");
      for (int i = r; i < aColors.length; i += rows)
      {
        sb.append(HTMLHelper.getTDLine("&nbsp;&nbsp;", false, aColors[i], 1, 1, false));
        sb.append(HTMLHelper.getTDLine(aTextsAreBabelKeys ? Babel.get(aTexts[i]) : aTexts[i], false, null, 1, 1, true));
      }
      sb.append("</tr>\n");
    }
    return HTMLHelper.makeToolTipTable(sb, "cellspacing=\"2\"");
  }

  public static String[] getBabelisierteTooltips(String[] aKeys)
  {
    String[] res = new String[aKeys.length];
    for (int i = 0; i < aKeys.length; i++) res[i] = Babel.get(aKeys[i]);
    return res;
  }

  /**
   * Adds aText to the legend of the colour (texts joined by ", "); no legend for null.
   */
  public static void manageLegend(Color aColor, String aText, HashMap aLegendsByColor)
  {
    if (aLegendsByColor == null || aText == null) return;
    String had = (String) aLegendsByColor.get(aColor);
    if (had == null) aLegendsByColor.put(aColor, aText);
    else if (!(", " + had + ", ").contains(", " + aText + ", ")) aLegendsByColor.put(aColor, had + ", " + aText);
  }

  /**
   * Adds the colour (aColorKey, default UIDef.OBJECT_DEFAULT_COLOR) of the object of type aType
   * that the mouse's aAttribute names, with its name as legend; NULL_COLOR when it names none.
   */
  protected static void addObjectColor(IDObject aMouse, String aAttribute, int aType, String aColorKey, HashSet aColors, HashMap aLegends)
  {
    Object id = aMouse.get(aAttribute);
    // Only a Long attribute is looked up; any other value, or an id the store cannot find dead or
    // alive, counts as no object, which adds NULL_COLOR without legend text.
    IDObject o = id instanceof Long ? ObjectStore.getObjectDeadOrAlive(aType, (Long) id, aMouse.getGroup(), null, true) : null;
    if (o == null)
    {
      aColors.add(CageColorManager.NULL_COLOR);
      return;
    }
    Color c = (Color) o.get(aColorKey, UIDef.OBJECT_DEFAULT_COLOR);
    aColors.add(c);
    manageLegend(c, o.getBrowseName(), aLegends);
  }

  /**
   * The largest (aSmallest: the smallest) value the mice give, leaving out Integer.MIN_VALUE;
   * Integer.MIN_VALUE when no mouse gives one.
   */
  protected static int valueOfMice(Vector aMice, java.util.function.ToIntFunction aValue, boolean aSmallest)
  {
    int res = Integer.MIN_VALUE;
    for (Iterator it = aMice.iterator(); it.hasNext();)
    {
      int v = aValue.applyAsInt(it.next());
      // Example: values MIN_VALUE, 3, 5 give 5, or 3 with aSmallest; an empty list or only
      // MIN_VALUE returns MIN_VALUE.
      if (v != Integer.MIN_VALUE && (res == Integer.MIN_VALUE || (aSmallest ? v < res : v > res))) res = v;
    }
    return res;
  }

  /**
   * The mouse's age in days (MOS_BIRTHDATE), Integer.MIN_VALUE without a birth date.
   */
  public static int getAgeInDays(IDObject aMouse)
  {
    Date birth = aMouse.getDate("MOS_BIRTHDATE");
    // Whole days by truncating division; a birth date more than a day ahead gives a negative age.
    return birth == null ? Integer.MIN_VALUE : (int) ((System.currentTimeMillis() - birth.getTime()) / MyDate.DAY);
  }
}
