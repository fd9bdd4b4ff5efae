/*
 * Hands out strictly increasing millisecond values, with each update made under a lock.
 */
package de.mellerel.netobjects.util;

/**
 * Hands out the current time in milliseconds, but never the same value twice: a call in the
 * same millisecond as the last one gets the last value plus one. Tickets and unique longs rely on
 * this.
 */
public class MilliSpender
{
  private static long cvLast = 0L;

  public static synchronized long getMillis()
  {
    long now = System.currentTimeMillis();
    // For example, two calls at clock time 5000 give 5000 and 5001. If the clock steps back,
    // values keep counting up from the last one.
    cvLast = now > cvLast ? now : cvLast + 1;
    return cvLast;
  }
}
