/*
 * Colors a cage by its mating state, choosing one of four fixed single-color arrays: sterile
 * mating, mating with missing genotypes, plain mating, or no mating. getCageColor fills a shared
 * CageMatingInfo while holding a lock on it, then reads its flags to pick the array. On a client,
 * the flags are copied from values already stored on the cage. Otherwise they are computed from
 * the cage's current mice, and on that path the missing-genotype flag is never set.
 */
package mausoleum.cage.colors;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.gui.ColorManager;
import mausoleum.main.ProcessDefinition;
import mausoleum.mouse.Mouse;

public class MatingColor    extends ColorMode
{

    public static final  MatingColor INSTANCE = new MatingColor();

    private static final Color NO_MATING                        = CageColorManager.UNDEFINED_COLOR;
    private static final Color MATING                           = Color.red;
    private static final Color MATING_WITH_MISSING_GT           = ColorManager.getColorFromString( "indianred" );
    private static final Color STERILE_MATING                   = ColorManager.getColorFromString( "yellow" );


    /**
     * These arrays are returned as they are, so every call for the same state hands back the same
     * array object.
     */
    private static final Color[] NO_MATING_ARR = { NO_MATING };
    private static final Color[] MATING_ARR = { MATING };
    private static final Color[] MATING_WITH_MISSING_GT_ARR = { MATING_WITH_MISSING_GT };
    private static final Color[] STERILE_MATING_ARR = { STERILE_MATING };
    



    private static final Color[] TT_COLORS =
                                               {
        NO_MATING, MATING, MATING_WITH_MISSING_GT, STERILE_MATING
    };

    /**
     * Holds lookup keys rather than display text. The legend translates them through
     * getBabelisierteTooltips.
     */
    private static final String[] TT_STRINGS =
                                                 {
        "TT_CC_NO_MATING", "TT_CC_MATING", "TT_CC_MATING_WITH_MISSING_GT", "TT_CC_STERILE_MATING"
    };


    
    

    
    /**
     * One holder per MatingColor instance, reused for every cage. Each fill overwrites its fields,
     * so they are only consistent while the lock below is held.
     */
    private        CageMatingInfo        ivInfo     = new CageMatingInfo();
        
    
    
    
    
    
    

    @Override
    public String getInnerTooltip()
    {
        return createHTML( MatingColor.TT_COLORS, MatingColor.TT_STRINGS, true, 0 );
    }



    @Override
    public Color[] getColorsForDefaultLegend()
    {
        return TT_COLORS;
    }



    @Override
    public String[] getStringsForDefaultLegend()
    {
        return getBabelisierteTooltips( MatingColor.TT_STRINGS );
    }



    @Override
    public Color[] getCageColor( Cage cage, HashMap legendByColor, Vector cageMice, HashMap merker )
    {

        // Locking on ivInfo stops a concurrent call from overwriting the flags between fill and
        // the checks that read them.
        synchronized( this.ivInfo )
        {
            this.ivInfo.fill( cage );

            if (this.ivInfo.ivMating)
            {
                // Sterile is tested first. A cage flagged both sterile and with missing genotypes
                // therefore shows yellow.
                if (this.ivInfo.ivSterileMating)
                {
                    return STERILE_MATING_ARR;
                }
                else if (this.ivInfo.ivMatingWithMissing)
                {
                    return MATING_WITH_MISSING_GT_ARR;
                }
                else
                {
                    return MATING_ARR;
                }
            }

            return NO_MATING_ARR;
        }
    }




    @Override
    public boolean hasVaryingColorColorCodes()
    {
        return false;
    }






    /**
     * A mutable holder for the three mating flags. ivMice is a scratch list that fill reuses for
     * the cage's mice.
     */
    public static class CageMatingInfo
    {

        public boolean       ivMating;
        public boolean       ivMatingWithMissing;
        public boolean       ivSterileMating;
        
        public final Vector  ivMice = new Vector();
        





        public void fill( Cage cage )
        {
            // Resetting first keeps flags from the previous cage from carrying over. A server cage
            // with no mice leaves all three false.
            this.ivMating = false;
            this.ivMatingWithMissing = false;
            this.ivSterileMating = false;


            // On a client the flags come straight from the cage's stored fields instead of being
            // recomputed from mice.
            if (ProcessDefinition.isClient())
            {
                this.ivMating = cage.ivIsWeddingCage;
                this.ivMatingWithMissing = cage.ivIsWeddingCageWithMissingGenotypes;
                this.ivSterileMating = cage.ivIsSterileWeddingCage;
            }
            else
            {
                // Verpaarungsinfo
                this.ivMice.clear();
                // The vector was cleared just before, so it holds only this cage's mice.
                cage.addActualMice( this.ivMice );
                if (!this.ivMice.isEmpty())
                {
                    boolean maleDa = false;
                    boolean femaleDa = false;
                    boolean nonFertileDa = false;

                    Iterator iterator = this.ivMice.iterator();
                    while (iterator.hasNext())
                    {
                        Mouse mouse = (Mouse) iterator.next();
                        // Mice that are not sex-active are ignored for both the sex and the
                        // fertility checks.
                        if (mouse.isSexActive())
                        {
                            // Any one non-fertile active mouse, of either sex, is enough to set
                            // the flag.
                            nonFertileDa |= mouse.isNonFertile();
                            // sex 1 is male, sex 2 is female
                            switch (mouse.getSex())
                            {
                                // Sex values other than 1 and 2 change neither flag.
                                case 1:
                                    maleDa = true;
                                    break;

                                case 2:
                                    femaleDa = true;
                            }
                        }
                    }

                    // An active male and an active female make a mating. If either of them is
                    // non-fertile, the mating is also sterile. A cage with only females is no
                    // mating, even if one is non-fertile.
                    this.ivMating = maleDa && femaleDa;
                    this.ivMatingWithMissing = false;
                    this.ivSterileMating = this.ivMating && nonFertileDa;
                }
            }
        }

    }
}
