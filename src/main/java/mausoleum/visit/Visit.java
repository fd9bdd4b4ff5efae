/*
 * Holds one stay with nullable bounds. getStart and getEnd let the caller choose the number that
 * stands for an open side; TrafficReport passes -1 for an open end in its move check so that it
 * never equals a start.
 */
package mausoleum.visit;

import java.io.Serializable;
import java.util.Date;

/**
 * A mouse's stay in a cage, from ivStartDate to ivEndDate; null marks an open side.
 */
public class Visit implements Serializable
{
  private static final long serialVersionUID = 1L;

  public Date ivStartDate;
  public Date ivEndDate;
  public long ivMouseID;

  /**
   * Start in milliseconds, aOpen when the start is open.
   */
  public long getStart(long aOpen)
  {
    return ivStartDate == null ? aOpen : ivStartDate.getTime();
  }

  /**
   * End in milliseconds, aOpen when the visit has not ended.
   */
  public long getEnd(long aOpen)
  {
    return ivEndDate == null ? aOpen : ivEndDate.getTime();
  }
}
