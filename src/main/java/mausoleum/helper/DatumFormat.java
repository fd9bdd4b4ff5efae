/*
 * Formats dates as day.month.year texts from MyDate fields, from epoch day numbers or from
 * milliseconds.
 */
package mausoleum.helper;

import de.mellerel.netobjects.util.MyDate;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

/**
 * Date texts. Note the units: an int is a day number (days since 1.1.1970), a long is
 * milliseconds, shown in the local time zone.
 */
public class DatumFormat
{
  public static String getDateTimeString(MyDate aDate)
  {
    // The fields are printed as stored, without checks.
    return String.format("%02d.%02d.%04d %02d:%02d:%02d", aDate.ivDay, aDate.ivMonth, aDate.ivYear,
                         aDate.ivHour, aDate.ivMinute, aDate.ivSecond);
  }

  public static String getDateTimeString(long aMillis)
  {
    // A new SimpleDateFormat on each call, because that class is not thread-safe; it uses the
    // default time zone.
    return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date(aMillis));
  }

  public static String getJustDateString(int aDays)
  {
    // No time zone is involved; day 0 gives "01.01.1970".
    LocalDate d = LocalDate.ofEpochDay(aDays);
    return String.format("%02d.%02d.%04d", d.getDayOfMonth(), d.getMonthValue(), d.getYear());
  }

  public static String getJustDateString(long aMillis)
  {
    // Uses the default time zone, so near midnight it can show a different day than the int form.
    return new SimpleDateFormat("dd.MM.yyyy").format(new Date(aMillis));
  }

  public static String getVeryShortDateString(int aDay, int aMonth, int aYear)
  {
    // Two-digit year: (5, 3, 2024) gives "05.03.24".
    return String.format("%02d.%02d.%02d", aDay, aMonth, aYear % 100);
  }
}
