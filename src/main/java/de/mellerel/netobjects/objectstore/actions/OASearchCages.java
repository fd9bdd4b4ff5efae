/*
 * Finds the IDs of all cages in the request's group whose pseudo ID equals the Integer in
 * ivObject, and returns them as a Vector in ivObject. With a database the lookup goes through
 * DBAssistant; otherwise every cage object from the object store is scanned.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import java.util.Iterator;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.db.DBAssistant;

/**
 * Sucht die IDs der Cages mit einer bestimmten Pseudo-ID
 * 
 * @stereotype server-action
 */

public class OASearchCages extends OBRHAction {

  public OASearchCages() {
    super((byte) 32, 8);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    obrhs.denyOrFinish(or, handleSEARCHCages(or));
  }

  /**
   * Handler fuer die Suche nach Pseudo-ID, ueber die DB oder den ObjectStore
   */
  private boolean handleSEARCHCages(ObjectRequest or) {
    boolean finishIt = false;
    // This shares the limit of three entries in SEARCHES with OASearch, although no entry is added
    // here. When the limit is reached, ivObject carries the message and the request is denied.
    if (ObjectRequestHandlerServer.SEARCHES.size() >= 3) {
      or.ivObject = "Too many Searches";
    } else {
      Vector res = new Vector();
      int wanted = (((Integer) or.ivObject).intValue());
      if (DataLayer.USE_DB) {
        DBAssistant.addCageIDsForPseudoID(or.ivGroup, wanted, res);
        or.ivObject = res;
        finishIt = true;
      } else { // nicht DB -> alle Cages durchgehen
        Vector cages = new Vector(1000);
        ObjectStore.getAllObjects(2, or.ivGroup, cages);
        if (!cages.isEmpty()) {
          Iterator iterator = cages.iterator();
          Cage cage;
          while (iterator.hasNext()) {
            cage = (Cage) iterator.next();
            // A cage whose pseudo ID reads as the default 0 matches a request for 0.
            if (cage.getInt("CAG_PSEUDOID", 0) == wanted) {
              res.addElement(cage.get("IDO_ID"));
            }
          }
          cages.clear();
          cages = null;
        }
        // If nothing matches, the request still finishes, with an empty Vector as its result.
        or.ivObject = res;
        finishIt = true;
      }
    }
    return finishIt;
  }

}
