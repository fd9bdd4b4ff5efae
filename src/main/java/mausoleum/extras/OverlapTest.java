/*
 * Exercises an interval-overlap calculation by pairing each test interval with every interval in
 * the table, itself included, and printing the overlapping day range. Intervals are given as day
 * numbers, where -1 marks an open end. They are turned into milliseconds, with Long.MIN_VALUE and
 * Long.MAX_VALUE standing for unbounded ends, before the comparison.
 */
package mausoleum.extras;

import de.mellerel.netobjects.util.MyDate;

import java.awt.Point;
import java.util.Date;

import mausoleum.helper.DatumFormat;
import mausoleum.visit.Visit;

/**
 * Test viele Ueberlapungen
 */
public class OverlapTest {

  public static void main(String[] args) {

    // Each row is {startDay, endDay}. With 14 rows, the nested loops print 196 combinations.
    int[][] vis_test = new int[][] {
        // offen
        {  -1,  -1 },
        // nur Start
        {  MyDate.getTage(1, 3, 2015),   -1  },
        {  MyDate.getTage(1, 4, 2015),   -1  },
        {  MyDate.getTage(1, 5, 2015),   -1  },
        // nur Ende
        {  -1,   MyDate.getTage(1, 3, 2015) },
        {  -1,   MyDate.getTage(1, 4, 2015) },
        {  -1,   MyDate.getTage(1, 5, 2015) },
        // Kombi
        {  MyDate.getTage(1, 3, 2015),   MyDate.getTage(1, 4, 2015) },
        {  MyDate.getTage(1, 3, 2015),   MyDate.getTage(1, 5, 2015) },
        {  MyDate.getTage(1, 3, 2015),   MyDate.getTage(1, 6, 2015) },
        {  MyDate.getTage(1, 4, 2015),   MyDate.getTage(1, 5, 2015) },
        {  MyDate.getTage(1, 4, 2015),   MyDate.getTage(1, 6, 2015) },
        {  MyDate.getTage(1, 5, 2015),   MyDate.getTage(1, 6, 2015) },
        {  MyDate.getTage(1, 6, 2015),   MyDate.getTage(1, 7, 2015) }
    };

    Visit visit = new Visit();

    for (int i=0;i < vis_test.length; i++) {
      int[] td = vis_test[i];

      // An open start or end becomes the extreme long value, so the max and min comparisons in
      // getOverlapInDays treat it as unbounded.
      long sm = (td[0] == -1) ? Long.MIN_VALUE : td[0] * MyDate.DAY;
      long em = (td[1] == -1) ? Long.MAX_VALUE : td[1] * MyDate.DAY;

      System.out.println("**********************************");
      System.out.println("* Check: ");
      System.out.println("* Start: " + ( (sm == Long.MIN_VALUE) ? "-" : DatumFormat.getJustDateString(sm)) );
      System.out.println("* Ende:  " + ( (em == Long.MAX_VALUE) ? "-" : DatumFormat.getJustDateString(em)) );
      System.out.println("**********************************");

      makeRound(sm,em,visit,vis_test);
    }
  }

  /**
   * The table arrives as Object[], and each element is cast back to an int[] row.
   */
  private static void makeRound(long sm, long em, Visit visit, Object[] arr) {

    for (int i=0;i<arr.length; i++) {
      int[] td = (int[])arr[i];
      // The same Visit is reused for every row. A null date stands for an open end, and
      // getOverlapInDays supplies the extreme longs as defaults to getStart and getEnd.
      visit.ivStartDate = (td[0] == -1) ? null : new Date(td[0] * MyDate.DAY);
      visit.ivEndDate = (td[1] == -1) ? null : new Date(td[1] * MyDate.DAY);

      System.out.println(visit.ivStartDate + " - " + visit.ivEndDate);
      show(getOverlapInDays(visit, sm, em));
    }
  }

  private static void show(Point p) {
    if (p == null) System.out.println("  -> Kein Ueberlapp");
    else {
      // Integer.MIN_VALUE marks an unbounded side and is printed as an empty string.
      String v =  (p.x == Integer.MIN_VALUE) ? "" : DatumFormat.getJustDateString(p.x);
      String h =  (p.y == Integer.MIN_VALUE) ? "" : DatumFormat.getJustDateString(p.y);
      System.out.println("  -> " + v + " - " + h);
    }
  }

  /**
   * Ueberlappung der Visite tVis mit dem Zeitraum von startMillis bis endMillis
   * @param tVis Visite, die geprueft werden soll
   * @param startMillis Beginn des Zeitraums
   * @param endMillis Ende des Zeitraums
   * @return Ueberlappung in Tagen, null wenn keine
   */
  private static Point getOverlapInDays(Visit tVis,long startMillis,long endMillis) {
    // noch die ueberlapung der tags bestimmen
    Point pVisiteHits = null;

    long tSM = tVis.getStart(Long.MIN_VALUE);
    long tEM = tVis.getEnd(Long.MAX_VALUE);

    // The overlap runs from the later of the two starts to the earlier of the two ends. A visit
    // from 1 Mar to 1 May against a period from 1 Apr to 1 Jun gives 1 Apr to 1 May.
    long vorneM = (tSM > startMillis) ? tSM : startMillis;
    long hintenM = (tEM < endMillis) ? tEM : endMillis;
    // The test is strict: when one interval ends exactly where the other starts, vorneM equals
    // hintenM and null is returned.
    if (vorneM < hintenM) {
      int sd = (vorneM == Long.MIN_VALUE) ? Integer.MIN_VALUE : (int)(vorneM / MyDate.DAY);
      // An unbounded end also uses Integer.MIN_VALUE as its marker, the same value as an unbounded
      // start. Bounded sides are truncated to whole days.
      int ed = (hintenM == Long.MAX_VALUE) ? Integer.MIN_VALUE : (int)(hintenM / MyDate.DAY);
      pVisiteHits = new Point(sd,ed);
    }
    return pVisiteHits;
  }
}
