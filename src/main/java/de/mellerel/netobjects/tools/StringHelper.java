/*
 * Collects small text helpers: a case-blind comparator, literal replacement, splitting at any of
 * several characters, the password digest, and lookups in parallel int and String arrays.
 */
package de.mellerel.netobjects.tools;

import de.mellerel.netobjects.util.Babel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Comparator;
import java.util.Vector;

public class StringHelper
{
  /**
   * Compares the objects' texts without regard to case.
   */
  public static final Comparator CASE_INSENSITIVE_COMPARER = new Comparator()
  {
    public int compare(Object a, Object b)
    {
      // String.valueOf lets null elements compare as the text "null".
      return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }
  };

  /**
   * Replaces every occurrence of aFrom in aS by aTo, left to right, without regular expressions.
   */
  public static String gSub(String aS, String aFrom, String aTo)
  {
    // An empty aFrom is refused and the text is returned unchanged; a null aS gives null.
    if (aS == null || aFrom == null || aFrom.length() == 0) return aS;
    return aS.replace(aFrom, aTo);
  }

  /**
   * Splits aS at each character that occurs in aDelims. Empty pieces are kept, also the one after a
   * trailing delimiter: "a|b|" gives "a", "b", "".
   */
  public static Vector splitStringByAny(String aS, String aDelims)
  {
    Vector res = new Vector();
    // A null text gives an empty Vector, while "" gives one empty piece.
    if (aS == null) return res;
    int start = 0;
    for (int i = 0; i < aS.length(); i++)
    {
      // For example, "a,b;c" with delimiters ",;" gives "a", "b" and "c"; two delimiters in a row
      // give an empty piece between them.
      if (aDelims.indexOf(aS.charAt(i)) != -1)
      {
        res.add(aS.substring(start, i));
        start = i + 1;
      }
    }
    res.add(aS.substring(start));
    return res;
  }

  /**
   * One-way digest of a password (SHA-256, hex), the form in which passwords travel and are stored.
   */
  public static String encrypt(String aS)
  {
    try
    {
      byte[] d = MessageDigest.getInstance("SHA-256").digest(aS.getBytes(StandardCharsets.UTF_8));
      StringBuilder sb = new StringBuilder();
      // Each byte is written as two lowercase hex digits, so the result is always 64 characters
      // long.
      for (byte b : d) sb.append(String.format("%02x", b));
      return sb.toString();
    }
    catch (Exception e)
    {
      // A null aS fails inside the try and comes out as this IllegalStateException.
      throw new IllegalStateException(e);
    }
  }

  /**
   * The int that stands beside aS in the parallel arrays, aDefault when aS is not among aStrings.
   */
  public static int getIntForString(String aS, int[] aInts, String[] aStrings, int aDefault)
  {
    for (int i = 0; i < aStrings.length; i++)
      if (aStrings[i] != null && aStrings[i].equals(aS)) return aInts[i];
    return aDefault;
  }

  /**
   * The text that stands beside aI in the parallel arrays, through Babel if aBabel is set;
   * aDefault when aI is not among aInts.
   */
  public static String getStringForInt(int aI, int[] aInts, String[] aStrings, boolean aBabel, String aDefault)
  {
    for (int i = 0; i < aInts.length; i++)
      if (aInts[i] == aI) return aBabel ? Babel.get(aStrings[i]) : aStrings[i];
    return aDefault;
  }
}
