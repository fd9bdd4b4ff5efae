/*
 * Answers a request for the basic objects of one group as newline-separated records with
 * "|"-separated fields. The type read from ivExtraObject chooses the path. Any type other than 3
 * lists alive and visible objects of that type with a decorated, Base64-encoded name. Type 3 goes
 * to handleFindGroupRacksFromBasicObjects, which lists racks with dimensions, an occupancy pattern
 * and optional cage counts. A null group denies the request; otherwise the text becomes ivObject
 * and the request is finished.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.tools.Base64Manager;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.helper.AllgUtils;
import mausoleum.helper.Zeile;
import mausoleum.line.Line;
import mausoleum.locus.Locus;
import mausoleum.locus.LocusAndAlleles;
import mausoleum.mouse.Mouse;
import mausoleum.rack.Rack;
import mausoleum.strain.Strain;
import mausoleum.visit.Visit;

public class OAFindGroupBasicObjects extends OBRHAction {
  
  public OAFindGroupBasicObjects() {
    super((byte) 67, 8);
  }
  
  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    boolean finishIt = false;
    
    String group = (String)or.ivObject;
    Zeile zzz = new Zeile((String)or.ivExtraObject, '|');
    Object resultat = null;
    
    if (group != null) {
      int type = zzz.getInt(0, -1);

      if (type !=  3) {
	      /*
	       * extraObject contains the type as its first "|" delimited field.
	       * 
	       * result is sent like this:
	       * id|browseName|dok|servid|serviceImportable\n....
	       */
	      Vector idos = ObjectStore.getActualObjects(type, group);
	      StringBuffer msb = new StringBuffer();
	      Line line;
	      String name, prefi, alleles;
	      Locus locus;
	      Strain strain;
	      for (Iterator iterator = idos.iterator() ; iterator.hasNext() ; ) {
	      	IDObject ido = (IDObject)iterator.next();
	      	// Objects that are not alive and visible are skipped entirely, so neither a record nor
	      	// a separator is written for them.
	      	if (ido.isAliveAndVisible()) {
		      	boolean serviceImportable = true;
		      	// Breeder lines get 0 in the last field; every other object gets 1.
		      	if (ido instanceof Line && ((Line)ido).isBreeder()) {
		      		serviceImportable = false;
		      	}
	      				
	        	// A newline precedes every record except the first, so the text has no trailing
	        	// newline, and an empty list yields an empty string that still finishes the
	        	// request.
	        	if (msb.length() != 0) msb.append("\n");
	      		msb.append(ido.getID()).append("|");
	      		name = ido.getBrowseName();
	          // Example: a Locus with browse name Abc and allele string a/b is sent as "Abc
	          // (a/b)"; an empty allele string leaves the name unchanged.
	          if (ido instanceof Locus) {
	            locus = (Locus)ido;
	            alleles = locus.getLocusAllelString(); 
	            if (alleles != null && alleles.length() != 0) {
	              name = new StringBuffer(String.valueOf(name)).append(" (").append(alleles).append(")").toString();
	            }
	          }
	          else if (ido instanceof Line) {
	          	line = (Line)ido;
	          	
	          	// Loci referenced by the line are looked up dead or alive in the line's group. IDs
	          	// that resolve to nothing are skipped, and the found names are joined with ", " in
	          	// parentheses, for example "L1 (Abc, Def)".
	          	LocusAndAlleles[] lal = (LocusAndAlleles[])line.get("LIN_LOCIALLELES");
	          	if (lal != null && lal.length != 0) {
	          		StringBuilder lasb = new StringBuilder();
	          		for (int i = 0 ; i<lal.length ; i++) {
	          			locus = (Locus)ObjectStore.getObjectDeadOrAlive(14, lal[i].ivLocusID, line.getGroup(), null, false);
	          			if (locus != null) {
	          				if (lasb.length() != 0) {
	          					lasb.append(", ");
	          				}
	          				lasb.append(locus.getBrowseName());
	          			}
	          		}
	          		if (lasb.length() != 0) {
	          			name = new StringBuffer(String.valueOf(name)).append(" (").append(lasb.toString()).append(")").toString();
	          		}
	          	}
              // A non-blank LIN_ETPREFIX is appended in brackets after any loci, so "L1 (Abc)"
              // with prefix XY becomes "L1 (Abc) [XY]".
              prefi = line.getString("LIN_ETPREFIX", null);
              if (prefi != null && prefi.trim().length() != 0) {
                name = new StringBuffer(String.valueOf(name)).append(" [").append(prefi).append("]").toString();
              }
	          }
	          else if (ido instanceof Strain) {
	          	strain = (Strain)ido;
	          	prefi = strain.getString("STR_ETPREFIX", null);
	          	if (prefi != null && prefi.trim().length() != 0) {
	          		name = new StringBuffer(String.valueOf(name)).append(" [").append(prefi).append("]").toString();
	          	}
	          }
	      		// Name and IDO_DOK are Base64-encoded so a "|" or newline inside them cannot break
	      		// the field and record separators; IDO_SERVID falls back to -1.
	      		msb.append(Base64Manager.encodeBase64(name)).append("|");
	      		msb.append(Base64Manager.encodeBase64(ido.getString("IDO_DOK", ""))).append("|");
	      		msb.append(ido.getLong("IDO_SERVID", -1)).append("|");
	      		msb.append(serviceImportable ? "1" : "0");
	      	}
	      }
	      resultat = msb.toString();
      }
      else {
      	// The second field of ivExtraObject, read with markers "1" and "0" and default false,
      	// decides whether cage contents are examined.
      	resultat = handleFindGroupRacksFromBasicObjects(or, group, zzz.getBoolean(1, "1", "0", false));
      }
    }
    
    if (resultat != null) {
      or.ivObject = resultat;
      finishIt = true;
    }
    obrhs.denyOrFinish(or, finishIt);
  }
  
  /**
   * Builds one record per rack as
   * id|name||servid|1|sides|rows|columns|occupancy|mice|matings|nonEmpty|. The empty third field
   * and the constant 1 keep the positions of the object records above. Without mice info the three
   * counts stay 0. A null or empty rack list gives an empty string.
   */
  private String handleFindGroupRacksFromBasicObjects(ObjectRequest or, String group, boolean withMiceInfo) {
    String resultat = null;
    if (group != null) {
      StringBuffer msb = new StringBuffer();
      
      Vector racks = ObjectStore.getActualObjects(3, group);
      if (racks != null && !racks.isEmpty()) {
        // Sorts the Vector returned by getActualObjects in place by browse name before the records
        // are written.
        Collections.sort(racks, AllgUtils.ID_OBJECT_BY_BROWSERNAME);
        Rack rack;
        for (Iterator iter = racks.iterator() ; iter.hasNext() ; ) {
          rack = (Rack)iter.next();
          if (msb.length() != 0) msb.append("\n");
          msb.append(rack.getID()).append("|");
          msb.append(Base64Manager.encodeBase64(rack.getBrowseName())).append("|");
          msb.append("|");
          msb.append(rack.getLong("IDO_SERVID", -1)).append("|");
          msb.append("1|");
          msb.append(rack.getInt("RCK_SIDES")).append("|");
          msb.append(rack.getInt("RCK_ROWS")).append("|");
          msb.append(rack.getInt("RCK_COLUMNS")).append("|");
          /* RCK_CAGES, long[] must be interpreted */
          int anzMice = 0;
          int anzMatings = 0;
          int anzNonEmpty = 0;
          // Each slot of RCK_CAGES adds one character to the occupancy field, 1 for a nonzero cage
          // ID and 0 for zero, so {12, 0, 7} gives "101".
          long[] occ = (long[])rack.get("RCK_CAGES");
          if (occ != null) {
            for (int i = 0 ; i<occ.length ; i++) {
              if (occ[i] != 0) {
                msb.append("1");
                if (withMiceInfo) {
                  Cage cage = (Cage)ObjectStore.getObjectDeadOrAlive(2, occ[i], group, null, true);
                  if (cage != null) {
                    boolean mating = false;
                    boolean nonEmpty = false;
                    boolean maleDa = false;
                    boolean femaleDa = false;
                    Visit[] vs = (Visit[])cage.get("CAG_VISIT");
                    if (vs != null) {
                      for (int ci = 0 ; ci < vs.length ; ci++) {
                        // Only visits without an end date count, each adding one to the rack's
                        // anzMice.
                        if (vs[ci].ivEndDate == null) {
                          anzMice++;
                          nonEmpty = true;
                          // Once a cage is known to be mating, its remaining current visits still
                          // count as mice but their Mouse objects are no longer loaded.
                          if (!mating) {
                            Mouse mouse = (Mouse)ObjectStore.getObjectDeadOrAlive(1, vs[ci].ivMouseID, group, null, true);
                            if (mouse != null) {
                              int sex = mouse.getSex();
                              // A cage counts as mating once its current visits include a
                              // sex-active mouse with sex 1 and another with sex 2, found in
                              // either order.
                              if (!maleDa && sex == 1 && mouse.isSexActive()) {
                                maleDa = true;
                                if (femaleDa) {
                                  mating = true;
                                }
                              }
                              else if (!femaleDa && sex == 2 && mouse.isSexActive()) {
                                femaleDa = true;
                                if (maleDa) {
                                  mating = true;
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                    if (mating) {
                      anzMatings++;
                    }
                    if (nonEmpty) {
                      anzNonEmpty++;
                    }
                  }
                }
              }
              else {
                msb.append("0");
              }
            }
          }
          
          // The occupancy field is closed even when RCK_CAGES is null, which leaves it empty.
          msb.append("|");
          
          msb.append(anzMice).append("|");
          msb.append(anzMatings).append("|");
          // Every rack record ends with "|", unlike the object records.
          msb.append(anzNonEmpty).append("|");
        }
      }
      resultat = msb.toString();
    }
    return resultat;
  }

}
