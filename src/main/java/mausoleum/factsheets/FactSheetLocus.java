/*
 * Prints the factsheet for a single Locus. It adds a standard header, then the wild type and two
 * yes-or-no flags. Next come Ensembl and MGI names with links when present, then a count of the
 * current mice when running as a client in regular or TG service mode. It ends with the alleles
 * with their descriptions and the free-text description. Each helper takes the current y and
 * returns the next one, and that value is passed along from section to section. Any other object
 * leaves y unchanged.
 */
package mausoleum.factsheets;

import de.mellerel.netobjects.util.Babel;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import mausoleum.helper.AllgUtils;
import mausoleum.locus.Locus;
import mausoleum.main.MausoleumClient;
import mausoleum.main.ProcessDefinition;
import mausoleum.mouse.MouseManager;
import mausoleum.ui.UIDef;

/**
 * Standard factsheets for <link>Locus <link>.
 * 
 */
public class FactSheetLocus extends FactSheet
{
    /**
     * Prints name, wild type, flags, external database names, current mice, alleles and
     * description of a Locus. rw is the width left for right-hand text. Other object types return
     * y unchanged.
     */
    public int addPrintElements(String group, Object object, int y, int rightX, Vector elements, HashSet shownObjects, String externalHeader)
    {
        int lw = 120;
        int rx = lw + UIDef.INNER_RAND;
        // rw is the width available to the right of rx, rightX minus rx, and it is used for the
        // allele texts.
        int rw = rightX - rx;
        if(object instanceof Locus)
        {
            Locus locus = (Locus) object;
            y = createStandardStartLines(locus, Babel.get("FS_LO_FOR_LOCUS") + " " + locus.getString("LOC_NAME", "?"), y, rx, rightX, elements, null, externalHeader);

            y = addLine(Babel.get("FS_LO_WILDTYP"),locus.getWTString(), rx, y, elements);

            // A flag prints a check mark when it is true and the localized "no" otherwise. The
            // variable as is reused for both flags.
            String as = Babel.get("FS_NO");
            if (locus.isAutosomal())
            {
                as = "\u2713";
            }
            y = addLine(Babel.get("FS_LO_AUTOSOMAL"), as, rx, y, elements);

            as = Babel.get("FS_NO");
            // A locus without this attribute therefore prints the check mark.
            if (locus.getBoolean("LOC_AUTOGTOK", true)) // Standard ist true
            {
                as = "\u2713";
            }
            y = addLine(Babel.get("FS_AUTOGENOTYPE"), as, rx, y, elements);

            y += 5;
            String ens = locus.getString("LOC_ENSEMBL_NAME", null);
            String mgi = locus.getString("LOC_MGI_NAME", null);
            // The external-name block appears only when at least one of the two names is
            // non-blank. Each name is printed trimmed, with a matching link, and the extra 5
            // pixels of space are added only when this block is printed.
            if( (ens!= null && ens.trim().length() != 0) || (mgi!= null && mgi.trim().length() != 0))
            {
                if(ens!= null && ens.trim().length() != 0)
                {
                    y = addLine(Babel.get("FS_LO_ENSEMBL"), ens.trim(), rx, y, elements, null, IDObjectMerker.getEnsemblLink(ens.trim(), null));
                }
                if(mgi!= null && mgi.trim().length() != 0)
                {
                    y = addLine(Babel.get("FS_LO_MGI"), mgi.trim(), rx, y, elements, null, IDObjectMerker.getMGILink(mgi.trim(), null));
                }
                y += 5;
            }

            // The mice count is added only in a client process running in regular or TG service
            // mode. It uses a singular or a plural label, and both carry a link to the mice. The
            // following 15 pixels are added whenever this branch runs, even when no mice are
            // found.
            if( ProcessDefinition.isClient() && (MausoleumClient.isRegularOrTGService()))
            {
                Vector actMice = MouseManager.getActualMiceOfLoci(AllgUtils.getVec(locus));
                if(actMice != null && !actMice.isEmpty())
                {
                    if( actMice.size() == 1 )
                    {
                        y = addLine(Babel.get("FS_LO_ACT_MICE"),"1 " + Babel.get("FS_MOUSE"), rx, y, elements, null, IDObjectMerker.getLink(actMice, null));
                    }
                    else
                    {
                        y = addLine(Babel.get("FS_LO_ACT_MICE"),actMice.size() + " " + Babel.get("FS_MICE"), rx, y, elements, null, IDObjectMerker.getLink(actMice, null));
                    }
                }
                y += 15;
            }

            // Allele
            String[] alleles = (String[])locus.get("LOC_ALLELES");
            // The allele section is skipped when the array is null or empty. Each allele is
            // labelled through locus.getAlias, and an allele without a description gets an empty
            // text.
            if(alleles != null && alleles.length != 0)
            {
                Hashtable descr = Locus.getAllelDescriptionHashtable(locus);
                y = createPEHeader(y, elements, Babel.get("FS_LO_ALLELES"), rightX);
                for (int i = 0; i < alleles.length; i++)
                {
                    String aldesc = (String)descr.get(alleles[i]);
                    if(aldesc == null)
                    {
                        aldesc = "";
                    }
                    y = addLongText(locus.getAlias(alleles[i]), aldesc, rx, rw, y, elements, null, null);
                }
                y += 15;
            }
            // Allele Ende

            // Description
            y = addLongStringSector(Babel.get("FS_DESCRIPTION"),locus.getString("LOC_DESCRIPTION", null), y, rightX, elements);

        }
        // Non-Locus objects reach this line with y unchanged.
        return y;
    }
}
