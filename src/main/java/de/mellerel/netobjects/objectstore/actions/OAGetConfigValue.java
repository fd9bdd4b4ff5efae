/*
 * Returns a configuration value chosen by the marker in ivExtraObject. JUINT yields an Integer
 * from Standards.getConfigInt, and MCLK yields MCLK.getDefinedVal for the String key in ivObject.
 * Any other marker, including null, is denied.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.java.MCLK;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import mausoleum.util.Standards;

public class OAGetConfigValue extends OBRHAction {

  /**
   * The markers are matched with equals against ivExtraObject, so a client must send exactly these
   * strings; both fields are public and not final.
   */
  public static String MARK_JUST_INTEGER = "JUINT";
  public static String MARK_MCLK_STRING = "MCLK";
  
  public OAGetConfigValue() {
    super((byte) 71, 14);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    if (MARK_JUST_INTEGER.equals(or.ivExtraObject)) {
      obrhs.denyOrFinish(or, true, new Integer(Standards.getConfigInt(or)));
    }
    else if (MARK_MCLK_STRING.equals(or.ivExtraObject)) {
      obrhs.denyOrFinish(or, true, MCLK.getDefinedVal((String)or.ivObject));
    }
    else {
      obrhs.denyRequest(or);
    }
  }
}
