/*
 * Serves an index lookup: the Integer in the request's object slot, together with the request's
 * group and extra object, goes to IntermediaerHelfer.getIndexIds, and the result is sent back in
 * that same slot.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.datalayer.dfa.IntermediaerHelfer;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public
class OAGiveObjectsForIndex extends OBRHAction {
  public OAGiveObjectsForIndex() {
    super( ( byte ) 58, 8 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) {
    or.ivObject = IntermediaerHelfer.getIndexIds( ( Integer ) or.ivObject,
                                                  or.ivGroup,
                                                  or.ivExtraObject
                                                );

    // A null result denies the request; any non-null result finishes it.
    obrhs.denyOrFinish( or,
                        or.ivObject != null
                      );
  }
}
