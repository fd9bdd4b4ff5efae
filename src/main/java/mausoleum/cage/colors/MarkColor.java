/*
 * Colors cages or mice by a single mark character. Each letter A to Z and the flag character 1 map
 * to a fixed color. No mark, or any other character, gives the undefined color. Two shared
 * instances exist. INSTANCE_CAGES reads the cage's own CAG_FLAG and returns exactly one color.
 * INSTANCE_MICE reads the MOS_FLAG of each mouse passed in and returns one color per distinct
 * color found. The legend and tooltip share TT_COLORS and TT_BABELISIERT, whose 28 entries line up
 * index by index.
 */
package mausoleum.cage.colors;

import de.mellerel.netobjects.util.Babel;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.gui.ColorManager;
import mausoleum.mouse.Mouse;

public class MarkColor
    extends ColorMode
{

    /**
     * Equals the undefined color, which getCageColor uses directly when a flag is absent or has no
     * entry in cvColorsByChar.
     */
    private static final Color      NO_MARK  = CageColorManager.UNDEFINED_COLOR;
    private static final Color      STANDARD = ColorManager.getColorFromString( "red" );

    private static final Color      A        = ColorManager.getColorFromString( "greenyellow" );
    private static final Color      B        = ColorManager.getColorFromString( "navajowhite" );
    private static final Color      C        = ColorManager.getColorFromString( "chocolate" );
    private static final Color      D        = ColorManager.getColorFromString( "lightpink" );
    private static final Color      E        = ColorManager.getColorFromString( "chartreuse" );
    private static final Color      F        = ColorManager.getColorFromString( "aqua" );
    private static final Color      G        = ColorManager.getColorFromString( "skyblue" );
    private static final Color      H        = ColorManager.getColorFromString( "mediumseagreen" );
    private static final Color      I        = ColorManager.getColorFromString( "gold" );
    private static final Color      J        = ColorManager.getColorFromString( "sandybrown" );
    private static final Color      K        = ColorManager.getColorFromString( "khaki" );
    private static final Color      L        = ColorManager.getColorFromString( "aquamarine" );
    private static final Color      M        = ColorManager.getColorFromString( "paleturquoise" );
    private static final Color      N        = ColorManager.getColorFromString( "rosybrown" );
    private static final Color      O        = ColorManager.getColorFromString( "coral" );
    private static final Color      P        = ColorManager.getColorFromString( "orchid" );
    private static final Color      Q        = ColorManager.getColorFromString( "lawngreen" );
    private static final Color      R        = ColorManager.getColorFromString( "cornflowerblue" );
    private static final Color      S        = ColorManager.getColorFromString( "burlywood" );
    private static final Color      T        = ColorManager.getColorFromString( "thistle" );
    private static final Color      U        = ColorManager.getColorFromString( "seashell" );
    private static final Color      V        = ColorManager.getColorFromString( "tan" );
    private static final Color      W        = ColorManager.getColorFromString( "peachpuff" );
    private static final Color      X        = ColorManager.getColorFromString( "pink" );
    private static final Color      Y        = ColorManager.getColorFromString( "forestgreen" );
    private static final Color      Z        = ColorManager.getColorFromString( "lavender" );

    /**
     * The comma after Z is allowed by Java's array initializer syntax and adds no element.
     */
    private static final Color[]    TT_COLORS =
                                              {
        NO_MARK, STANDARD, A, B, C, D, E, F,
        G, H, I, J, K, L, M, N,
        O, P, Q, R, S, T, U, V,
        W, X, Y, Z,
    };

    /**
     * The first two labels are looked up through Babel; the letters are shown as they are.
     */
    private static final String[]  TT_BABELISIERT =
                                              {
        Babel.get( "NOMARK" ), Babel.get( "STANDARD" ), "A", "B", "C", "D", "E", "F",
        "G", "H", "I", "J", "K", "L", "M", "N",
        "O", "P", "Q", "R", "S", "T", "U", "V",
        "W", "X", "Y", "Z"
        
                                              };

    /**
     * Keys are Character objects. Lookups with the Character read from CAG_FLAG or MOS_FLAG rely
     * on Character.equals comparing the char value, so the boxed instances need not be the same
     * object. The shown code fills the map in the static block below and only reads it afterwards.
     */
    private static HashMap cvColorsByChar = new HashMap();
    static
    {
        // flag character 1 stands for the standard mark
        cvColorsByChar.put( new Character( (char) 1 ), STANDARD );
        
        // Only uppercase letters are keys, so a flag of 'a' finds no entry and yields the
        // undefined color.
        cvColorsByChar.put( new Character( 'A' ), A );
        cvColorsByChar.put( new Character( 'B' ), B );
        cvColorsByChar.put( new Character( 'C' ), C );
        cvColorsByChar.put( new Character( 'D' ), D );
        cvColorsByChar.put( new Character( 'E' ), E );
        cvColorsByChar.put( new Character( 'F' ), F );
        cvColorsByChar.put( new Character( 'G' ), G );
        cvColorsByChar.put( new Character( 'H' ), H );
        cvColorsByChar.put( new Character( 'I' ), I );
        cvColorsByChar.put( new Character( 'J' ), J );
        cvColorsByChar.put( new Character( 'K' ), K );
        cvColorsByChar.put( new Character( 'L' ), L );
        cvColorsByChar.put( new Character( 'M' ), M );
        cvColorsByChar.put( new Character( 'N' ), N );
        cvColorsByChar.put( new Character( 'O' ), O );
        cvColorsByChar.put( new Character( 'P' ), P );
        cvColorsByChar.put( new Character( 'Q' ), Q );
        cvColorsByChar.put( new Character( 'R' ), R );
        cvColorsByChar.put( new Character( 'S' ), S );
        cvColorsByChar.put( new Character( 'T' ), T );
        cvColorsByChar.put( new Character( 'U' ), U );
        cvColorsByChar.put( new Character( 'V' ), V );
        cvColorsByChar.put( new Character( 'W' ), W );
        cvColorsByChar.put( new Character( 'X' ), X );
        cvColorsByChar.put( new Character( 'Y' ), Y );
        cvColorsByChar.put( new Character( 'Z' ), Z );
    }


    /**
     * Fixed at construction. When true, the color comes from the cage flag alone and the mouse
     * list is ignored. When false, it comes from each mouse's flag.
     */
    private final boolean ivCageMark;


    /**
     * The two shared instances differ only in this flag.
     */
    public static final MarkColor INSTANCE_CAGES = new MarkColor( true );
    public static final MarkColor INSTANCE_MICE = new MarkColor( false );



    public MarkColor( boolean cageMark )
    {
        super();
        this.ivCageMark = cageMark;
    }


    public Color[] getColorsForDefaultLegend()
    {
        return TT_COLORS;
    }

    public String[] getStringsForDefaultLegend()
    {
        return TT_BABELISIERT;
    }

    
    public String getInnerTooltip()
    {
        return createHTML( TT_COLORS, TT_BABELISIERT, false, 7 );
    }



    /**
     * Reports that this mode gives colors for cages without mice. The cage-mark branch needs no
     * mice, but the mouse branch still returns null when cageMice is null or empty.
     */
    public boolean showColorsForEmptyCage()
    {
        return true;
    }


    public Color[] getCageColor( Cage cage, HashMap legendByColor, Vector cageMice, HashMap merker )
    {
        if (this.ivCageMark)
        {
            Color res = CageColorManager.UNDEFINED_COLOR;

            // The cast means a CAG_FLAG value that is not a Character would throw
            // ClassCastException.
            Character mark = (Character) cage.get( "CAG_FLAG" );
            if (mark != null)
            {
                Color c = (Color)cvColorsByChar.get( mark );
                if (c != null) res = c;
            }
            
            // In cage mode the result is always a one-element array and never null.
            return new Color[] { res };
        } 

        if (cageMice != null && !cageMice.isEmpty())
        {
            // The HashSet keeps colors distinct by Color.equals. Two mice marked 'A' and one
            // unmarked mouse give two colors: greenyellow and the undefined color. The array order
            // follows HashSet iteration, not mark order.
            HashSet colors = new HashSet();

            Iterator iter = cageMice.iterator();
            while (iter.hasNext())
            {
                Mouse mouse = (Mouse) iter.next();

                Color res = CageColorManager.UNDEFINED_COLOR;

                Character mark = (Character) mouse.get( "MOS_FLAG" );
                if (mark != null)
                {
                    Color c = (Color)cvColorsByChar.get( mark );
                    if (c != null) res = c;
                }
                
                // An unmarked mouse adds the undefined color, so that color can appear next to
                // real mark colors in the same cage.
                colors.add( res );
            }

            if (!colors.isEmpty())
            {
                // The array is sized to the distinct colors and filled in iteration order.
                Color[] res = new Color[colors.size()];
                int pos = 0;

                Iterator iter1 = colors.iterator();
                while (iter1.hasNext())
                {
                    res[pos++] = (Color) iter1.next();
                }

                return res;
            }
            else return null;
        }
        else return null;
    }


    public boolean hasVaryingColorColorCodes()
    {
        return false;
    }

}
