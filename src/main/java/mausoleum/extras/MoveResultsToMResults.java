/*
 * Converts a group's stored Result objects (type code 13) into MResult entries held on each mouse
 * (type code 1). The first pass buckets results by their RES_MOUSE ID. The second pass builds, for
 * each mouse found, a vector of MResult copies, stores it in MOS_MRESULTS, commits the mouse and
 * saves it through the data layer.
 */
package mausoleum.extras;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.util.Log;
import de.mellerel.netobjects.util.MyDate;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.mouse.Mouse;
import mausoleum.result.MResult;
import mausoleum.result.Result;

/**
 * This class is just for moving old results to mresults.
 *
 */
public class MoveResultsToMResults {

  public static void moveIt(String aGroup) {

    // Nothing happens for a null group, the "service" group, or when no data layer is available.
    if (aGroup == null) return;
    if ("service".equals(aGroup)) return;
    if (DataLayer.cvDataLayer == null) return;

    Log.log("Move Results to mice",MoveResultsToMResults.class);
    try {
      HashMap resultsVorSortiert = new HashMap();
      Hashtable tHashTable = DataLayer.cvDataLayer.getAllObjects(aGroup, 13);
      if ((tHashTable != null) && (! tHashTable.isEmpty())) {

        Iterator iterator = tHashTable.values().iterator();
        while (iterator.hasNext()) {
          Result result = (Result)iterator.next();
          Long mouseLong = (Long)result.get("RES_MOUSE");
          // Results without RES_MOUSE are left out of the conversion.
          if (mouseLong != null) {
            Vector vec = (Vector)resultsVorSortiert.get(mouseLong);
            if (vec == null ) {
              vec  = new Vector();
              resultsVorSortiert.put(mouseLong, vec);
            }
            vec.add(result);
          }
        }
      }
      Iterator iterator = resultsVorSortiert.keySet().iterator();
      while (iterator.hasNext()) {
        Long longMouse = (Long)iterator.next();
        Mouse mouse = (Mouse)ObjectStore.getObjectDeadOrAlive(1, longMouse.longValue(), aGroup,null,false);
        // Results of mice that cannot be loaded are skipped.
        if (mouse != null) {
          Vector vec = (Vector)resultsVorSortiert.get(longMouse);
          Vector newMResults = new Vector(vec.size());
          Iterator iterator2 = vec.iterator();
          while (iterator2.hasNext()) {
            Result result = (Result)iterator2.next();
            MResult mresult = new MResult(result.getLong("RES_EXPERIMENT", 0L));
            mresult.ivPseudoID  = result.getID();
            mresult.ivResTyp = result.getInt("RES_EXPERIMENTTYPE");
            Date tDate = result.getDate("IDO_START_DATE");
            if (tDate != null) {
              // The start date becomes a day count by dividing its milliseconds by MyDate.DAY,
              // truncated toward zero. ivDate keeps its constructor value when the date is
              // missing.
              mresult.ivDate  = (int)(tDate.getTime() / MyDate.DAY);
            }
            mresult.ivPerformer = result.getString("RES_PERFORMER", "");
            mresult.ivResult = result.get("RES_RESULT");
            newMResults.add(mresult);
          }
          // The new vector replaces any existing MOS_MRESULTS value rather than adding to it.
          mouse.set("MOS_MRESULTS", newMResults);
          mouse.commit(true);

          // Runs after commit(true), so the mouse is written with the attribute change already
          // committed.
          DataLayer.cvDataLayer.saveIDObject(mouse);

        }

      }

    } catch (Exception ex) {
      {
        // Any exception ends the whole run; mice saved before the failure stay converted and the
        // rest are left untouched.
        Log.error("Problems transferring Results", ex,MoveResultsToMResults.class);
      }
    }
  }
}
