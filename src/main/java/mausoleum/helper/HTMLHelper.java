package mausoleum.helper;

import java.awt.Color;

import mausoleum.gui.ColorManager;

/**
 * Static helpers that build HTML fragments for table cells and tooltips.
 */
public abstract class HTMLHelper
{
  
  /**
   * The text color is derived from the background so the cell stays readable. Spans are written
   * only when greater than 1. The text is padded with &nbsp; on both sides and is escaped only if
   * aConvert is set.
   */
  public static String getTDLine(String aS, boolean aBold, Color aBG, int aRowSpan, int aColSpan, boolean aConvert)
  {
    StringBuilder msb = new StringBuilder();
    Color fg = aBG!=null ? ColorManager.getForegroundColorForBackground(aBG) : null;
    msb.append("<td valign=\"top\"");
    if (aBG!=null) msb.append(" bgcolor=\"").append(ColorManager.getHTMLColorString(aBG)).append("\"");
    if (aRowSpan>1) msb.append(" rowspan=\"").append(aRowSpan).append("\"");
    if (aColSpan>1) msb.append(" colspan=\"").append(aColSpan).append("\"");
    msb.append(">");
    if (fg!=null) msb.append("<font color=\"").append(ColorManager.getHTMLColorString(fg)).append("\">");
    if (aBold) msb.append("<b>");
    msb.append("&nbsp;").append(aConvert?HTMLEncoder.convertToHTML(aS):aS).append("&nbsp;");
    if (aBold) msb.append("</b>");
    if (fg!=null) msb.append("</font>");
    msb.append("</td>\n");
    return msb.toString();
  }

  /**
   * aContentWithTR must already consist of complete <tr> rows. Everything inside the table is set
   * in bold.
   */
  public static String makeToolTipTable(StringBuilder aContentWithTR, String aTableAttributes)
  {
    StringBuilder msb = new StringBuilder("<HTML><body marginwidth=\"5\" marginheight=\"5\">");
    msb.append("<b>");
    msb.append("<table");
    if (aTableAttributes!=null) msb.append(" ").append(aTableAttributes);
    msb.append(">\n");
    msb.append(aContentWithTR);
    msb.append("</table>\n");
    msb.append("</b>");
    msb.append("</body>");
    return msb.toString();
  }
  
} // HTMLHelper
