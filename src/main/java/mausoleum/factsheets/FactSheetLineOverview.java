/*
 * Prints an overview table from a ServiceLineCollector. ivInfosByGroupName maps a group name to a
 * TreeMap from line name to a TreeMap from locus to an alleles string. Three nested loops add one
 * row per locus, so lines within a group and loci within a line come out in TreeMap key order. The
 * group name is shown only on a group's first row, and a line name only on that line's first row.
 * Shading alternates per line rather than per row, so all loci of one line share a background. The
 * rows and positions go to createTable as in the other table sheets.
 */
package mausoleum.factsheets;

import de.mellerel.netobjects.util.Babel;

import java.awt.Color;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import mausoleum.factsheets.service.ServiceLineCollector;
import mausoleum.helper.DatumFormat;
import mausoleum.ui.UIDef;

/**
 * Standard sammel factsheets for <link>ServiceLineCollector <link>.
 * 
 */
public class FactSheetLineOverview extends FactSheet
{
    /**
     * Lists every group, then its lines, then one row per locus with its alleles, and returns the
     * vertical position below the table. Other object types return y unchanged.
     */
    public int addPrintElements(String group, Object object, int y, int rightX, Vector elements, HashSet shownObjects,
                                String externalHeader)
    {
        if (object instanceof ServiceLineCollector)
        {
            ServiceLineCollector slc = (ServiceLineCollector) object;
            int lw = 120;
            int rx = lw + UIDef.INNER_RAND;

            // The title is followed by the current date and time from DatumFormat, so every print
            // shows when it was made.
            y = createStandardStartLines(null,
                                         Babel.get("FS_SERV_LINE_OVERVIEW") + ": "
                                         + DatumFormat.getDateTimeString(System.currentTimeMillis()), y, rx, rightX,
                                         elements, null, "");

            y = y + 15;
            Vector lines = new Vector();
            Vector horizLineYPos = new Vector();
            Vector lineYs = new Vector();
            horizLineYPos.add(new Integer(y));
            lineYs.add(new Integer(y));
            y = y + 4;
            Vector line;
            line = new Vector();
            lines.add(line);
            // Tabellenüberschriften
            line.add(PrintElementFactSheet.getTextElement(0, y, Babel.get("GROUP"), TABHEADER_FONT));
            line.add(PrintElementFactSheet.getTextElement(0, y, Babel.get("LINES"), TABHEADER_FONT));
            line.add(PrintElementFactSheet.getTextElement(0, y, Babel.get("LOCI"), TABHEADER_FONT));
            line.add(PrintElementFactSheet.getTextElement(0, y, Babel.get("ALLELES"), TABHEADER_FONT));

            y = y + TABHEADER_FONT.getSize() + 2;
            y = y + 4;
            horizLineYPos.add(new Integer(y));
            // Groups come in the iteration order of ivInfosByGroupName's key set. A group whose
            // map is null or empty is skipped without adding a separator.
            for (Iterator iter = slc.ivInfosByGroupName.keySet().iterator(); iter.hasNext();)
            {
                String ligroup = (String) iter.next();
                TreeMap lineInfosByLineName = (TreeMap)slc.ivInfosByGroupName.get(ligroup);

                if (lineInfosByLineName == null || lineInfosByLineName.isEmpty())
                {
                    continue;
                }
                // firstOfGroup is set false after a group's first row and is not reset inside the
                // group. ungerade flips once per line, and it resets for each group, so every
                // group starts unshaded.
                boolean firstOfGroup = true;
                boolean ungerade = true;
                for (Iterator iterator = lineInfosByLineName.keySet().iterator(); iterator.hasNext();)
                {
                    // firstOfLine is reset for each line, so each line name appears once, on its
                    // first locus row.
                    boolean firstOfLine = true;
                    String lineName = (String) iterator.next();
                    // Spacing: 2 pixels before each line, 3 between lines but not after the last
                    // one, and 4 after the group. For a group of two one-locus lines with a font
                    // of size 10, that is 2 + 12 + 3 + 2 + 12 + 4 = 35 pixels.
                    y = y + 2;

                    // A line with an empty locus map adds no rows, but it still consumes spacing
                    // and still flips the shading.
                    TreeMap locusByLineName = (TreeMap)lineInfosByLineName.get(lineName);
                    for (Iterator iterator2 = locusByLineName.keySet().iterator(); iterator2.hasNext();)
                    {
                        String locus = (String) iterator2.next();
                        String alleles = (String) locusByLineName.get(locus);

                        line = new Vector();
                        lines.add(line);

                        // For an unshaded line, all four cells are plain text. For a shaded line,
                        // the group cell stays plain text and the other three are filled boxes, so
                        // the group column is never shaded.
                        if (ungerade)
                        {
                            line.add(PrintElementFactSheet.getTextElement(0, y, firstOfGroup ? ligroup : "",
                                                                          FETT_FONT));
                            line.add(PrintElementFactSheet.getTextElement(0, y, firstOfLine ? lineName : "", FETT_FONT));
                            line.add(PrintElementFactSheet.getTextElement(0, y, locus.trim(), STANDARD_FONT));
                            line.add(PrintElementFactSheet.getTextElement(0, y, alleles.trim(), STANDARD_FONT));
                        }
                        else
                        {
                            line.add(PrintElementFactSheet.getTextElement(0, y, firstOfGroup ? ligroup : "",
                                                                          FETT_FONT));
                            // The box height, font size + 2, equals the row step applied later, so
                            // shaded boxes fill each row exactly.
                            line.add(PrintElementFactSheet.getFilledTextBox(0, y, 0, STANDARD_FONT.getSize() + 2,
                                                                            firstOfLine ? lineName : " ", FETT_FONT,
                                                                            UIDef.GERADE_ROW_COL, Color.black,
                                                                            UIDef.GERADE_ROW_COL));
                            line.add(PrintElementFactSheet.getFilledTextBox(0, y, 0, STANDARD_FONT.getSize() + 2,
                                                                            locus.trim(), STANDARD_FONT,
                                                                            UIDef.GERADE_ROW_COL, Color.black,
                                                                            UIDef.GERADE_ROW_COL));
                            line.add(PrintElementFactSheet.getFilledTextBox(0, y, 0, STANDARD_FONT.getSize() + 2,
                                                                            alleles.trim(), STANDARD_FONT,
                                                                            UIDef.GERADE_ROW_COL, Color.black,
                                                                            UIDef.GERADE_ROW_COL));
                        }

                        firstOfGroup = false;
                        firstOfLine = false;
                        // The row top is recorded before y advances by one row.
                        lineYs.add(new Integer(y));
                        y = y + STANDARD_FONT.getSize() + 2;
                    }
                    if (iterator.hasNext())
                    {
                        y = y + 3;
                    }

                    ungerade = !ungerade;
                }
                y = y + 4;
                // A separator and a lineYs entry close each group's block at the same y.
                horizLineYPos.add(new Integer(y));
                lineYs.add(new Integer(y));
            }
            // The y that createTable returns is the position below the table.
            y = createTable(lines, horizLineYPos, elements, rightX, lineYs, null, null);

            return y;
        }
        else
        {
            return y;
        }
    }
}
