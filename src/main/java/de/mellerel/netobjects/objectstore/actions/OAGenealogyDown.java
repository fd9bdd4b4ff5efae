/*
 * Answers the downward genealogy request through handleGENEALOGY, which OAGenealogyUp shares with
 * the direction flag set the other way.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.datalayer.dfa.IntermediaerHelfer;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public class OAGenealogyDown extends OBRHAction {
  public OAGenealogyDown() {
    super((byte) 49, 8);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    obrhs.denyOrFinish(or, handleGENEALOGY(or, false));
  }
  
  /**
   * Proceeds only when ivObject is a Long, passing the ID, ivGroup, the direction and runden to
   * IntermediaerHelfer.getGenealogy. runden is the Integer in ivExtraObject, or Integer.MAX_VALUE
   * when that is null. Any other ivObject returns false, so the caller denies.
   */
  protected static boolean handleGENEALOGY(ObjectRequest or, boolean up) {
    boolean finishIt = false;
    if (or.ivObject != null && or.ivObject instanceof Long) {
      long id = ((Long)(or.ivObject)).longValue();
      int runden = (or.ivExtraObject == null ? Integer.MAX_VALUE : ((Integer)(or.ivExtraObject)).intValue());
      IntermediaerHelfer.getGenealogy(or, or.ivGroup, id, up, runden);
      finishIt = true;
    }
    return finishIt;
  }
}
