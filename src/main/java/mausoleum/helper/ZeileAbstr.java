/*
 * Field helpers with defaults. getInt rescans the line on every call, which suits a single read,
 * and the protected parsers turn any bad text into the default for Zeile as well.
 */
package mausoleum.helper;

/**
 * Field access on a line whose fields are separated by one character. Fields count from 0; a
 * field that is missing or not a number gives the default.
 */
public abstract class ZeileAbstr
{
  /**
   * The int in field aIndex of aLine, scanning the line for aSep.
   */
  public static int getInt(String aLine, char aSep, int aIndex, int aDefault)
  {
    // A null line or a negative index gives the default.
    if (aLine == null || aIndex < 0) return aDefault;
    int start = 0;
    for (int field = 0; field < aIndex; field++)
    {
      // indexOf gives -1 when separators run out, so start becomes 0, which marks the field as
      // missing. For "1,2" and index 2, the second hop gives 0.
      start = aLine.indexOf(aSep, start) + 1;
      if (start == 0) return aDefault;
    }
    int end = aLine.indexOf(aSep, start);
    // The last field runs to the end of the line; quotes are not honoured here.
    return parseInt(aLine.substring(start, end == -1 ? aLine.length() : end), aDefault);
  }

  protected static int parseInt(String aS, int aDefault)
  {
    try
    {
      // Trimmed, so " 42 " gives 42; null text, overflow and non-digits all land in the catch.
      return Integer.parseInt(aS.trim());
    }
    catch (Exception e)
    {
      return aDefault;
    }
  }

  protected static long parseLong(String aS, long aDefault)
  {
    try
    {
      return Long.parseLong(aS.trim());
    }
    catch (Exception e)
    {
      return aDefault;
    }
  }
}
