/*
 * Command-line tool that prints a Unix time given in seconds as a formatted date and time.
 */
package mausoleum.extras;

import de.mellerel.netobjects.util.MyDate;

import java.util.GregorianCalendar;

import mausoleum.helper.DatumFormat;

public class BackupMilliConvert {

  public static void main(String[] args) {
    if (args.length != 1) {
      System.out.println("Usage mausoleum.extras.BackupMilliConvert [milliString in s]");
    }
    else {
      GregorianCalendar greg = new GregorianCalendar();
      // The argument is in seconds and is scaled to milliseconds, so 1 becomes 1000. A non-numeric
      // argument throws NumberFormatException.
      greg.setTimeInMillis(Long.parseLong(args[0]) * 1000);
      System.out.println(DatumFormat.getDateTimeString(new MyDate(greg)));
    }

  }
}
