/*
 * Reads the system clipboard in a requested data flavour.
 */
package mausoleum.helper;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

/**
 * Access to the system clipboard.
 */
public class ClipboardObject
{
  /**
   * The clipboard's content in the given flavor, null when there is none or no clipboard.
   */
  public static Object getPasteObject(DataFlavor aFlavor)
  {
    try
    {
      return Toolkit.getDefaultToolkit().getSystemClipboard().getData(aFlavor);
    }
    catch (Exception e)
    {
      // Every failure, such as an unsupported flavour, no clipboard or a read error, becomes null,
      // so callers cannot tell no data from an error.
      return null;
    }
  }
}
