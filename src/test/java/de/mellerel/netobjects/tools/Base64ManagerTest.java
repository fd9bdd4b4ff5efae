/*
 * Checks that Base64Manager.main reads a file of encoded lines and prints each non-blank line
 * decoded. The file's empty line and the blank-prefixed second value check skipping and trimming,
 * and the non-ASCII text checks the round trip.
 */
package de.mellerel.netobjects.tools;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import mausoleum.extras.Console;

class Base64ManagerTest
{
  @Test
  void mainPrintsEachNonBlankLineDecoded(@TempDir Path dir) throws Exception
  {
    Path f = dir.resolve("enc.txt");
    Files.writeString(f, Base64Manager.encodeBase64("Hello World") + "\n\n  " + Base64Manager.encodeBase64("Grüße") + "\n");
    String out = Console.capture(() -> Base64Manager.main(new String[] { f.toString() }));
    assertEquals("Hello World\nGrüße\n", out);
  }
}
