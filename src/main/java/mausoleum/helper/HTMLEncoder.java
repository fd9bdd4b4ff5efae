package mausoleum.helper;

import de.mellerel.netobjects.tools.StringHelper;

/**
 * Converts between plain text and HTML using the character/entity table cvEntities.
 */
public class HTMLEncoder
{
  /**
   * Diese Methode verwandelt einen String, der nicht mit HTML konform ist,
   * in einen String, der konform ist.
   *
   * @param   aNonHTML
   * @return  der HTML-konforme String
   */
  public static final String convertToHTML(String aNonHTML)
  {
    // null and empty strings are returned unchanged.
    if (aNonHTML == null) return aNonHTML;

    if (aNonHTML.length() == 0) return aNonHTML;

    StringBuffer result = new StringBuffer();

    int    length    = aNonHTML.length();
    char[] theChars  = aNonHTML.toCharArray();

    for (int i = 0; i < length; i++)
    {
      char chr   = theChars[i];
      // Positions in cvEntityMap and cvQuickEntities match, because both are built from cvEntities
      // in the same order. For example, '&' is at 0 and maps to "&amp;".
      int  index = cvEntityMap.indexOf(chr);

      if (index == -1)
      {
        result.append(chr);
      }
      else
      {
        result.append(cvQuickEntities[index]);
      }
    }

    String res = result.toString();
    // Carriage returns are turned into <br> only after escaping, so the inserted tag itself is not
    // escaped. '\n' is left as it is.
    res = StringHelper.gSub(res, "\r", "<br>");
    
    // Repeats until a pass no longer changes the length, meaning no two adjacent spaces remain.
    // Each replacement lengthens the string, so the loop ends. Three spaces end as "&nbsp;&nbsp;
    // ".
    int nhlen = 0;
    while (nhlen!=res.length())
    {
      nhlen = res.length();
      res = StringHelper.gSub(res, "  ", "&nbsp; ");
    }
    
    return res;
  }

  
  /**
   * Replaces every "&...;" with its character, "&nbsp;" with a plain space. Unknown entities stay
   * as written, and text after an '&' with no following ';' is copied unchanged.
   */
  public static String convertFromHTML(String aHTML)
  {
    if (aHTML == null) return aHTML;

    if (aHTML.length() == 0) return aHTML;

    StringBuffer result = new StringBuffer();

    int    index   = 0;
    String such    = null;
    int    ind2    = 0;

    // Findet alle HTML Space Repraesentation in einem String
    // und ersetzt sie mit echten Spaces, bevor die Entities zurueckverwandelt werden

    aHTML = StringHelper.gSub(aHTML, "&nbsp;", " ");

    // Findet alle HTML Entities in einem String und verwandelt sie
    // zurueck in ihre Zeichen.

    while (index != -1)
    {
      // aHTML is cut down to the unprocessed tail each round, so this always searches what is
      // left.
      index = aHTML.indexOf("&");

      if (index != -1)
      {
        ind2 = aHTML.indexOf(";", index + 1);

        // The rest is copied and aHTML becomes empty, so the next indexOf returns -1 and the loop
        // ends.
        if (ind2 == -1)
        {
          // Kein ';' nach '&'. '&' geht also nicht.

          result.append(aHTML);
          aHTML = "";
        }
        else
        {
          such   = aHTML.substring(index, ind2 + 1);

          result.append(aHTML.substring(0, index));
          // getReplacement returns either the single character or the entity text unchanged.
          result.append(getReplacement(such));

          aHTML = aHTML.substring(ind2 + 1, aHTML.length());
        }
      }
    }

    result.append(aHTML);

    return result.toString();
  }

  // Bereiche, die uebernommen werden muessen
  private final static String[][] cvEntities = 
  {
    {
      "&", "amp"
    }
    ,
    {
      "<", "lt"
    }
    ,
    {
      ">", "gt"
    }
    ,
    {
      "\"", "quot"
    }
    ,

    {
      "\u0083", "#131"
    }
    , {
      "\u0084", "#132"
    }
    , {
      "\u0085", "#133"
    }
    , {
      "\u0086", "#134"
    }
    , {
      "\u0087", "#135"
    }
    ,
    {
      "\u0089", "#137"
    }
    , {
      "\u008a", "#138"
    }
    , {
      "\u008b", "#139"
    }
    , {
      "\u008c", "#140"
    }
    ,
    {
      "\u0091", "#145"
    }
    , {
      "\u0092", "#146"
    }
    , {
      "\u0093", "#147"
    }
    , {
      "\u0094", "#148"
    }
    , {
      "\u0095", "#149"
    }
    , {
      "\u0096", "#150"
    }
    , {
      "\u0097", "#151"
    }
    ,
    {
      "\u0099", "#153"
    }
    , {
      "\u009a", "#154"
    }
    , {
      "\u009b", "#155"
    }
    , {
      "\u009c", "#156"
    }
    ,
    {
      "\u009f", "#159"
    }
    ,
    {
      "\u00a0", "nbsp"
    }
    , {
      "\u00a1", "iexcl"
    }
    , {
      "\u00a2", "cent"
    }
    , {
      "\u00a3", "pound"
    }
    , {
      "\u00a4", "curren"
    }
    , {
      "\u00a5", "yen"
    }
    , {
      "\u00a6", "brvbar"
    }
    , {
      "\u00a7", "sect"
    }
    , {
      "\u00a8", "uml"
    }
    , {
      "\u00a9", "copy"
    }
    , {
      "\u00aa", "ordf"
    }
    , {
      "\u00ab", "laquo"
    }
    , {
      "\u00ac", "not"
    }
    , {
      "\u00ad", "shy"
    }
    , {
      "\u00ae", "reg"
    }
    , {
      "\u00af", "macr"
    }
    , {
      "\u00b0", "deg"
    }
    , {
      "\u00b1", "plusmn"
    }
    , {
      "\u00b2", "sup2"
    }
    , {
      "\u00b3", "sup3"
    }
    , {
      "\u00b4", "acute"
    }
    , {
      "\u00b5", "micro"
    }
    , {
      "\u00b6", "para"
    }
    , {
      "\u00b7", "middot"
    }
    , {
      "\u00b8", "cedil"
    }
    , {
      "\u00b9", "sup1"
    }
    , {
      "\u00ba", "ordm"
    }
    , {
      "\u00bb", "raquo"
    }
    , {
      "\u00bc", "frac14"
    }
    , {
      "\u00bd", "frac12"
    }
    , {
      "\u00be", "frac34"
    }
    , {
      "\u00bf", "iquest"
    }
    , {
      "\u00c0", "Agrave"
    }
    , {
      "\u00c1", "Aacute"
    }
    , {
      "\u00c2", "Acirc"
    }
    , {
      "\u00c3", "Atilde"
    }
    , {
      "\u00c4", "Auml"
    }
    , {
      "\u00c5", "Aring"
    }
    , {
      "\u00c6", "AElig"
    }
    , {
      "\u00c7", "Ccedil"
    }
    , {
      "\u00c8", "Egrave"
    }
    , {
      "\u00c9", "Eacute"
    }
    , {
      "\u00ca", "Ecirc"
    }
    , {
      "\u00cb", "Euml"
    }
    , {
      "\u00cc", "Igrave"
    }
    , {
      "\u00cd", "Iacute"
    }
    , {
      "\u00ce", "Icirc"
    }
    , {
      "\u00cf", "Iuml"
    }
    , {
      "\u00d0", "ETH"
    }
    , {
      "\u00d1", "Ntilde"
    }
    , {
      "\u00d2", "Ograve"
    }
    , {
      "\u00d3", "Oacute"
    }
    , {
      "\u00d4", "Ocirc"
    }
    , {
      "\u00d5", "Otilde"
    }
    , {
      "\u00d6", "Ouml"
    }
    , {
      "\u00d7", "times"
    }
    , {
      "\u00d8", "Oslash"
    }
    , {
      "\u00d9", "Ugrave"
    }
    , {
      "\u00da", "Uacute"
    }
    , {
      "\u00db", "Ucirc"
    }
    , {
      "\u00dc", "Uuml"
    }
    , {
      "\u00dd", "Yacute"
    }
    , {
      "\u00de", "THORN"
    }
    , {
      "\u00df", "szlig"
    }
    , {
      "\u00e0", "agrave"
    }
    , {
      "\u00e1", "aacute"
    }
    , {
      "\u00e2", "acirc"
    }
    , {
      "\u00e3", "atilde"
    }
    , {
      "\u00e4", "auml"
    }
    , {
      "\u00e5", "aring"
    }
    , {
      "\u00e6", "aelig"
    }
    , {
      "\u00e7", "ccedil"
    }
    , {
      "\u00e8", "egrave"
    }
    , {
      "\u00e9", "eacute"
    }
    , {
      "\u00ea", "ecirc"
    }
    , {
      "\u00eb", "euml"
    }
    , {
      "\u00ec", "igrave"
    }
    , {
      "\u00ed", "iacute"
    }
    , {
      "\u00ee", "icirc"
    }
    , {
      "\u00ef", "iuml"
    }
    , {
      "\u00f0", "eth"
    }
    , {
      "\u00f1", "ntilde"
    }
    , {
      "\u00f2", "ograve"
    }
    , {
      "\u00f3", "oacute"
    }
    , {
      "\u00f4", "ocirc"
    }
    , {
      "\u00f5", "otilde"
    }
    , {
      "\u00f6", "ouml"
    }
    , {
      "\u00f7", "divide"
    }
    , {
      "\u00f8", "oslash"
    }
    , {
      "\u00f9", "ugrave"
    }
    , {
      "\u00fa", "uacute"
    }
    , {
      "\u00fb", "ucirc"
    }
    , {
      "\u00fc", "uuml"
    }
    , {
      "\u00fd", "yacute"
    }
    , {
      "\u00fe", "thorn"
    }
    , {
      "\u00ff", "yuml"
    }
    
    // Zeichen ausserhalb von Latin-1, als numerische Entities
    
    , {
      "\u2642", "#x2642"
    }
    , {
      "\u2640", "#x2640"
    }
    , {
      "\u03b2", "#946"
    }
  };

  /**
   * Ein String, der nur aus den Zeichen besteht, die durch eine HTML Entity
   * repraesentiert werden.
   */
  private static String cvEntityMap;

  /**
   * Ein String Array, in dem die HTML Entity Repraesentation gespeichert wird.
   */
  private static String[] cvQuickEntities;

  /**
   * Builds cvEntityMap with one character per table row, and cvQuickEntities as "&name;" in the
   * same order. Every row's first element must be exactly one character, or the two would fall out
   * of step.
   */
  static
  {
    int          l      = cvEntities.length;
    StringBuffer temp   = new StringBuffer();

    cvQuickEntities = new String[l];

    for (int i = 0; i < l; i++)
    {
      temp.append(cvEntities[i][0]);
      cvQuickEntities[i] = "&" + cvEntities[i][1] + ";";
    }

    cvEntityMap     = temp.toString();
  }

  /**
   * Diese Methode liefert fuer eine bestimmte Entity das Zeichen,
   * oder die Entity selbst, wenn sie unbekannt ist.
   *
   * @param   aS
   * @return  das Zeichen oder aS
   */
  private static String getReplacement(String aS)
  {
    // The match is exact and case-sensitive: "&lt;" gives "<", but "&LT;" is returned as it is.
    for (int i = 0; i < cvQuickEntities.length; i++)
    {
      if (cvQuickEntities[i].equals(aS))
      {
        return cvEntityMap.substring(i, i + 1);
      }
    }

    return aS;
  }
}
