/*
 * Converts a calendar into plain public fields, and dates into day counts.
 */
package de.mellerel.netobjects.util;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A moment split into its calendar fields (month 1-based), and day numbers (days since
 * 1.1.1970).
 */
public class MyDate
{
  /**
   * Milliseconds of a day.
   */
  public static final long DAY = 86400000L;

  public int ivDay;
  public int ivMonth;
  public int ivYear;
  public int ivHour;
  public int ivMinute;
  public int ivSecond;

  public MyDate(GregorianCalendar aCal)
  {
    ivDay = aCal.get(Calendar.DAY_OF_MONTH);
    // Calendar months count from 0, so January becomes 1.
    ivMonth = aCal.get(Calendar.MONTH) + 1;
    ivYear = aCal.get(Calendar.YEAR);
    ivHour = aCal.get(Calendar.HOUR_OF_DAY);
    ivMinute = aCal.get(Calendar.MINUTE);
    ivSecond = aCal.get(Calendar.SECOND);
  }

  /**
   * Day number of the given date, e.g. getTage(2, 1, 1970) = 1.
   */
  public static int getTage(int aDay, int aMonth, int aYear)
  {
    // LocalDate rejects impossible dates, such as 30 February, with an exception; dates before
    // 1970 give negative numbers.
    return (int) LocalDate.of(aYear, aMonth, aDay).toEpochDay();
  }
}
