/*
 * Enables or disables the group named in ivObject according to the Boolean in ivExtraObject,
 * passing the result of DataLayer's enDisAbleGroup straight to denyOrFinish. A null Boolean throws
 * out of handle, which is declared to throw Exception.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public class OAEndisableGroup extends OBRHAction {
  public OAEndisableGroup() {
    super((byte) 80, 4);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) throws Exception {
    /*
     * or.ivObject == String
     * or.ivExtraObject == Boolean, enabled == true
     */
  	obrhs.denyOrFinish(or, DataLayer.cvDataLayer.enDisAbleGroup((String)or.ivObject, ((Boolean)or.ivExtraObject).booleanValue()));
  }
}
