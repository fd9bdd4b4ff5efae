/*
 * Prints a user's fact sheet: a title, name, status, language and e-mail lines, and a color swatch
 * when a color is set. On a client with regular or TG service it adds a line counting the mice
 * this user owns, linked to those mice. Each add call returns the next y position, which feeds the
 * following call.
 */
package mausoleum.factsheets;

import de.mellerel.netobjects.user.User;
import de.mellerel.netobjects.util.Babel;

import java.awt.Color;
import java.util.HashSet;
import java.util.Vector;

import mausoleum.helper.AllgUtils;
import mausoleum.main.MausoleumClient;
import mausoleum.main.ProcessDefinition;
import mausoleum.mouse.MouseManager;
import mausoleum.ui.UIDef;

public class FactSheetUser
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
    int lw = 120;
    int rx = lw + UIDef.INNER_RAND;

    // Only User sources produce output; anything else returns aStartLine unchanged.
    if (aSource instanceof User)
    {
      User user = (User) aSource;
      int line = createStandardStartLines(user, Babel.get("FS_U_FOR_USER") + " " +
                                          user.getString("USR_NAME", "?"),
                                          aStartLine, rx, aColWidth, aPrintElems, null, aVorspann);

      line = addStringAttrLine(Babel.get("FS_U_FULL_NAME"), user, "USR_FUNA", rx, line, aPrintElems);
      // The numeric USR_MODE is turned into readable text by User.getStringForStatus.
      int status = user.getInt("USR_MODE");
      line = addLine(Babel.get("FS_U_STATUS"), User.getStringForStatus(status), rx, line, aPrintElems);
      line = addLine(Babel.get("FS_U_LANGUAGE"), Babel.getStringForLang(user.getString("USR_LANGUAGE")), rx, line, aPrintElems);
      line = addStringAttrLine(Babel.get("FS_U_EMAIL"), user, "USR_EMAIL", rx, line, aPrintElems);
      Color c = (Color) user.get("USR_COLOR");
      
      // The swatch is a bordered box five font sizes wide and one font size plus 5 high, filled
      // with the user's color; line then skips the box height plus 2.
      if (c!=null)
      {
        line += 5;
        aPrintElems.addElement(PrintElementFactSheet.getTextElement(0, line, Babel.get("FS_COLOR"), STANDARD_FONT));
        PrintElementFactSheet pen = PrintElementFactSheet.getBoxElement(rx, line, STANDARD_FONT.getSize()*5, STANDARD_FONT.getSize()+5, 0.5f, Color.black);
        pen.ivBackground = c;
        aPrintElems.addElement(pen);
        line += STANDARD_FONT.getSize()+5+2;
      }
      
      if (ProcessDefinition.isClient() && MausoleumClient.isRegularOrTGService())
      {
        line += 5;
        // Collects the current mice whose MOS_OWNER is this user; nothing is printed when the list
        // is null or empty.
        Vector actMice = MouseManager.getActualMiceOfUsersOrUserGroups(AllgUtils.getVec(user), "MOS_OWNER");
        if (actMice!=null && !actMice.isEmpty())
        {
          line += 5;
          // One mouse takes the singular label and more take the plural; both carry a link to the
          // mouse list.
          if (actMice.size()==1)
          {
            line = addLine(
              Babel.get("FS_U_ACT_MICE"), "1 "+Babel.get("FS_MOUSE"),
              rx, line, aPrintElems, null, IDObjectMerker.getLink(actMice, null));
          }
          else
          {
            line = addLine(
              Babel.get("FS_U_ACT_MICE"), actMice.size()+" "+Babel.get("FS_MICE"),
              rx, line, aPrintElems, null, IDObjectMerker.getLink(actMice, null));
          }
        }
      }
      return line;
    }
    return aStartLine;
  }
}
