/*
 * Three shared instances colour a cage by the age in days of its mice. The every-mouse kind builds
 * its own set of colours, one per distinct colour that getColor gives for a mouse's age. The
 * average and oldest kinds leave getCageColor to MixColorMode, which receives getValue's single
 * number along with getValues and getColors.
 */
package mausoleum.cage.colors;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.gui.ColorManager;

/**
 * The age (days since MOS_BIRTHDATE) of the cage's mice: every mouse's age, the average or the
 * oldest; mice without a birth date count as undefined.
 */
public class AgeColor extends MixColorMode
{
  private static final int ALLES = 0, DURCHSCHNITT = 1, MAXIMUM = 2;
  /**
   * Six day bounds face seven colours and seven legend texts; COLORS and TT_STRINGS must stay
   * equal in length and one longer than VALUES.
   */
  private static final int[] VALUES = { 0, 21, 56, 182, 364, 728 };
  private static final Color[] COLORS = { new Color(240, 240, 255), ColorManager.getColorFromString("lightgreen"), Color.green,
                                          Color.yellow, Color.orange, Color.red, ColorManager.getColorFromString("darkred") };
  private static final String[] TT_STRINGS = { "0 weeks", "3 weeks", "8 weeks", "26 weeks", "52 weeks", "104 weeks", "> 104 weeks" };

  public static final AgeColor INSTANCE_ALLES = new AgeColor(ALLES);
  public static final AgeColor INSTANCE_DURCHSCHNITT = new AgeColor(DURCHSCHNITT);
  public static final AgeColor INSTANCE_MAXIMUM = new AgeColor(MAXIMUM);

  private final int ivKind;

  private AgeColor(int aKind)
  {
    ivKind = aKind;
  }

  public Color[] getCageColor(Cage cage, HashMap legendByColor, Vector cageMice, HashMap merker)
  {
    if (ivKind != ALLES) return super.getCageColor(cage, legendByColor, cageMice, merker);
    // An empty cage gets no colour here, and the HashSet keeps each colour once however many mice
    // share it.
    if (cageMice.isEmpty()) return null;
    HashSet colors = new HashSet();
    for (Iterator it = cageMice.iterator(); it.hasNext();) colors.add(getColor(getAgeInDays((de.mellerel.netobjects.objectstore.IDObject) it.next())));
    return (Color[]) colors.toArray(new Color[colors.size()]);
  }

  public int getValue(Cage cage, Vector cageMice)
  {
    int n = 0, sum = 0, max = Integer.MIN_VALUE;
    for (Iterator it = cageMice.iterator(); it.hasNext();)
    {
      int age = getAgeInDays((de.mellerel.netobjects.objectstore.IDObject) it.next());
      if (age == Integer.MIN_VALUE) continue;
      n++;
      sum += age;
      max = Math.max(max, age);
    }
    // Undated mice are left out of both count and sum, and with none left the result is
    // Integer.MIN_VALUE. Example: ages 10 and 31 plus one undated mouse give 41 / 2 = 20 by
    // integer division for the average kind and 31 for the oldest.
    return n == 0 ? Integer.MIN_VALUE : ivKind == MAXIMUM ? max : sum / n;
  }

  public Color[] getColors() { return COLORS; }

  public int[] getValues() { return VALUES; }

  public Color[] getColorsForDefaultLegend() { return COLORS; }

  public String[] getStringsForDefaultLegend() { return TT_STRINGS; }

  public String getInnerTooltip() { return createHTML(COLORS, TT_STRINGS, false, 0); }

  public boolean hasVaryingColorColorCodes() { return false; }
}
