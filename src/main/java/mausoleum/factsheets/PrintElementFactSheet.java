/*
 * Holds one drawable item of a fact sheet as public fields, which the factory methods fill and
 * layout code later adjusts; paint draws it onto a Graphics2D. Text width is measured through one
 * shared antialiased, fractional-metrics font context, so layout needs no Graphics object.
 */
package mausoleum.factsheets;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.io.Serializable;

/**
 * One element of a fact sheet's page: a text, a box (frame with a line width and colour,
 * filled with ivBackground), a filled box with a text, or a line. Positions are in points from
 * the page's top left; a text's y is its top. Alignment: 0 or 2 left, 4 right (in the width).
 */
public class PrintElementFactSheet implements Serializable
{
  private static final long serialVersionUID = 1L;
  private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

  public int ivX, ivY, ivW, ivH, ivAlign;
  public String ivText;
  public Font ivFont;
  public Color ivForeground = Color.black;
  public Color ivBackground;
  public Color ivBorder;
  public float ivLineWidth;
  public boolean ivIsLine;
  /** what the element leads to in a client (IDObjectMerker), shown underlined */
  public Object ivLink;

  public static PrintElementFactSheet getTextElement(int aX, int aY, String aText, Font aFont)
  {
    return getTextElement(aX, aY, aText, aFont, 0);
  }

  public static PrintElementFactSheet getTextElement(int aX, int aY, String aText, Font aFont, int aAlign)
  {
    PrintElementFactSheet pe = new PrintElementFactSheet();
    pe.ivX = aX;
    pe.ivY = aY;
    // A null text becomes empty, so text elements never hold null, while box and line elements
    // keep null text.
    pe.ivText = aText == null ? "" : aText;
    pe.ivFont = aFont;
    pe.ivAlign = aAlign;
    // Height is the font size plus 2, 12 for the standard font; the width stays 0 until a table or
    // caller sets it.
    pe.ivH = aFont.getSize() + 2;
    return pe;
  }

  public static PrintElementFactSheet getBoxElement(int aX, int aY, int aW, int aH, float aLineWidth, Color aLineColor)
  {
    PrintElementFactSheet pe = new PrintElementFactSheet();
    pe.ivX = aX;
    pe.ivY = aY;
    pe.ivW = aW;
    pe.ivH = aH;
    pe.ivLineWidth = aLineWidth;
    pe.ivBorder = aLineColor;
    return pe;
  }

  public static PrintElementFactSheet getFilledTextBox(int aX, int aY, int aW, int aH, String aText, Font aFont, Color aBackground, Color aForeground, Color aBorder)
  {
    return getFilledTextBox(aX, aY, aW, aH, aText, aFont, aBackground, aForeground, aBorder, 0);
  }

  public static PrintElementFactSheet getFilledTextBox(int aX, int aY, int aW, int aH, String aText, Font aFont, Color aBackground, Color aForeground, Color aBorder, int aAlign)
  {
    PrintElementFactSheet pe = getTextElement(aX, aY, aText, aFont, aAlign);
    pe.ivW = aW;
    pe.ivH = aH;
    pe.ivBackground = aBackground;
    pe.ivForeground = aForeground;
    pe.ivBorder = aBorder;
    pe.ivLineWidth = 0.5f;
    return pe;
  }

  public static PrintElementFactSheet getLineElement(int aX1, int aY1, int aX2, int aY2, float aLineWidth)
  {
    // A line is a box whose width and height are the offsets to its end point, so a horizontal
    // rule has height 0.
    PrintElementFactSheet pe = getBoxElement(aX1, aY1, aX2 - aX1, aY2 - aY1, aLineWidth, Color.black);
    pe.ivIsLine = true;
    return pe;
  }

  public int getTextWidth()
  {
    // Rounded up so columns and images are never narrower than the measured text.
    return ivText == null || ivText.length() == 0 ? 0 : (int) Math.ceil(ivFont.getStringBounds(ivText, FRC).getWidth());
  }

  public void paint(Graphics2D aG)
  {
    if (ivIsLine)
    {
      aG.setColor(ivBorder);
      aG.setStroke(new BasicStroke(ivLineWidth));
      aG.drawLine(ivX, ivY, ivX + ivW, ivY + ivH);
      return;
    }
    if (ivBackground != null)
    {
      aG.setColor(ivBackground);
      aG.fillRect(ivX, ivY, ivW, ivH);
    }
    if (ivBorder != null && ivText == null)
    {
      aG.setColor(ivBorder);
      aG.setStroke(new BasicStroke(ivLineWidth));
      aG.drawRect(ivX, ivY, ivW, ivH);
    }
    if (ivText != null && ivText.length() != 0)
    {
      // Right alignment (4) ends the text 2 points inside the width; otherwise the text is inset 2
      // points only when a width is set, as in table cells.
      int x = ivAlign == 4 ? ivX + ivW - getTextWidth() - 2 : ivX + (ivW > 0 ? 2 : 0);
      // ivY is the element's top, so the baseline lies the font's ascent plus 1 below it.
      int base = ivY + aG.getFontMetrics(ivFont).getAscent() + 1;
      aG.setFont(ivFont);
      aG.setColor(ivLink != null ? Color.blue : ivForeground);
      aG.drawString(ivText, x, base);
      // Linked text is drawn blue with an underline one point below the baseline, as long as the
      // text.
      if (ivLink != null) aG.drawLine(x, base + 1, x + getTextWidth(), base + 1);
    }
  }
}
