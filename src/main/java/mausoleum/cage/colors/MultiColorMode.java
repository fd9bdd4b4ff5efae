/*
 * Base class for modes that may give a cage several colors. A subclass's fillColors adds colors
 * into a HashSet. getCageColor then copies the distinct colors into an array, or returns null if
 * none were added.
 */
package mausoleum.cage.colors;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.cage.Cage;

public abstract class MultiColorMode
    extends ColorMode
{


    @Override
    public Color[] getCageColor( Cage cage, HashMap legendsByColor, Vector cageMice, HashMap merker )
    {
        HashSet colors = new HashSet();
        fillColors( cage, colors, legendsByColor, cageMice, merker );

        if (colors.isEmpty())
        {
            return null;
        }

        int z = 0;

        // The array order follows HashSet iteration, not the order in which fillColors added the
        // colors.
        Color[] erg = new Color[colors.size()];

        Iterator iter = colors.iterator();
        while (iter.hasNext())
        {
            erg[z++] = (Color) iter.next();
        }

        return erg;
    }


    public abstract void fillColors( Cage cage, HashSet colors, HashMap legendsByColor, Vector cageMice, HashMap merker );




}
