/*
 * Maps litter counts of mice to colors by blending between fixed anchor counts, and supplies
 * legend and tooltip data built from the same palette. The static getLitterColor methods color a
 * single count or a single mouse. For a whole cage, fillValues collects one count per mouse into a
 * sorted set, and getCageColor turns each distinct count into one color. A cage therefore shows as
 * many colors as its mice have different counts. A mouse reported with NIX_WERT ends up as the
 * undefined color.
 */
package mausoleum.cage.colors;

import de.mellerel.netobjects.util.Babel;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.gui.ColorManager;
import mausoleum.mouse.Mouse;
import mausoleum.printing.util.Wurf;

public class LitterColor
    extends MixColorMode
{
    /**
     * The default passed to Wurf.getWurfCount, so a mouse with no litter count ends up as
     * NIX_COL.
     */
    private static final int NIX_WERT = Integer.MIN_VALUE;

    private static final Color NIX_COL = CageColorManager.UNDEFINED_COLOR;
    private static final Color COL_0 = ColorManager.getColorFromString( "lightsteelblue" );
    private static final Color COL_1 = ColorManager.getColorFromString( "lightgreen" );
    private static final Color COL_2 = ColorManager.getColorFromString( "lightgreen" );
    private static final Color COL_3 = Color.green;
    private static final Color COL_5 = Color.yellow;
    private static final Color COL_8 = Color.orange;
    private static final Color COL_10 = Color.red;
    private static final Color COL_12 = ColorManager.getColorFromString( "darkred" );
    private static final Color COL_P12 = Color.black;

    private static final Color[] COLORS =
        {
        COL_0, COL_1, COL_2, COL_3, COL_5, COL_8, COL_10, COL_12, COL_P12
    };

    /**
     * Anchor counts, paired index by index with COLORS. A count of 12 matches index 7 and gives
     * dark red. A count of 13 matches no anchor and falls through to the last color, black. A
     * count of 4 lies between 3 and 5, so it blends green and yellow half and half. Counts at or
     * below 0 take COL_0.
     */
    private static final int[] VALUES =
    {
        0, 1, 2, 3, 5, 8, 10, 12, 12
    };

    /**
     * Holds one more leading entry than COLORS, the undefined color, so its 10 entries line up
     * index by index with the 10 labels in TT_STRINGS.
     */
    private static final Color[] TT_COLORS =
    {
        CageColorManager.UNDEFINED_COLOR, COL_0, COL_1, COL_2, COL_3, COL_5, COL_8, COL_10, COL_12, COL_P12
    };

    private static final String[] TT_STRINGS =
    {
        Babel.get( "UNDEFINED" ), "0", "1", "2", "3", "5", "8", "10", "12", "> 12"
    };

    public static final LitterColor INSTANCE = new LitterColor();

    public static final Color getLitterColor( int litterCount )
    {
        return getColor( litterCount, VALUES, COLORS );
    }

    public static final Color getLitterColor( Mouse m )
    {
        // getColor itself maps Integer.MIN_VALUE, the value of NIX_WERT, to the undefined color.
        return getColor( Wurf.getWurfCount( m, NIX_WERT ), VALUES, COLORS );
    }

    public Color[] getColorsForDefaultLegend()
    {
        return TT_COLORS;
    }

    public String[] getStringsForDefaultLegend()
    {
        return TT_STRINGS;
    }

    public String getInnerTooltip()
    {
        return createHTML( TT_COLORS, TT_STRINGS, false, 5 );
    }

    public Color[] getColors()
    {
        return COLORS;
    }

    public int[] getValues()
    {
        return VALUES;
    }

    public boolean hasVaryingColorColorCodes()
    {
        return false;
    }



    public Color[] getCageColor( Cage cage, HashMap legendByColor, Vector cageMice, HashMap merker )
    {
        // A cage without mice yields null rather than an empty array.
        if (cage.getNumberOfMice() == 0) return null;

        // The TreeSet sorts counts ascending and drops duplicates. Mice with counts 2, 2 and 5
        // give two colors, light green then yellow. NIX_WERT sorts first.
        TreeSet litterCounts = new TreeSet();
        this.fillValues( cage, litterCounts, cageMice );

        Color[] erg = new Color[litterCounts.size()];
        int i = 0;
        Iterator iter = litterCounts.iterator();
        while (iter.hasNext())
        {
            int count = ( (Integer) iter.next() ).intValue();
            if (count == LitterColor.NIX_WERT)
            {
                erg[i++] = LitterColor.NIX_COL;
            }
            else
            {
                // The instance getColor reads the same VALUES and COLORS arrays as the static
                // getLitterColor.
                erg[i++] = getColor( count );
            }
        }
        return erg;
    }

    public int getValue( Cage cage, Vector cageMice )
    {
        return 0;
    }

    public void fillValues( Cage cage, TreeSet litterCounts, Vector cageMice )
    {
        // Adds into the caller's set without clearing it, so values already present stay in it.
        Iterator iter = cageMice.iterator();
        while (iter.hasNext())
        {
            Mouse mouse = (Mouse) iter.next();
            // NIX_WERT is the default for mice that have no litter count.
            litterCounts.add( new Integer( Wurf.getWurfCount( mouse, NIX_WERT ) ) );
        }
    }

}
