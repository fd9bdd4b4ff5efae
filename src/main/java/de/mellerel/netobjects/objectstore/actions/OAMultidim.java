/*
 * Delegates the whole request to MultiDimAnalyzer.serviceGroupAnalyze, which receives the request
 * itself and reports success as a boolean: true finishes the request and false denies it.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import mausoleum.factsheets.multidimreport.MultiDimAnalyzer;

public
class OAMultidim extends OBRHAction {
  public OAMultidim() {
    super( ( byte ) 70, 8 );
  }

  public void handle( ObjectRequest or,
                      ObjectRequestHandlerServer obrhs ) {
    obrhs.denyOrFinish( or,
                        MultiDimAnalyzer.serviceGroupAnalyze( or )
                      );
  }
}
