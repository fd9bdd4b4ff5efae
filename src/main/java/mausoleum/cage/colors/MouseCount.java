/*
 * Colors a cage by the number of mice in the given list, blending between the anchor counts 1, 2,
 * 3, 4, 5, 10 and 15. An empty list gives Integer.MIN_VALUE and so the undefined color. The legend
 * pairs COLORS with TT_STRINGS, eight entries each, the last of them for more than 15 mice.
 */
package mausoleum.cage.colors;

import de.mellerel.netobjects.util.Babel;

import java.awt.Color;
import java.util.Vector;

import mausoleum.cage.Cage;

public class MouseCount
    extends MixColorMode
{
    private static final Color COL_1 = new Color( 240, 240, 240 );
    private static final Color COL_2 = new Color( 160, 160, 240 );
    private static final Color COL_3 = new Color( 120, 140, 160 );
    private static final Color COL_4 = new Color( 150, 240, 80 );
    private static final Color COL_5 = Color.yellow;
    private static final Color COL_10 = Color.red;
    private static final Color COL_15 = new Color( 130, 0, 0 );
    private static final Color COL_15P = Color.black;

    /**
     * Has one more entry than VALUES. The final black is reached only for counts above 15, through
     * getColor's fallthrough. For example, 7 mice lie between the anchors 5 and 10, giving 60
     * percent yellow blended with 40 percent red.
     */
    public static Color[] COLORS =
        {
        COL_1, COL_2, COL_3, COL_4, COL_5, COL_10, COL_15, COL_15P
    };

    public static final int[] VALUES =
    {
        1, 2, 3, 4, 5, 10, 15
    };

    private static final String[] TT_STRINGS =
    {
        new StringBuffer( "1 " ).append( Babel.get( "MOUSE" ) ).toString(),
        new StringBuffer( "2 " ).append( Babel.get( "MICE" ) ).toString(), new StringBuffer( "3 " ).append( Babel.get( "MICE" ) ).toString(),
        new StringBuffer( "4 " ).append( Babel.get( "MICE" ) ).toString(), new StringBuffer( "5 " ).append( Babel.get( "MICE" ) ).toString(),
        new StringBuffer( "10 " ).append( Babel.get( "MICE" ) ).toString(), new StringBuffer( "15 " ).append( Babel.get( "MICE" ) ).toString(),
        new StringBuffer( "> 15 " ).append( Babel.get( "MICE" ) ).toString()
    };

    public static final MouseCount INSTANCE = new MouseCount();

    public static final Color getMouseCountColor( int anz )
    {
        return getColor( anz, VALUES, COLORS );
    }

    public Color[] getColorsForDefaultLegend()
    {
        return COLORS;
    }

    public String[] getStringsForDefaultLegend()
    {
        return TT_STRINGS;
    }

    public String getInnerTooltip()
    {
        return createHTML( COLORS, TT_STRINGS, false, 0 );
    }

    public int getValue( Cage cage, Vector cageMice )
    {
        int mouseCount = cageMice.size();
        // Mapping zero to Integer.MIN_VALUE makes an empty cage the undefined color instead of
        // COL_1, which any value at or below 1 would otherwise get.
        return mouseCount == 0 ? Integer.MIN_VALUE : mouseCount;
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

}
