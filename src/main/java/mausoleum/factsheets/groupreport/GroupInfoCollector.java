/*
 * Counts a group's current objects into an ordered map of named figures for the head of service;
 * mice and cages are examined one by one, and the other figures are plain list sizes.
 */
package mausoleum.factsheets.groupreport;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.objectstore.ObjectStore;

import java.util.Iterator;
import java.util.LinkedHashMap;

import mausoleum.cage.Cage;
import mausoleum.mouse.Mouse;

/**
 * The head of service's figures of a group.
 */
public class GroupInfoCollector
{
  /**
   * Figure name -> Integer: MICE, MALES, FEMALES (alive mice), CAGES, OCCUPIED_CAGES (alive cages,
   * those holding mice), RACKS, USERS, LINES, STRAINS, LICENSES (alive ones); null for no group.
   */
  public static Object collectInfosForGroupStatisticsHeadOfService(String aGroup)
  {
    if (!DataLayer.groupExists(aGroup)) return null;
    // LinkedHashMap keeps the figures in the order they are put.
    LinkedHashMap res = new LinkedHashMap();
    int males = 0, females = 0, occupied = 0;
    for (Iterator it = ObjectStore.getActualObjects(1, aGroup).iterator(); it.hasNext();)
    {
      int sex = ((Mouse) it.next()).getSex();
      if (sex == 1) males++;
      // A sex other than 1 or 2 counts in MICE only, so MALES plus FEMALES can be below MICE.
      if (sex == 2) females++;
    }
    for (Iterator it = ObjectStore.getActualObjects(2, aGroup).iterator(); it.hasNext();)
      if (((Cage) it.next()).getNumberOfMice() != 0) occupied++;
    res.put("MICE", Integer.valueOf(ObjectStore.getActualObjects(1, aGroup).size()));
    res.put("MALES", Integer.valueOf(males));
    res.put("FEMALES", Integer.valueOf(females));
    res.put("CAGES", Integer.valueOf(ObjectStore.getActualObjects(2, aGroup).size()));
    res.put("OCCUPIED_CAGES", Integer.valueOf(occupied));
    String[] names = { "RACKS", "USERS", "LINES", "STRAINS", "LICENSES" };
    int[] types = { 3, 6, 7, 5, 16 };
    // Names and type numbers are paired by position, so both arrays must keep the same order and
    // length.
    for (int i = 0; i < types.length; i++) res.put(names[i], Integer.valueOf(ObjectStore.getActualObjects(types[i], aGroup).size()));
    return res;
  }
}
