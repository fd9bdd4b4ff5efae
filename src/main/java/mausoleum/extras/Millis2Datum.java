/*
 * Reads text from the clipboard, splits it on newlines and prints each line as milliseconds
 * together with its formatted date and time. Lines that fail to parse are reported with their
 * exception instead.
 */
package mausoleum.extras;

import de.mellerel.netobjects.tools.StringHelper;

import java.awt.datatransfer.DataFlavor;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.helper.ClipboardObject;
import mausoleum.helper.DatumFormat;

/**
 * Prints each line of milliseconds in the clipboard together with its date and time.
 */
public class Millis2Datum {

  public static void main(String[] args) {

    System.out.println("Datumswandler von Millis im ClipBoard");

    Object tObject = ClipboardObject.getPasteObject(DataFlavor.stringFlavor);

    // When the clipboard holds no string, only the header line is printed.
    if ((tObject != null) && (tObject instanceof String)) {
      String s = (String)tObject;

      Vector v = StringHelper.splitStringByAny(s,"\n");
      Iterator iterator = v.iterator();
      while (iterator.hasNext()) {
        String line = (String)iterator.next();
        try {
          // Trimming removes surrounding whitespace, including the "\r" left by CRLF line endings,
          // so " 1000\r" parses as 1000.
          long millis = Long.parseLong(line.trim());
          System.out.println(millis + " | " + DatumFormat.getDateTimeString(millis));
        } catch (Exception e) {
          System.out.println("!** Problem " + line + " -> " + e);
        }
      }
    }
  }
}
