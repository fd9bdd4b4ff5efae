/*
 * Loads the English text table once, when the class is first used, and looks texts up by key.
 */
package de.mellerel.netobjects.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

/**
 * The program's texts by key, in English, read from babel_en.properties beside this class. A key
 * without a text is returned as it is.
 */
public class Babel
{
  private static final Properties TEXTS = new Properties();

  static
  {
    // If the resource is missing, in is null and loading throws. The error is logged, TEXTS stays
    // empty, and every key is then returned as it is.
    try (InputStream in = Babel.class.getResourceAsStream("babel_en.properties"))
    {
      TEXTS.load(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
    catch (Exception e)
    {
      Log.error("Babel texts could not be read", e, Babel.class);
    }
  }

  public static String get(String aKey)
  {
    return aKey == null ? null : TEXTS.getProperty(aKey, aKey);
  }

  /**
   * The name of the language with the given ISO code, e.g. "en" gives "English".
   */
  public static String getStringForLang(String aLang)
  {
    if (aLang == null || aLang.length() == 0) return "";
    String name = new Locale(aLang).getDisplayLanguage(Locale.ENGLISH);
    // When the locale gives no display name, the code itself is returned.
    return name.length() == 0 ? aLang : name;
  }
}
