package de.mellerel.netobjects.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;

import org.junit.jupiter.api.Test;

class UtilTest
{
  @Test
  void milliSpenderNeverRepeatsAValue()
  {
    HashSet seen = new HashSet();
    long last = 0;
    for (int i = 0; i < 10000; i++)
    {
      long m = MilliSpender.getMillis();
      assertTrue(m > last);
      last = m;
      assertTrue(seen.add(m));
    }
  }

  @Test
  void logRefusesUnknownLevels()
  {
    assertFalse(Log.setDebugLevel(5));
    assertFalse(Log.setDebugLevel(-1));
    assertTrue(Log.setDebugLevel(0));
    assertTrue(Log.shouldLog(0));
    assertTrue(Log.setDebugLevel(Log.LOG));
    assertFalse(Log.shouldLog(Log.DEBUG));
  }

  @Test
  void babelGivesTextsAndLanguageNames()
  {
    assertEquals("Mice", Babel.get("MICE"));
    assertEquals("NO_SUCH_KEY", Babel.get("NO_SUCH_KEY"));
    assertEquals("English", Babel.getStringForLang("en"));
    assertEquals(16436, MyDate.getTage(1, 1, 2015));
  }
}
