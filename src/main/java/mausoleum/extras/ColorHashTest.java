/*
 * Prints HashSet sizes after adding a plain Color and MusterColor instances, which shows which of
 * them the set treats as equal under equals and hashCode.
 */
package mausoleum.extras;

import java.awt.Color;
import java.util.HashSet;

import mausoleum.gui.MusterColor;

public class ColorHashTest {

  public static void main(String args[]) {
    Color c1 = new Color(255, 0, 0);
    MusterColor c2 = new MusterColor(c1, new Color(0, 255, 0), 5);
    MusterColor c3 = new MusterColor(255, 0, 0);
    HashSet hs = new HashSet();
    System.out.println(hs.size());
    hs.add(c1);
    System.out.println(hs.size());
    hs.add(c2);
    System.out.println(hs.size());
    hs.add(c3);
    System.out.println(hs.size());

    System.out.println("======================================");

    // The second run reverses the insertion order to show whether Color and MusterColor compare
    // equal in both directions.
    hs = new HashSet();
    System.out.println(hs.size());
    hs.add(c2);
    System.out.println(hs.size());
    hs.add(c1);
    System.out.println(hs.size());

  }
}
