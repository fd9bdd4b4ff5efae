/*
 * Runs each small command-line tool in extras and checks its printed output.
 */
package mausoleum.extras;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtrasToolsTest
{
  @Test
  void backupMilliConvertPrintsTheMomentOrTheUsage() throws Exception
  {
    TimeZone old = TimeZone.getDefault();
    // The zone is set to UTC so the printed moment does not depend on the machine's zone, and
    // restored afterwards.
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    try
    {
      assertEquals("09.09.2001 01:46:40", Console.capture(() -> BackupMilliConvert.main(new String[] { "1000000000" })).trim());
    }
    finally
    {
      TimeZone.setDefault(old);
    }
    // Without arguments the tool prints a usage text instead of a date.
    assertTrue(Console.capture(() -> BackupMilliConvert.main(new String[0])).startsWith("Usage"));
  }

  @Test
  void overlapTestPrintsOverlapOfEachVisitWithEachRange() throws Exception
  {
    String out = Console.capture(() -> OverlapTest.main(new String[0]));
    String[] lines = out.split("\n");
    // 14 ranges, each with a five-line header and two lines for each of the 14 visits
    assertEquals(14 * (5 + 2 * 14), lines.length);
    // range 1.3.-1.5.2015 against visit 1.4.-1.6.2015 overlaps from 1.4. to 1.5.
    assertTrue(out.contains("  -> 01.04.2015 - 01.05.2015"));
    // visit 1.6.-1.7. touches no earlier range with an end
    assertTrue(out.contains("  -> Kein Ueberlapp"));
  }

  @Test
  void filesSearcherListsVideosAndPicturesByFolder(@TempDir Path dir) throws Exception
  {
    Files.createDirectories(dir.resolve("sub"));
    Files.writeString(dir.resolve("sub/clip.MPG"), "x");
    Files.writeString(dir.resolve("photo.jpg"), "x");
    Files.writeString(dir.resolve("notes.txt"), "x");
    // FilesSearcher runs in its own JVM on the test class path, with error output merged, so its
    // exit code can be checked and all of its output captured.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                                   FilesSearcher.class.getName(), dir.toString()).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(0, p.waitFor());
    // Each folder is printed after " > " and its matching files follow it, one per line, after "
    // >> ", whatever the case of the extension.
    assertTrue(out.contains(" > " + dir + "/sub\n  >> clip.MPG"));
    assertTrue(out.contains(" > " + dir + "\n  >> photo.jpg"));
    // A file with another extension must not be listed.
    assertFalse(out.contains("notes.txt"));
  }

  @Test
  void passwordGeneratorPrintsThirtySevenCharacterPasswords() throws Exception
  {
    // Thirty lines are expected, each exactly seven characters from letters, digits and the
    // punctuation in the pattern.
    String[] lines = Console.capture(() -> PasswordGenerator.main(new String[0])).split("\n");
    assertEquals(30, lines.length);
    for (String l : lines)
      assertTrue(l.matches("[a-zA-Z0-9.#!$,-]{7}"), l);
  }

  @Test
  void colorHashTestShowsMusterColorEqualsPlainColor() throws Exception
  {
    String out = Console.capture(() -> ColorHashTest.main(new String[0]));
    // The output lines are joined with spaces so the whole printout can be compared in one string.
    assertEquals("0 1 1 1 ====================================== 0 1 1", out.trim().replace('\n', ' '));
  }
}
