/*
 * Colors a cage red when at least one of the given mice has an incomplete genotype, and with the
 * undefined color when all of them are complete. The result is always a one-element array.
 */
package mausoleum.cage.colors;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.mouse.Mouse;

public class MissingGenoptypesColor    extends ColorMode
{


    public static final Color NO_MISSING = CageColorManager.UNDEFINED_COLOR;

    public static final Color MISSING = Color.red;

    private static final Color[] TT_COLORS =
    {
        NO_MISSING,
        MISSING
    };

    private static final String[] TT_STRINGS =
    {
        "TT_CC_NO_MISSING_GENOTYPE",
        "TT_CC_MISSING_GENOTYPE"
    };


    public static final MissingGenoptypesColor INSTANCE = new MissingGenoptypesColor();



    @Override
    public String getInnerTooltip()
    {
        return createHTML( MissingGenoptypesColor.TT_COLORS, MissingGenoptypesColor.TT_STRINGS, true, 0 );
    }



    @Override
    public Color[] getColorsForDefaultLegend()
    {
        return TT_COLORS;
    }



    @Override
    public String[] getStringsForDefaultLegend()
    {
        return getBabelisierteTooltips( MissingGenoptypesColor.TT_STRINGS );
    }



    @Override
    public Color[] getCageColor( Cage cage, HashMap legendByColor, Vector cageMice, HashMap merker )
    {
        // When cageMice is empty the loop is skipped, and the array is returned with its one
        // element still null.
        Color[] erg = new Color[1];

        if (!cageMice.isEmpty())
        {
            Iterator iter = cageMice.iterator();
            while (iter.hasNext())
            {
                Mouse mouse = (Mouse) iter.next();
                // The first mouse with an incomplete genotype ends the scan, and the remaining
                // mice are not checked.
                if (!Mouse.isGenotypeComplete( mouse, -1L ))
                {
                    erg[0] = MISSING;
                    return erg;
                }
            }

            erg[0] = NO_MISSING;
        }

        return erg;
    }



    @Override
    public boolean hasVaryingColorColorCodes()
    {
        return false;
    }




}
