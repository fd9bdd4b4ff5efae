/*
 * Lays out fact sheets as flat lists of print elements: each helper appends text and rule elements
 * to the caller's vector at a given y and returns the y where the next part starts, so callers
 * chain them from the top of the page down. Subclasses implement addPrintElements the same way.
 * The finished vector is drawn in order by paint, or by createImage onto a white bitmap sized to
 * the elements.
 */
package mausoleum.factsheets;

import de.mellerel.netobjects.objectstore.IDObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.helper.DatumFormat;

/**
 * A printable sheet about an object: addPrintElements lays out its elements (PrintElementFactSheet)
 * from a vertical position down and returns the next one. The helpers here add the common parts;
 * paint puts the elements onto a page (a Graphics2D), createImage onto an image.
 */
public abstract class FactSheet
{
  public static final Font STANDARD_FONT = new Font("SansSerif", Font.PLAIN, 10);
  public static final Font FETT_FONT = new Font("SansSerif", Font.BOLD, 10);
  public static final Font TABHEADER_FONT = new Font("SansSerif", Font.BOLD, 11);
  public static final Font TITLE_FONT = new Font("SansSerif", Font.BOLD, 14);
  /**
   * Height of one label and value line: the 10-point standard font plus 4, so 14.
   */
  private static final int LINE = STANDARD_FONT.getSize() + 4;

  public abstract int addPrintElements(String aGroup, Object aObject, int aY, int aRightX, Vector aElements, HashSet aShownObjects, String aExternalHeader);

  /**
   * The external header (if any), the title (linked to aLink), a rule, and for an object its type,
   * id, group and start; returns the y below.
   */
  public static int createStandardStartLines(IDObject aObject, String aTitle, int aY, int aRx, int aRightX, Vector aElements, Object aLink, String aExternalHeader)
  {
    // Traced with a header and aY 0: the header sits at 0, the title at 14, the rule at 34 (title
    // size 14 plus 6), and object lines start at 40, each 14 lower.
    int y = aY;
    if (aExternalHeader != null && aExternalHeader.length() != 0)
    {
      aElements.add(PrintElementFactSheet.getTextElement(0, y, aExternalHeader, STANDARD_FONT));
      y += LINE;
    }
    PrintElementFactSheet title = PrintElementFactSheet.getTextElement(0, y, aTitle, TITLE_FONT);
    title.ivLink = aLink;
    aElements.add(title);
    y += TITLE_FONT.getSize() + 6;
    aElements.add(PrintElementFactSheet.getLineElement(0, y, aRightX, y, 1f));
    y += 6;
    if (aObject != null)
    {
      y = addLine(IDObject.getASCIILabelForType(aObject.getType()), "ID " + aObject.getID() + " (" + aObject.getGroup() + ")", aRx, y, aElements);
      java.util.Date start = aObject.getDate("IDO_START_DATE");
      if (start != null) y = addLine("Start", DatumFormat.getDateTimeString(start.getTime()), aRx, y, aElements);
      // The extra gap of 5 follows object lines only; without an object the 6 below the rule is
      // the only space.
      y += 5;
    }
    return y;
  }

  public static int addLine(String aLabel, String aValue, int aRx, int aY, Vector aElements)
  {
    return addLine(aLabel, aValue, aRx, aY, aElements, null, null);
  }

  /**
   * The label at the left, the value (in aFont, a Font, or the standard font) at aRx, linked to aLink.
   */
  public static int addLine(String aLabel, String aValue, int aRx, int aY, Vector aElements, Object aFont, Object aLink)
  {
    aElements.add(PrintElementFactSheet.getTextElement(0, aY, aLabel, FETT_FONT));
    PrintElementFactSheet value = PrintElementFactSheet.getTextElement(aRx, aY, aValue, aFont != null ? (Font) aFont : STANDARD_FONT);
    value.ivLink = aLink;
    aElements.add(value);
    return aY + LINE;
  }

  /**
   * A line with the object's text attribute; nothing for an empty one.
   */
  public static int addStringAttrLine(String aLabel, IDObject aObject, String aAttribute, int aRx, int aY, Vector aElements)
  {
    String s = aObject.getString(aAttribute, null);
    // Null, empty and blank-only text leave aY unchanged, so the caller's next line takes this
    // place.
    return s == null || s.trim().length() == 0 ? aY : addLine(aLabel, s, aRx, aY, aElements);
  }

  /**
   * A header and the text wrapped over the whole width; nothing for an empty text.
   */
  public static int addLongStringSector(String aLabel, String aText, int aY, int aRightX, Vector aElements)
  {
    if (aText == null || aText.trim().length() == 0) return aY;
    int y = createPEHeader(aY, aElements, aLabel, aRightX);
    return addWrapped(aText, 0, aRightX, y, aElements, STANDARD_FONT, null);
  }

  /**
   * The label at the left and the text wrapped into aWidth from aRx.
   */
  public static int addLongText(String aLabel, String aText, int aRx, int aWidth, int aY, Vector aElements, Object aFont, Object aLink)
  {
    aElements.add(PrintElementFactSheet.getTextElement(0, aY, aLabel, FETT_FONT));
    // Takes the lower of one standard line and the end of the wrapped text, so the label's line is
    // always used even when the value is empty or set in a smaller font.
    return Math.max(aY + LINE, addWrapped(aText, aRx, aWidth, aY, aElements, aFont != null ? (Font) aFont : STANDARD_FONT, aLink));
  }

  /**
   * Lines of the text's words that fit the width (a longer word stands alone); breaks in the
   * text are kept.
   */
  private static int addWrapped(String aText, int aX, int aWidth, int aY, Vector aElements, Font aFont, Object aLink)
  {
    int y = aY;
    // Each newline starts new lines, and an empty paragraph still yields one empty element and one
    // line step, so a, an empty line and b take three lines; trailing newlines are dropped by
    // split.
    String[] paragraphs = (aText == null ? "" : aText).split("\n");
    for (int p = 0; p < paragraphs.length; p++)
    {
      String[] words = paragraphs[p].trim().split("\\s+");
      String line = "";
      // Runs one step past the last word; that step has next null and flushes the line being
      // built.
      for (int i = 0; i <= words.length; i++)
      {
        String next = i == words.length ? null : line.length() == 0 ? words[i] : line + " " + words[i];
        // A word joins the line while the joined text fits the width; the first word of a line is
        // always taken, so a word wider than aWidth stands alone and runs past it.
        if (next != null && (line.length() == 0 || PrintElementFactSheet.getTextElement(0, 0, next, aFont).getTextWidth() <= aWidth))
        {
          line = next;
          continue;
        }
        PrintElementFactSheet pe = PrintElementFactSheet.getTextElement(aX, y, line, aFont);
        pe.ivLink = aLink;
        aElements.add(pe);
        // Lines step by the font size plus 4, which is 14 for the standard font and matches LINE.
        y += aFont.getSize() + 4;
        // After a flush the word that did not fit starts the next line; on the final step the line
        // is reset.
        line = next == null ? "" : words[i];
      }
    }
    return y;
  }

  /**
   * A bold heading with a rule under it.
   */
  public static int createPEHeader(int aY, Vector aElements, String aTitle, int aRightX)
  {
    // Heading at aY, rule at aY plus 14 (the 11-point header font plus 3), and the returned y is
    // aY plus 18.
    aElements.add(PrintElementFactSheet.getTextElement(0, aY, aTitle, TABHEADER_FONT));
    int y = aY + TABHEADER_FONT.getSize() + 3;
    aElements.add(PrintElementFactSheet.getLineElement(0, y, aRightX, y, 0.5f));
    return y + 4;
  }

  /**
   * Lays out rows of cells (text elements with their y) as a table: each column as wide as its
   * widest cell (at least aColumnWidths[i], an int[], when given), cells placed and sized to their
   * column, rules at aHorizLineYs across the table and column rules from the first to the last of
   * aLineYs; row 0 is the header, filled with aHeaderBackground (a Color) when given. Returns the
   * y below the table.
   */
  public static int createTable(Vector aRows, Vector aHorizLineYs, Vector aElements, int aRightX, Vector aLineYs, Object aColumnWidths, Object aHeaderBackground)
  {
    int cols = 0;
    // The column count is the longest row's length; shorter rows leave their last columns empty.
    for (Iterator it = aRows.iterator(); it.hasNext();) cols = Math.max(cols, ((Vector) it.next()).size());
    int[] widths = new int[cols];
    for (Iterator it = aRows.iterator(); it.hasNext();)
    {
      Vector row = (Vector) it.next();
      for (int c = 0; c < row.size(); c++)
        widths[c] = Math.max(widths[c], ((PrintElementFactSheet) row.get(c)).getTextWidth() + 8);
    }
    int[] min = (int[]) aColumnWidths;
    int[] xs = new int[cols + 1];
    // xs holds the column edges: with natural widths 38 and 58 and minimums {60}, the columns are
    // 60 and 58 wide and xs is 0, 60, 118.
    for (int c = 0; c < cols; c++) xs[c + 1] = xs[c] + Math.max(widths[c], min != null && c < min.length ? min[c] : 0);
    for (int r = 0; r < aRows.size(); r++)
    {
      Vector row = (Vector) aRows.get(r);
      for (int c = 0; c < row.size(); c++)
      {
        PrintElementFactSheet pe = (PrintElementFactSheet) row.get(c);
        // Cells keep their own y; only x and width come from the column, and the width set here
        // gives their text a 2-point inset when painted.
        pe.ivX = xs[c];
        pe.ivW = xs[c + 1] - xs[c];
        if (r == 0 && aHeaderBackground != null) pe.ivBackground = (Color) aHeaderBackground;
        aElements.add(pe);
      }
    }
    int bottom = 0;
    for (Iterator it = aHorizLineYs.iterator(); it.hasNext();)
    {
      int y = ((Integer) it.next()).intValue();
      aElements.add(PrintElementFactSheet.getLineElement(0, y, xs[cols], y, 0.5f));
      bottom = Math.max(bottom, y);
    }
    if (aLineYs != null && !aLineYs.isEmpty())
    {
      // Only the first and last of aLineYs are used; a vertical rule is drawn at every column
      // edge, the outer ones included.
      int top = ((Integer) aLineYs.firstElement()).intValue(), end = ((Integer) aLineYs.lastElement()).intValue();
      for (int c = 0; c <= cols; c++) aElements.add(PrintElementFactSheet.getLineElement(xs[c], top, xs[c], end, 0.5f));
      bottom = Math.max(bottom, end);
    }
    // The result comes from rule positions only, not from the cells' y: 6 below the lowest rule,
    // or 6 when there are no rules.
    return bottom + 6;
  }

  /**
   * Puts the elements onto the page in their order, each its background before its text.
   */
  public static void paint(Vector aElements, Graphics2D aG)
  {
    aG.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    // Elements are drawn in vector order, so a later element paints over an earlier one.
    for (Iterator it = aElements.iterator(); it.hasNext();) ((PrintElementFactSheet) it.next()).paint(aG);
  }

  /**
   * The elements on a white image of the width (wider when they reach further), as high as they
   * reach, with a margin.
   */
  public static BufferedImage createImage(Vector aElements, int aWidth)
  {
    int height = 0;
    for (Iterator it = aElements.iterator(); it.hasNext();)
    {
      PrintElementFactSheet pe = (PrintElementFactSheet) it.next();
      // Negative heights of upward lines count as 0; the width grows to the furthest box or text
      // end, e.g. text at x 500 that is 80 wide makes it 580.
      height = Math.max(height, pe.ivY + Math.max(pe.ivH, 0));
      aWidth = Math.max(aWidth, pe.ivX + Math.max(pe.ivW, pe.getTextWidth()));
    }
    int margin = 20;
    BufferedImage img = new BufferedImage(aWidth + 2 * margin, height + 2 * margin, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, img.getWidth(), img.getHeight());
    // Shifting by the margin places elements at x or y 0 twenty points inside the image.
    g.translate(margin, margin);
    paint(aElements, g);
    g.dispose();
    return img;
  }
}
