/*
 * Captures everything a tool's main prints by swapping System.out for a buffer while it runs.
 */
package mausoleum.extras;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: runs a tool's main in this JVM and returns what it printed.
 */
public class Console
{
  public interface Main
  {
    void run() throws Exception;
  }

  public static String capture(Main aMain) throws Exception
  {
    PrintStream old = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
    try
    {
      aMain.run();
    }
    finally
    {
      // Restored in finally, so a throwing main still leaves System.out as it was.
      System.setOut(old);
    }
    return buf.toString(StandardCharsets.UTF_8);
  }
}
