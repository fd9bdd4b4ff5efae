/*
 * Applies a batch of property changes to stored objects and broadcasts the result. The request's
 * object slot holds Base64 text, which is stripped of whitespace and decoded. Each decoded line
 * names a group, a type number and an id, optionally followed by pipe-separated key=value pairs.
 * Each addressed object is fetched, living or dead, with a shared bag, and its properties are set
 * from the converted values. Afterwards that bag and the request go to a
 * CommandRequestBroadcaster. A failing line is logged and skipped while the other lines still
 * apply.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.CommandRequestBroadcaster;
import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.IDObjectXMLHandler;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.tools.Base64Manager;
import de.mellerel.netobjects.tools.StringHelper;
import de.mellerel.netobjects.util.Log;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.helper.Zeile;

public
class OAObjectModification extends OBRHAction {

  public OAObjectModification() {

    super(  ( byte ) 87, 4 );
  }

  @Override
  public void handle( ObjectRequest        or,
                      ObjectRequestHandlerServer obrhs
                    ) {
    boolean finishIt = false;

    try {

      // Es handelt sich um Objektmodifikation
      //
      String nochBase64 = ( String ) or.ivObject;
      // Spaces and line breaks are removed before decoding. The decoded text keeps its own
      // newlines, which separate the modifications.
      nochBase64 = StringHelper.gSub(  nochBase64, " ", "" );
      nochBase64 = StringHelper.gSub(  nochBase64, "\n", "" );
      nochBase64 = StringHelper.gSub(  nochBase64, "\r", "" );

      // Diese Modifikationen werden zeilenweise vorgenommen
      //
      String modificationString = Base64Manager.getDecodedString(  nochBase64 );

      // An example line is "grp 3 42 key=value|other=NULL", which addresses object 42 of type 3 in
      // group grp.
      Vector lines = StringHelper.splitStringByAny(  modificationString,  "\n" );

      // Dann machen wir mal was mit jedem Satz
      //
      int[] arr = null;
      String line;
      String args;

      // This one bag is passed to every getObjectDeadOrAlive call, and the same bag is later
      // handed to the broadcaster.
      Hashtable objectBag   = new Hashtable();

      for( Iterator iterator = lines.iterator(); iterator.hasNext(); ) {
        line = ( String )iterator.next();

        try {
          // Auf geht es, wir zerlegen den String
          // in seine drei Bestandteile
          arr  = Zeile.getTrenner(  line, ' ', ( char ) 0, arr );

          // The array returned by getTrenner is passed back in on the next line. Fields 0, 1 and 2
          // are read as group, type and id, with -1 for a type or id that cannot be read.
          String group = Zeile.getString(  line, 0, "", arr,  ( char ) 0 );
          int    typ   = Zeile.getInt(     line,   arr, ( char ) 0, 1, -1 );
          long   id    = Zeile.getLong(    line,   arr, ( char ) 0, 2, -1L );

          // A line missing any of the three fields is skipped silently, yet it still sets finishIt
          // because it did not throw.
          if( ( group != null ) && ( typ != -1 ) && ( id != -1 ) ) {
             IDObject ido = ObjectStore.getObjectDeadOrAlive(  typ, id, group, objectBag, false );

             if( ido != null ) {
               // When arr[0] exceeds 3, the arguments are the rest of the line after position
               // arr[4]; otherwise the line carries none.
               args = arr[0] > 3 ? line.substring( arr[4] + 1 ) : "";

               if( args.length() != 0 ) {
                // Die Argumente sind mit '|' getrennte key=value-Paare
                Vector argv       = StringHelper.splitStringByAny(  args, "|" );
                Iterator iteratorArgs = argv.iterator();

                while( iteratorArgs.hasNext() ) {
                  final String        arg   = ( String ) iteratorArgs.next();
                  final int           ind   = arg.indexOf( '=' );

                  // A pair without '=' is ignored. Only the first '=' splits the pair, so a value
                  // may itself contain '='.
                  if( -1 != ind ) {
                    final String key    = arg.substring( 0,     ind );
                    final String val    = arg.substring( ind + 1, arg.length() );

                    // The value NULL, in any letter case, sets the property to null. Every other
                    // value is converted by IDObjectXMLHandler.getObject within the line's group.
                    Object ooo = null;

                    // NULL-Objekt?
                    if( !val.equalsIgnoreCase( "NULL" ) ) {
                      ooo    = IDObjectXMLHandler.getObject( val, group, false );
                    }

                    // Und nun werden die neuen Eigenschaften gesetzt
                    ido.set(  key, ooo );
                  }
                }
              }
            }
          }

          // This is reached by any line that does not throw, so one good line is enough to
          // broadcast and finish even if other lines failed.
          finishIt = true;
        } catch( Exception e ) {
          // Properties already set on the object by earlier pairs of the failing line are not
          // undone here.
          String msg = new StringBuffer().append(  "Problem mit Zeile: " )
                                           .append( line )
                                           .toString();

          Log.error( msg,
                     e,
                     OAObjectModification.class
                   );
        }
      }

      // The broadcaster is built only for its constructor's effect and is not kept. It receives
      // the bag of touched objects and the original request.
      if( finishIt ) {
        // Jetzt muessen wir die Nachricht an die anderen Communicatoren rausblitzen
        //
        new CommandRequestBroadcaster(  objectBag,
                                        or, null, null, null, null, null, null
                                     );
      }
    } catch( Exception e ) {

      // A payload that is not a String lands here with finishIt still false, so nothing is
      // broadcast and the request is denied.
      Log.error( "Problem creating new group",
                 e,
                 OAObjectModification.class
               );

    }

    obrhs.denyOrFinish( or,
                        finishIt
                      );
  }
}
