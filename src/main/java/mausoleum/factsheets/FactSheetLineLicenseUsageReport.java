/*
 * Builds a printable usage table from a LineLicenseUsageReport collector, with columns for name,
 * group and count. The collector's ivIsLine flag decides whether each report refers to a line or
 * to a license. That flag changes the title, the first header and the object type that is looked
 * up for the name. For each non-empty report, one row is added for every entry in its "#" bin. The
 * first two columns alternate their shading by row, while the count column can carry the entry's
 * own background. The rows and the separator and row positions are collected as in the other table
 * sheets and passed to createTable, which returns the final y.
 */
package mausoleum.factsheets;

import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.util.Babel;

import java.awt.Color;
import java.awt.Font;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.license.License;
import mausoleum.line.Line;
import mausoleum.reports.LineLicenseUsageReport;
import mausoleum.ui.UIDef;

/**
 * Standard sammel factsheets for <link>LineLicenseUsageReport <link>.
 * 
 */
public class FactSheetLineLicenseUsageReport extends FactSheet
{
    /**
     * Draws one row per SimpleLicenseUsageLine in the "#" bin of each report, and returns the
     * vertical position below the table. ivIsLine decides whether reports refer to lines or
     * licenses, which changes the title, the first header and the lookup. Other object types
     * return y unchanged.
     */
    public int addPrintElements(String group, Object object, int y, int rightX, Vector elements, HashSet shownObjects,
                                String externalHeader)
    {
        if (object instanceof LineLicenseUsageReport.LineLicenseUsageReportSammler)
        {
            LineLicenseUsageReport.LineLicenseUsageReportSammler licreps = (LineLicenseUsageReport.LineLicenseUsageReportSammler) object;
            int lw = 120;
            int rx = lw + UIDef.INNER_RAND;

            // ivIsLine is read three times: for the title key here, for the first header key, and
            // for the name lookup in the loop.
            String mainTitel = Babel.get(licreps.ivIsLine ? "LINE_USAGE_REPORT" : "LICENSE_USAGE_REPORT");
            y = createStandardStartLines(null, mainTitel, y, rx, rightX, elements, null, "");

            y = y + 15;
            Vector lines = new Vector();
            Vector horizLineYPos = new Vector();
            Vector lineYs = new Vector();
            // The first separator and the first row position are both at the table top, before the
            // 4 pixels of header padding.
            horizLineYPos.add(new Integer(y));
            lineYs.add(new Integer(y));
            y = y + 4;
            Vector line;
            line = new Vector();
            lines.add(line);
            // Tabellenüberschriften
            line.add(PrintElementFactSheet.getTextElement(0, y, Babel.get(licreps.ivIsLine ? "LINE" : "LICENSE"),
                                                          TABHEADER_FONT));
            line.add(PrintElementFactSheet.getTextElement(0, y, Babel.get("GROUP"), TABHEADER_FONT));
            line.add(PrintElementFactSheet.getTextElement(0, y, Babel.get("COUNT"), TABHEADER_FONT));

            // The separator under the header is at the header font size + 6 below the padded
            // start.
            y = y + TABHEADER_FONT.getSize() + 2;
            y = y + 4;
            horizLineYPos.add(new Integer(y));
            String[] cont = new String[3];
            // bgs holds one background per column and, like cont, is reused for every row. Its
            // length of 3 also sets how many cells the inner loop emits.
            Color[] bgs = new Color[3];

            for (Iterator iterator = licreps.ivReports.iterator(); iterator.hasNext();)
            {
                LineLicenseUsageReport licrep = (LineLicenseUsageReport) iterator.next();
                // Null reports and reports with no bins are skipped without rows or a separator.
                if (licrep == null || licrep.ivBinsByGroup.isEmpty())
                {
                    continue;
                }
                String objectName = "";
                // A line is looked up with type 7 and a license with type 16, in both cases by the
                // report's ivUrID and ivUrGroup. If nothing is found, the name stays empty.
                if (licreps.ivIsLine)
                {
                    Line lineo = ((Line) ObjectStore.getClientObject(7, licrep.ivUrID, licrep.ivUrGroup));
                    if (lineo != null)
                    {
                        objectName = lineo.getName();
                    }
                }
                else
                {
                    License license = (License) ObjectStore.getClientObject(16, licrep.ivUrID,
                                                                            licrep.ivUrGroup);
                    if (license != null)
                    {
                        objectName = license.getName();
                    }
                }

                boolean firstOfGroup = true;
                boolean ungerade = true;
                // Only the "#" bin of each report is printed.
                Vector reoplines = (Vector)licrep.ivBinsByGroup.get("#");
                for (Iterator iterator2 = reoplines.iterator(); iterator2.hasNext();)
                {
                    LineLicenseUsageReport.SimpleLicenseUsageLine linCont = (LineLicenseUsageReport.SimpleLicenseUsageLine) iterator2.next();

                    line = new Vector(3);
                    lines.add(line);

                    Font normFont = (linCont.ivBold ? FETT_FONT : STANDARD_FONT);

                    // Columns 0 and 1 follow row parity. Column 2 uses the entry's ivBackGround
                    // whenever it is set, whatever the parity. For example, on a 2nd row with a
                    // set ivBackGround, the first two cells are GERADE_ROW_COL and the count takes
                    // its own colour. On a 1st row without one, all three cells are plain text.
                    bgs[0] = ungerade ? null : UIDef.GERADE_ROW_COL;
                    bgs[1] = bgs[0];
                    bgs[2] = linCont.ivBackGround != null ? linCont.ivBackGround
                                                                      : (ungerade ? null : UIDef.GERADE_ROW_COL);

                    // Only the first row of a report shows the object name; later rows show a
                    // single space.
                    cont[0] = (firstOfGroup ? objectName : " ");
                    cont[1] = linCont.ivGroup.trim();
                    cont[2] = Integer.toString(linCont.ivCount);

                    int lineHeight = (STANDARD_FONT.getSize() + 4);
                    for (int i = 0; i < bgs.length; i++)
                    {
                        // 4 = right, 2 = left aligned
                        int align = i == 2 ? 4 : 2;

                        Font font = i == 0 ? FETT_FONT : normFont;

                        // The choice is made per cell, so one row can mix plain text elements and
                        // filled boxes.
                        if (bgs[i] == null)
                        {
                            line.add(PrintElementFactSheet.getTextElement(0, y, cont[i], font, align));
                        }
                        else
                        {
                            line.add(PrintElementFactSheet.getFilledTextBox(0, y, 0, lineHeight, cont[i], font, bgs[i],
                                                                            Color.black, bgs[i], align));
                        }
                    }
                    firstOfGroup = false;
                    ungerade = !ungerade;
                    // The row top is recorded before y moves down by a row height, which is the
                    // standard font size + 4.
                    lineYs.add(new Integer(y));
                    y = y + lineHeight;
                }
                // The separator and the lineYs entry at the same y close each report's block.
                horizLineYPos.add(new Integer(y));
                lineYs.add(new Integer(y));
            }
            // The y returned by createTable is the position below the finished table.
            y = createTable(lines, horizLineYPos, elements, rightX, lineYs, null, null);
            return y;
        }
        else
        {
            // Any other object adds no elements.
            return y;
        }
    }
}
