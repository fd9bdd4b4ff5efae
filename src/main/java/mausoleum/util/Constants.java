/*
 * Only two fixed string values; the class holds no logic.
 */
package mausoleum.util;

/**
 * The yes/no answers that actions send and clients compare with.
 */
public class Constants
{
  public static final String TRUE = "TRUE";
  public static final String FALSE = "FALSE";
}
