package mausoleum.ui;

import java.awt.Color;

/**
 * Shared layout values of the client's views and printouts.
 */
public class UIDef
{
  /** space between a label column and its values */
  public static final int INNER_RAND = 10;
  /** background of every second table row */
  public static final Color GERADE_ROW_COL = new Color(230, 230, 240);
  /** colour of an object that has none of its own */
  public static final Color OBJECT_DEFAULT_COLOR = new Color(190, 190, 230);
}
