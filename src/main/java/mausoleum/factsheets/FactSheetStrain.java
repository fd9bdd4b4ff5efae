/*
 * Prints the factsheet for a single Strain. It shows a standard header, the label prefix
 * attribute, the mating limit when set, a linked count of current mice when running as a client in
 * regular or TG service mode, a colour swatch, and the description. Each step returns the next y,
 * which is passed on to the following step. Any other object leaves y unchanged.
 */
package mausoleum.factsheets;

import de.mellerel.netobjects.util.Babel;

import java.awt.Color;
import java.util.HashSet;
import java.util.Vector;

import mausoleum.helper.AllgUtils;
import mausoleum.main.MausoleumClient;
import mausoleum.main.ProcessDefinition;
import mausoleum.mouse.MouseManager;
import mausoleum.strain.Strain;
import mausoleum.ui.UIDef;

/**
 * Standard factsheets for <link>Strain <link>.
 * 
 */
public class FactSheetStrain extends FactSheet
{
    /**
     * Prints prefix, mating limit, current mice, colour and description of a Strain. Other object
     * types return y unchanged.
     */
    public int addPrintElements(String group, Object object, int y, int rightX, Vector elements, HashSet shownObjects,
                                String externalHeader)
    {
        int lw = 120; // linkeRandWeite
        int rx = lw + UIDef.INNER_RAND;

        if(object instanceof Strain)
        {
            Strain strain = (Strain) object;
            y = createStandardStartLines(strain,
                                         Babel.get("FS_STR_FOR_STRAIN") + " "
                                         + strain.getString("STR_NAME", "?"), y, rx, rightX, elements, null,
                                         externalHeader);

            y = addStringAttrLine(Babel.get("FS_LI_ETPREFIX"), strain, "STR_ETPREFIX", rx, y, elements);

            // A value of -1, which is also what a missing attribute returns, hides the
            // mating-limit line.
            int matlim = strain.getInt("STR_MATLIM", -1);
            if(matlim != -1)
            {
                y = addLine(Babel.get("FS_MATLIM"),Integer.toString(matlim), rx, y, elements);
            }
            // The mice count appears only in a client process in regular or TG service mode, and
            // the 5 pixels before it are added only when at least one mouse is found.
            if( ProcessDefinition.isClient() && (MausoleumClient.isRegularOrTGService()))
            {
                Vector actMice = MouseManager.getActualMiceOfStrains(AllgUtils.getVec(strain));
                if(actMice != null && !actMice.isEmpty())
                {
                    y += 5;
                    if( actMice.size() == 1 )
                    {
                        y = addLine(Babel.get("FS_STR_ACT_MICE"),"1 " + Babel.get("FS_MOUSE"), rx, y, elements, null, IDObjectMerker.getLink(actMice, null));
                    }
                    else
                    {
                        y = addLine(Babel.get("FS_STR_ACT_MICE"),actMice.size() + " " + Babel.get("FS_MICE"), rx, y, elements, null, IDObjectMerker.getLink(actMice, null));
                    }
                }
            }

            Color c = (Color)strain.get("STR_COLOR");
            if(c != null)
            {
                y+=5;
                elements.addElement(PrintElementFactSheet.getTextElement(0, y, Babel.get("FS_COLOR"), STANDARD_FONT));
                // The swatch is a box 5 font sizes wide and font size + 5 high, with a 0.5 black
                // border, filled with the strain colour. With a font of size 10, the box is 50 by
                // 15, and y advances 5 + 15 + 2 = 22 in total.
                PrintElementFactSheet pen = PrintElementFactSheet.getBoxElement(rx, y, STANDARD_FONT.getSize()*5, STANDARD_FONT.getSize()+5, 0.5f, Color.black);
                pen.ivBackground = c;
                elements.addElement(pen);
                y = y + STANDARD_FONT.getSize()+5 + 2;
            }

            y += 15;

            y = addLongStringSector(Babel.get("FS_DESCRIPTION"),strain.getString("STR_DESCRIPTION", null), y, rightX, elements);
        }
        // Non-Strain objects reach this line with y unchanged.
        return y;
    }
}
