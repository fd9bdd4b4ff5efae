/*
 * Turns a collector of LineEvaluationReportDeutschland1 reports into one printable table of
 * evaluation counts. addPrintElements builds a header row, then walks the collected reports, looks
 * up each report's origin line through ObjectStore, and adds one row for each entry in that
 * report's "#" bin, shading every second row. Rows are Vectors of print elements gathered in
 * lines. horizLineYPos holds the y of each horizontal separator: the table top, below the header,
 * and after each report's block. lineYs holds the table top, each row top and each block end. All
 * three go to the inherited createTable, whose return value becomes the result.
 */
package mausoleum.factsheets;

import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.util.Babel;

import java.awt.Color;
import java.awt.Font;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.line.Line;
import mausoleum.reports.LineEvaluationReportDeutschland1;
import mausoleum.ui.UIDef;

/**
 * Standard sammel factsheets for <link>LineEvaluationReportDeutschland1 <link>.
 * 
 */
public class FactSheetLineEvaluationReportD1 extends FactSheet
{
    /**
     * Draws one table row per SimpleLineEvaluationLine in the "#" bin of every collected report,
     * and returns the vertical position below the table. Any other object type returns y
     * unchanged.
     */
    public int addPrintElements(String group, Object object, int y, int rightX, Vector elements, HashSet shownObjects,
                                String externalHeader)
    {
        if (object instanceof LineEvaluationReportDeutschland1.LineEvaluationReportSammlerD1)
        {
            LineEvaluationReportDeutschland1.LineEvaluationReportSammlerD1 evalreps = (LineEvaluationReportDeutschland1.LineEvaluationReportSammlerD1) object;
            // lw is the label width, and rx (120 plus UIDef.INNER_RAND) is the x at which
            // right-hand content starts in the standard header.
            int lw = 120;
            int rx = lw + UIDef.INNER_RAND;

            String mainTitel = Babel.get("LINE_EVALUATION_REPORT");
            y = createStandardStartLines(null, mainTitel, y, rx, rightX, elements, null, "");

            y = y + 15;
            Vector lines = new Vector();
            Vector horizLineYPos = new Vector();
            Vector lineYs = new Vector();
            // The table top is recorded as both a separator and a row position before the 4 pixels
            // of padding that come ahead of the header text.
            horizLineYPos.add(new Integer(y));
            lineYs.add(new Integer(y));
            y = y + 4;
            Vector line;
            line = new Vector();
            // The header row is the first entry of lines. Every element here is created at x 0,
            // and only its y is set.
            lines.add(line);
            // Tabellenüberschriften
            line.add(PrintElementFactSheet.getTextElement(0, y, Babel.get("LINE"), TABHEADER_FONT));
            line.add(PrintElementFactSheet.getTextElement(0, y, Babel.get("GROUP"), TABHEADER_FONT));
            line.add(PrintElementFactSheet.getTextElement(0, y, Babel.get("TS_EVAL_D1_WURFBEURTEILUNG_TIER"),
                                                          TABHEADER_FONT));
            line.add(PrintElementFactSheet.getTextElement(0, y, Babel.get("TS_EVAL_D1_WURFBEURTEILUNG_REPORT"),
                                                          TABHEADER_FONT));
            line.add(PrintElementFactSheet.getTextElement(0, y, Babel.get("TS_EVAL_D1_ABSETZBEURTEILUNG_TIER"),
                                                          TABHEADER_FONT));
            line.add(PrintElementFactSheet.getTextElement(0, y, Babel.get("TS_EVAL_D1_ABSETZBEURTEILUNG_REPORT"),
                                                          TABHEADER_FONT));
            line.add(PrintElementFactSheet.getTextElement(0, y, Babel.get("TS_EVAL_D1_BEURTEILUNG_EINZELTIER_TIER"),
                                                          TABHEADER_FONT));
            line.add(PrintElementFactSheet.getTextElement(0, y, Babel.get("TS_EVAL_D1_BEURTEILUNG_EINZELTIER_REPORT"),
                                                          TABHEADER_FONT));
            
            // With a header font of size 10, y moves 10 + 2 + 4 = 16 past the padded start, and
            // the separator under the header is recorded there.
            y = y + TABHEADER_FONT.getSize() + 2;
            y = y + 4;
            horizLineYPos.add(new Integer(y));
            // cont is shared by all rows. All eight slots are overwritten before each row is
            // built, so no value carries over from one row to the next.
            String[] cont = new String[8];

            for (Iterator iterator = evalreps.ivReports.iterator(); iterator.hasNext();)
            {
                LineEvaluationReportDeutschland1 evalrep = (LineEvaluationReportDeutschland1) iterator.next();
                // Null reports and reports with no bins are skipped completely and add neither
                // rows nor a separator.
                if (evalrep == null || evalrep.ivBinsByGroup.isEmpty())
                {
                    continue;
                }
                String lineName = "";
                // The origin line is fetched by ID and group. If it is not found, the name cell
                // stays empty.
                Line urLine = ((Line) ObjectStore.getClientObject(7, evalrep.ivUrLineID,
                                                                  evalrep.ivUrGroup));
                if (urLine != null)
                {
                    lineName = urLine.getName();
                }
                // These flags reset for each report. The line name appears only on the report's
                // first row, and that first row is always unshaded.
                boolean firstOfGroup = true;
                boolean ungerade = true;
                // Only the "#" bin is printed; any other keys in ivBinsByGroup are not read here.
                Vector reoplines = (Vector)evalrep.ivBinsByGroup.get("#");
                for (Iterator iterator2 = reoplines.iterator(); iterator2.hasNext();)
                {
                    LineEvaluationReportDeutschland1.SimpleLineEvaluationLine linCont = (LineEvaluationReportDeutschland1.SimpleLineEvaluationLine) iterator2.next();

                    line = new Vector(3);
                    lines.add(line);

                    // A bold entry switches every cell except the first to FETT_FONT; the first
                    // cell always uses FETT_FONT.
                    Font normFont = (linCont.ivBold ? FETT_FONT : STANDARD_FONT);

                    // The 1st, 3rd, ... rows of a report get no background and become plain text
                    // elements. The 2nd, 4th, ... rows become filled boxes in GERADE_ROW_COL.
                    Color bgs = ungerade ? null : UIDef.GERADE_ROW_COL;

                    // After the first row of a report, the name cell holds a single space.
                    cont[0] = (firstOfGroup ? lineName : " ");
                    cont[1] = linCont.ivGroup.trim();
                    // each "Tier" column is followed by its "Report" column three slots further in ivCounts
                    cont[2] = linCont.ivCounts == null ? "" : Integer.toString(linCont.ivCounts[0]);
                    cont[3] = linCont.ivCounts == null ? "" : Integer.toString(linCont.ivCounts[3]);
                    cont[4] = linCont.ivCounts == null ? "" : Integer.toString(linCont.ivCounts[1]);
                    cont[5] = linCont.ivCounts == null ? "" : Integer.toString(linCont.ivCounts[4]);
                    cont[6] = linCont.ivCounts == null ? "" : Integer.toString(linCont.ivCounts[2]);
                    // A non-null ivCounts is therefore read in the order 0, 3, 1, 4, 2, 5 and
                    // needs at least six entries. A null array leaves all six count cells empty.
                    cont[7] = linCont.ivCounts == null ? "" : Integer.toString(linCont.ivCounts[5]);

                    // With a standard font of size 10, each row is 14 pixels high. The filled
                    // boxes get the same height, so a shaded row is covered from top to bottom.
                    int lineHeight = (STANDARD_FONT.getSize() + 4);
                    for (int i = 0; i < cont.length; i++)
                    {
                        // 4 = right, 2 = left aligned
                        int align = i >= 2 ? 4 : 2;

                        Font font = i == 0 ? FETT_FONT : normFont;

                        if (bgs == null)
                        {
                            line.add(PrintElementFactSheet.getTextElement(0, y, cont[i], font, align));
                        }
                        else
                        {
                            line.add(PrintElementFactSheet.getFilledTextBox(0, y, 0, lineHeight, cont[i], font, bgs,
                                                                            Color.black, bgs, align));
                        }
                    }

                    firstOfGroup = false;
                    ungerade = !ungerade;
                    // Each row's top is recorded before y moves down by one lineHeight.
                    lineYs.add(new Integer(y));
                    y = y + lineHeight;
                }

                // Each report's block ends with a separator and a lineYs entry at the same y. For
                // one report with two rows, lineYs gains row1, row2 and end, and horizLineYPos
                // gains end.
                horizLineYPos.add(new Integer(y));
                lineYs.add(new Integer(y));
            }

            // The complete set of rows and positions is handed over at once. The y that
            // createTable returns is the position below the table.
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
