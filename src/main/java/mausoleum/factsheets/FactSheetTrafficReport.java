/*
 * Lays out a traffic report as one printed table per day, with a title block first and a day line
 * above each table. Rows come from nested strings in the report's collector, keyed by day and then
 * by group. Each mouse's text is split on '#' per mouse, on '@' per entry and on '|' per field.
 * Fields 2 to 6 hold numbers that index the report's dictionary, resolved by the two getString
 * helpers. Row cells and the y positions of the horizontal rules collect in shared vectors and go
 * to createTable once the day is done, after which they are cleared for the next day.
 */
package mausoleum.factsheets;

import de.mellerel.netobjects.tools.StringHelper;
import de.mellerel.netobjects.util.Babel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import mausoleum.helper.DatumFormat;
import mausoleum.helper.Zeile;
import mausoleum.main.MausoleumClient;
import mausoleum.reports.TrafficReport;
import mausoleum.ui.UIDef;

/**
 * Renders a traffic report into print elements; any other source leaves the element list
 * untouched.
 */
public class FactSheetTrafficReport
    extends FactSheet
{
  /**
   * Die eigentliche Druck-Methode.<br>
   *
   * @param aSource Das Objekt, dessen Informationen gedruckt werden sollen.
   * @param aStartLine Linie, ab der gestartet werden soll.
   * @param aColWidth Gesamte Breite
   * @param aPrintElems wohin Text und Linien eingefuegt werden.
   * @return Linie, bis zu der die Daten jetzt gedruckt sind.
   */
  public int addPrintElements
    (String aGroup,
     Object aSource,
     int aStartLine,
     int aColWidth,
     Vector aPrintElems,
     HashSet aShownObjects,
     String aVorspann)
  {
    if (aSource instanceof TrafficReport)
    {
      int[] separators = null;
      TrafficReport tr = (TrafficReport) aSource;
      // lw is the width of the label column; rx, where values start, is that width plus the inner
      // margin.
      int lw = 120;
      int rx = lw + UIDef.INNER_RAND;
      int line = createStandardStartLines(null, tr.getMainTitle(),
          aStartLine, rx, aColWidth, aPrintElems, null, "");

      Vector lines            = new Vector();
      Vector horizLineYPos    = new Vector();
      Vector lineYs            = new Vector();
      Vector row              = new Vector();

      // erster Tabellenheader
      line = line + 4;

      // The group column appears only for the head of service, both in the header and in every
      // data row, so the two always keep the same cell count.
      boolean mitGroup = MausoleumClient.isHeadOfService();

      // Days come from the collector's key set, and each one yields its own table.
      Iterator itDates = tr.ivLinesCollector.keySet().iterator();
      while (itDates.hasNext())
      {
        Integer dateI = (Integer) itDates.next();
        line = addLine(Babel.get("DAY"),
                       DatumFormat.getJustDateString(dateI.intValue()),
                       rx, line, aPrintElems);
        
        line = line + 4;
        

        // The vectors are reused across days, so they are emptied here; the first rule sits above
        // the header row.
        horizLineYPos.clear();
        lineYs.clear();
        lines.clear();
        row = new Vector();
        lines.addElement(row);
        horizLineYPos.addElement(new Integer(line));
        lineYs.addElement(new Integer(line));
        line = line + 4;

        if(mitGroup)
        {
          row.addElement
              (PrintElementFactSheet.getTextElement
               (0, line, Babel.get("GROUP"), TABHEADER_FONT, 0));
        }

        row.addElement
        (PrintElementFactSheet.getTextElement
            (0, line, Babel.get("MOUSE"), TABHEADER_FONT, 0));

        row.addElement
            (PrintElementFactSheet.getTextElement
             (0, line, Babel.get("TRD_COM_DATE"), TABHEADER_FONT));
        
        row.addElement
        (PrintElementFactSheet.getTextElement
            (0, line, Babel.get("ROOM"), TABHEADER_FONT, 0));

        row.addElement
        (PrintElementFactSheet.getTextElement
            (0, line, Babel.get("RACK"), TABHEADER_FONT, 0));

        // Two room and rack pairs follow, matching entry fields 2 to 5.
        row.addElement
        (PrintElementFactSheet.getTextElement
            (0, line, Babel.get("ROOM"), TABHEADER_FONT, 0));

        row.addElement
        (PrintElementFactSheet.getTextElement
            (0, line, Babel.get("RACK"), TABHEADER_FONT, 0));

        row.addElement
        (PrintElementFactSheet.getTextElement
            (0, line, Babel.get("TRD_MODE"), TABHEADER_FONT, 0));

        row.addElement
        (PrintElementFactSheet.getTextElement
            (0, line, Babel.get("TRD_EXTRA"), TABHEADER_FONT, 0));

        // The header row advances line by the font size plus 2, and a rule follows 4 units below.
        line = line + TABHEADER_FONT.getSize ()  + 2;

        line = line + 4;
        horizLineYPos.addElement(new Integer(line));
        lineYs.addElement(new Integer(line));
        line = line + 4;

        // Groups come from a TreeMap, so they print in the map's sorted key order.
        TreeMap tagesMap = (TreeMap) tr.ivLinesCollector.get(dateI);
        Iterator it = tagesMap.keySet().iterator();
        while(it.hasNext())
        {
          String group = (String) it.next();
          String data = (String) tagesMap.get(group);
          Vector mice = StringHelper.splitStringByAny(data, "#");
          Iterator itMice = mice.iterator();
          while(itMice.hasNext())
          {
            data = (String) itMice.next();
            Vector m = StringHelper.splitStringByAny(data, "@");

            // The first '@' part is the mouse number; every later part is one entry, and blank
            // entries are skipped.
            String mouseNum = (String) m.firstElement();
            m.remove(0);
            Iterator itEntries = m.iterator();
            while(itEntries.hasNext())
            {
              data = (String) itEntries.next();
              if(data.trim().length() == 0)
                continue;
              // separators holds the positions of the '|' in this entry. It is passed to every
              // field read below so the entry is scanned only once.
              separators = Zeile.getTrenner(data, '|', (char) 0);

              row = new Vector();
              lines.addElement(row);

              if(mitGroup)
              {
                row.addElement
                    (PrintElementFactSheet.getTextElement
                     (0, line, group, FETT_FONT, 2));
                // Blanking group and mouse number after their first row prints them only once,
                // with later rows showing empty cells beneath them.
                group = "";
              }
        
              row.addElement
              (PrintElementFactSheet.getTextElement
                  (0, line, mouseNum, FETT_FONT, 2));
              mouseNum = "";

              // Field 1 is a date in the form "d:m:y" with ':' between the parts; an absent field
              // leaves the cell empty.
              String s = Zeile.getString(data, 1, "", separators, (char) 0);
              if(s.length() != 0)
              {
                Zeile z = new Zeile(s, ':');
                s = DatumFormat.getVeryShortDateString
                  (z.getInt(0, 0), z.getInt(1, 0), z.getInt(2, 0));
              }
              row.addElement
                  (PrintElementFactSheet.getTextElement
                   (0, line, s, FETT_FONT, 0));

              row.addElement
                  (PrintElementFactSheet.getTextElement
                   (0, line, getString(data, separators, 2, tr), FETT_FONT, 2));

              row.addElement
                  (PrintElementFactSheet.getTextElement
                   (0, line, getString(data, separators, 3, tr), FETT_FONT, 2));

              row.addElement
                  (PrintElementFactSheet.getTextElement
                   (0, line, getString(data, separators, 4, tr), FETT_FONT, 2));

              row.addElement
                  (PrintElementFactSheet.getTextElement
                   (0, line, getString(data, separators, 5, tr), FETT_FONT, 2));


              String mode = "";
              String extra = "";
              // Field 6 is either "mode" or "mode:extra", both dictionary indices; for example
              // "2:5" gives entry 2 as mode and entry 5 as extra. Only the mode text goes through
              // Babel for translation.
              s = Zeile.getString(data, 6, null, separators, (char) 0);
              if(s != null)
              {
                if(s.contains(":"))
                {
                  Zeile z = new Zeile(s, ':');
                  mode    = getString(z.getInt(0, -1), tr);
                  extra    = getString(z.getInt(1, -1), tr);
                }
                else
                  mode    = getString(Integer.parseInt(s), tr);
              }

              row.addElement
                  (PrintElementFactSheet.getTextElement
                   (0, line, Babel.get(mode), FETT_FONT, 2));

              row.addElement
                  (PrintElementFactSheet.getTextElement
                   (0, line, extra, FETT_FONT, 2));

              line = line + FETT_FONT.getSize() + 2;

              line = line + 4;
            }
          }

          // A separating rule is drawn between groups but not after the last one, because the
          // closing rule is added below.
          if(it.hasNext())
          {
            line = line + 4;
            horizLineYPos.addElement(new Integer(line));
            lineYs.addElement(new Integer(line));
            line = line + 4;
          }
        }

        line = line + 3;

        // Linie am Tabellenende
        lineYs.addElement(new Integer(line));
        horizLineYPos.addElement(new Integer(line));
        // createTable draws the collected rows and rules and returns the y position below the
        // table.
        line = createTable(lines, horizLineYPos, aPrintElems, aColWidth, lineYs, null, null);
        line += 4;

        lines.clear();
      }
      return line;
    }
    // Nothing was drawn, so the caller's position comes back unchanged.
    return aStartLine;
  }

  /**
   * Reads field aValue of the '|'-separated entry as an int, defaulting to -1, and resolves it
   * through the dictionary.
   */
  public static String getString(String aS, int[]a, int aValue, TrafficReport aTR)
  {
    return getString(Zeile.getInt(aS, a, (char) 0, aValue, -1), aTR);
  }

  /**
   * Returns "" for -1 or for an index at or beyond the dictionary size; for example, with 3
   * entries, index 3 gives "".
   */
  public static String getString(int aValue, TrafficReport aTR)
  {
    if ((aValue != -1) && (aTR.ivDictSammler.size() > aValue))
      return (String) aTR.ivDictSammler.elementAt(aValue);
    else
      return "";
  }
}
