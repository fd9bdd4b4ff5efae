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
     * x unchanged.
     */
    public int addPrintElements(String group, Object object, int x, int rigthX, Vector elements, HashSet shownObjects, String externalHeader)
    {
        int lw = 120;
        int rx = lw + UIDef.INNER_RAND;
        int rw = rigthX - rx;
        if(object instanceof Locus)
        {
            Locus locus = (Locus) object;
            x = createStandardStartLines(locus, Babel.get("FS_LO_FOR_LOCUS") + " " + locus.getString("LOC_NAME", "?"), x, rx, rigthX, elements, null, externalHeader);

            x = addLine(Babel.get("FS_LO_WILDTYP"),locus.getWTString(), rx, x, elements);

            String as = Babel.get("FS_NO");
            if (locus.isAutosomal())
            {
                as = "\u2713";
            }
            x = addLine(Babel.get("FS_LO_AUTOSOMAL"), as, rx, x, elements);

            as = Babel.get("FS_NO");
            // If the attribute is unset, the locus counts as auto-genotyping.
            if (locus.getBoolean("LOC_AUTOGTOK", true)) // Standard ist true
            {
                as = "\u2713";
            }
            x = addLine(Babel.get("FS_AUTOGENOTYPE"), as, rx, x, elements);

            x += 5;
            String ens = locus.getString("LOC_ENSEMBL_NAME", null);
            String mgi = locus.getString("LOC_MGI_NAME", null);
            // The external-name block, and the 5 of space after it, appear only if at least one
            // name is non-blank.
            if( (ens!= null && ens.trim().length() != 0) || (mgi!= null && mgi.trim().length() != 0))
            {
                if(ens!= null && ens.trim().length() != 0)
                {
                    x = addLine(Babel.get("FS_LO_ENSEMBL"), ens.trim(), rx, x, elements, null, IDObjectMerker.getEnsemblLink(ens.trim(), null));
                }
                if(mgi!= null && mgi.trim().length() != 0)
                {
                    x = addLine(Babel.get("FS_LO_MGI"), mgi.trim(), rx, x, elements, null, IDObjectMerker.getMGILink(mgi.trim(), null));
                }
                x += 5;
            }

            // The live mouse count is shown only on a client in regular or TG service mode.
            if( ProcessDefinition.isClient() && (MausoleumClient.isRegularOrTGService()))
            {
                Vector actMice = MouseManager.getActualMiceOfLoci(AllgUtils.getVec(locus));
                if(actMice != null && !actMice.isEmpty())
                {
                    // One mouse uses the singular label, and any other count uses the plural.
                    if( actMice.size() == 1 )
                    {
                        x = addLine(Babel.get("FS_LO_ACT_MICE"),"1 " + Babel.get("FS_MOUSE"), rx, x, elements, null, IDObjectMerker.getLink(actMice, null));
                    }
                    else
                    {
                        x = addLine(Babel.get("FS_LO_ACT_MICE"),actMice.size() + " " + Babel.get("FS_MICE"), rx, x, elements, null, IDObjectMerker.getLink(actMice, null));
                    }
                }
                // This spacing is added even when no mice are listed.
                x += 15;
            }

            // Allele
            String[] alleles = (String[])locus.get("LOC_ALLELES");
            if(alleles != null && alleles.length != 0)
            {
                Hashtable descr = Locus.getAllelDescriptionHashtable(locus);
                x = createPEHeader(x, elements, Babel.get("FS_LO_ALLELES"), rigthX);
                for (int i = 0; i < alleles.length; i++)
                {
                    // An allele without a description is printed with empty text.
                    String aldesc = (String)descr.get(alleles[i]);
                    if(aldesc == null)
                    {
                        aldesc = "";
                    }
                    x = addLongText(locus.getAlias(alleles[i]), aldesc, rx, rw, x, elements, null, null);
                }
                x += 15;
            }
            // Allele Ende

            // Description
            x = addLongStringSector(Babel.get("FS_DESCRIPTION"),locus.getString("LOC_DESCRIPTION", null), x, rigthX, elements);

        }
        return x;
    }
}
