/*
 * Base class for modes that reduce a cage to one integer and color it by blending between a
 * subclass's anchor values and colors. getCageColor calls getValue, then getColor, which reads
 * getValues and getColors. Integer.MIN_VALUE means no value and gives the undefined color.
 */
package mausoleum.cage.colors;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

import mausoleum.cage.Cage;

public abstract class MixColorMode
    extends ColorMode
{



    @Override
    public Color[] getCageColor( Cage cage, HashMap legendByColor, Vector cageMice, HashMap merker )
    {
        return new Color[] { getColor( getValue( cage, cageMice ) ) };
    }



    public abstract int getValue( Cage cage, Vector cageMice );

    public Color getColor( int val )
    {
        return getColor( val, getValues(), getColors() );
    }


    public abstract Color[] getColors();

    public abstract int[] getValues();


    /**
     * Expects varr in ascending order and carr at least as long as varr. A value at or below the
     * first anchor takes carr[0]. A value equal to an anchor takes that anchor's color. A value
     * between two anchors is blended. A value above the last anchor takes carr's last element,
     * which may sit past the end of varr.
     */
    public static Color getColor( int val, int[] varr, Color[] carr )
    {
        if (val == Integer.MIN_VALUE)
        {
            return CageColorManager.UNDEFINED_COLOR; 
        }
        else if (val <= varr[0])
        {
            return carr[0];
        }
        else if (varr.length == 1)
        {
            return carr[carr.length - 1];
        }

        for (int i = 1; i < varr.length; i++)
        {
            if (val == varr[i])
            {
                return carr[i];
            }
            else if (val < varr[i])
            {
                return MixColorMode.getMixColor( carr[i - 1], carr[i], varr[i - 1], varr[i], val );
            }
        }

        return carr[carr.length - 1];
    }


    public static Color getMixColor( Color col1, Color col2, int untergrenze, int obergrenze, int wert )
    {
        // fak2 is the value's fraction of the way between the bounds, clamped to 0..1. With bounds
        // 5 and 10 and value 7 it is 0.4, so the result is 60 percent col1 and 40 percent col2.
        double fak2 = (double) (wert - untergrenze) / (obergrenze - untergrenze);
        if (fak2 > 1.0)
        {
            fak2 = 1.0;
        }
        else if (fak2 < 0.0)
        {
            fak2 = 0.0;
        }

        double fak1 = 1.0 - fak2;

        // The weights sum to 1, so each channel stays within 0 to 255. The int cast truncates
        // rather than rounds.
        int cr = (int) (( col1.getRed() * fak1 ) + ( col2.getRed() * fak2 ));
        int cg = (int) (( col1.getGreen() * fak1 ) + ( col2.getGreen() * fak2 ));
        int cb = (int) (( col1.getBlue() * fak1 ) + ( col2.getBlue() * fak2 ));

        
        return new Color( cr, cg, cb );
    }


}
