/*
 * Holds a linear search over int arrays that returns the index of the first match, or -1.
 */
package de.mellerel.netobjects.util;

public class ArrayHelper
{
  /**
   * Index of the first occurrence of aValue in aArray, -1 when it is not there or the array is null.
   */
  public static int findIndexInArray(int aValue, int[] aArray)
  {
    if (aArray != null)
      for (int i = 0; i < aArray.length; i++)
        if (aArray[i] == aValue) return i;
    return -1;
  }
}
