/*
 * The instance form parses its line once in the constructor, without a quote character, and every
 * getter reads from the cached bounds through the static helpers. Example: "a;b;;c" with ';' gives
 * [4, -1, 1, 3, 4, 6]; field 2 is substring(4, 4) = "" and field 3 is substring(5, 6) = "c".
 */
package mausoleum.helper;

/**
 * A line split into fields at a separator. The static forms take the separator positions that
 * getTrenner computed once, so a line is scanned only once for many fields. That array holds the
 * number of fields n at 0, then n+1 bounds: -1, the position of each separator, and the line's
 * length; field i lies between bounds i+1 and i+2. Separators inside the quote character (0 for
 * none) do not split.
 */
public class Zeile extends ZeileAbstr
{
  private final String ivLine;
  private final int[] ivTrenner;

  public Zeile(String aLine, char aSep)
  {
    // A null line becomes "", which counts as one empty field.
    ivLine = aLine == null ? "" : aLine;
    // Quote 0, so an instance never treats quotes specially.
    ivTrenner = getTrenner(ivLine, aSep, (char) 0);
  }

  public int size()
  {
    // Always at least 1, because even an empty line has one field.
    return ivTrenner[0];
  }

  public int getInt(int aIndex, int aDefault)
  {
    return getInt(ivLine, ivTrenner, (char) 0, aIndex, aDefault);
  }

  public long getLong(int aIndex, long aDefault)
  {
    return getLong(ivLine, ivTrenner, (char) 0, aIndex, aDefault);
  }

  /**
   * The field's text, aDefault for a missing or empty field.
   */
  public String getStringNONEmpty(int aIndex, String aDefault)
  {
    // A missing field gives null, and that null leads to the default here.
    String s = getString(ivLine, aIndex, null, ivTrenner, (char) 0);
    return (s == null || s.length() == 0) ? aDefault : s;
  }

  /**
   * true when the field is aTrue, false when it is aFalse, aDefault otherwise.
   */
  public boolean getBoolean(int aIndex, String aTrue, String aFalse, boolean aDefault)
  {
    String s = getString(ivLine, aIndex, null, ivTrenner, (char) 0);
    // Called on aTrue, so a missing field (null) falls through to aDefault; aTrue and aFalse must
    // not be null.
    if (aTrue.equals(s)) return true;
    if (aFalse.equals(s)) return false;
    return aDefault;
  }

  public static int[] getTrenner(String aLine, char aSep, char aQuote)
  {
    return getTrenner(aLine, aSep, aQuote, null);
  }

  /**
   * The separator positions of aLine; aReuse is filled and returned when it is large enough.
   */
  public static int[] getTrenner(String aLine, char aSep, char aQuote, int[] aReuse)
  {
    // Starts at 1 because n separators make n+1 fields.
    int count = 1;
    boolean quoted = false;
    for (int i = 0; i < aLine.length(); i++)
    {
      char c = aLine.charAt(i);
      // A quote character flips the state and is not a separator; it stays in the field text.
      if (aQuote != 0 && c == aQuote) quoted = !quoted;
      else if (c == aSep && !quoted) count++;
    }
    // A reused array must hold count+2 entries; entries past count+1 keep their old values.
    int[] res = (aReuse != null && aReuse.length >= count + 2) ? aReuse : new int[count + 2];
    // Both passes toggle quotes the same way, so the second pass fills exactly count-1 separator
    // slots between the two end bounds.
    res[0] = count;
    // -1 lets field 0 start at bound+1 = 0, the same way as every other field.
    res[1] = -1;
    int p = 2;
    quoted = false;
    for (int i = 0; i < aLine.length(); i++)
    {
      char c = aLine.charAt(i);
      if (aQuote != 0 && c == aQuote) quoted = !quoted;
      else if (c == aSep && !quoted) res[p++] = i;
    }
    // p has reached count+1 here, so the last field ends at the line's length.
    res[p] = aLine.length();
    return res;
  }

  public static String getString(String aLine, int aIndex, String aDefault, int[] aTrenner, char aQuote)
  {
    // A negative or too-large index gives the default instead of an exception.
    if (aIndex < 0 || aIndex >= aTrenner[0]) return aDefault;
    // The text is returned untrimmed; the number getters trim it in parseInt and parseLong.
    return aLine.substring(aTrenner[aIndex + 1] + 1, aTrenner[aIndex + 2]);
  }

  public static int getInt(String aLine, int[] aTrenner, char aQuote, int aIndex, int aDefault)
  {
    // A missing field and a field that is not a number both give aDefault.
    String s = getString(aLine, aIndex, null, aTrenner, aQuote);
    return s == null ? aDefault : parseInt(s, aDefault);
  }

  public static long getLong(String aLine, int[] aTrenner, char aQuote, int aIndex, long aDefault)
  {
    String s = getString(aLine, aIndex, null, aTrenner, aQuote);
    return s == null ? aDefault : parseLong(s, aDefault);
  }
}
