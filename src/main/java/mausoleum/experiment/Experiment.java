/*
 * Experiment definitions kept as generic attribute objects, with every experiment-specific key
 * built on the "EXP_" prefix. The integer EXP_TYPE code is turned into a localized label and back
 * through the parallel arrays TYPEN and TYPE_STRINGS. Lookups go through ObjectStore with object
 * type code 12, and IDs from 5000 upward are always read from the "service" group. The remaining
 * methods build display text from these attributes: browse names, browser lines and a summary of
 * the allowed values.
 */
package mausoleum.experiment;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.tools.Base64Manager;
import de.mellerel.netobjects.tools.StringHelper;
import de.mellerel.netobjects.util.Babel;

import java.util.HashSet;
import java.util.Vector;

import mausoleum.main.MausoleumClient;
import mausoleum.main.ProcessDefinition;

public class Experiment extends IDObject {

    public static final long serialVersionUID = -9083185963290878852L;

    /**
     * Every experiment key starts with this prefix, which sets them apart from the IDO_ keys in
     * ORDERED_ATTRIBUTES.
     */
    public static final String	EXP_PREFIX	= "EXP_";
    public static final String	NAME				= EXP_PREFIX + "NAME";
    public static final String	EXP_TYPE		= EXP_PREFIX + "TYPE";
    public static final String	DESCRIPTION	= EXP_PREFIX + "DESC";
    public static final String	ENTERER_ID	= EXP_PREFIX + "ENTERER";
    public static final String	POS_VALUES	= EXP_PREFIX + "POSV";
    public static final String UNIT 			= EXP_PREFIX + "UNIT";

    // pairs of attribute name and value class name
    public static final String[]	ATTRIBUTES_EXP = 
        new String[]	{ NAME,				String.class.getName(),
      								EXP_TYPE,			Integer.class.getName(),
      								DESCRIPTION,	String.class.getName(),
      								ENTERER_ID,		Long.class.getName(),
      								POS_VALUES,		Object[].class.getName(),
      								UNIT,					String.class.getName() };

    /**
     * Lists the base IDO_ keys first, then the six experiment keys in the same order as
     * ATTRIBUTES_EXP.
     */
    public static final String[]  ORDERED_ATTRIBUTES = { 
            "IDO_ID",           "IDO_START_DATE",   "IDO_END_DATE",     "IDO_VERSION", 
            "IDO_UNIQUELONG",   "IDO_VISIBLE",      "IDO_NEVER_EXISTED","IDO_OGROUP",
            "IDO_FKEY",         "IDO_DOK",          "IDO_SERVID", 			"IDO_UGROUPS",
            "IDO_UGROUPIDS", 		"IDO_SUBTYP", 		  NAME,						EXP_TYPE,
            DESCRIPTION,			ENTERER_ID,				POS_VALUES,			UNIT };
    
    //----- Typen fuer einen Versuch -------------------

    public static final int	TYPE_UNKNOWN	= 0;
    /**
     * TYPE_UNKNOWN is left out of TYPEN, so it only appears as the fallback value of the lookups
     * below.
     */
    public static final int	TYPE_BOOLEAN	= 1;
    public static final int	TYPE_INTEGER	= 2;
    public static final int	TYPE_DOUBLE	= 3;
    public static final int	TYPE_CHOICE	= 4;
    public static final int	TYPE_FREE		= 5;
    public static final int	TYPE_IMAGE	= 6;
    public static final int TYPE_GPS	= 7;
    public static final int TYPE_EMPTY	= 8;

    /**
     * These labels are resolved through Babel once, when the class initializes.
     */
    public static String	TYPES_BOOLEAN = Babel.get("TRUE/FALSE");
    public static String	TYPES_INTEGER = Babel.get("INTEGERNUMBER");
    public static String	TYPES_DOUBLE	= Babel.get("FLOATINGPOINTNUMBER");
    public static String	TYPES_CHOICE	= Babel.get("CHOICE");
    public static String	TYPES_FREE		= Babel.get("FREE");
    public static String	TYPES_IMAGE		= Babel.get("IMAGE");
    public static String	TYPES_GPS	= Babel.get("LOCATION"); 
    public static String	TYPES_UNKNOWN	= Babel.get("UNKNOWN");
    public static String	TYPES_EMPTY	= Babel.get("EXP_TYPE_EMPTY"); 

      
    /**
     * TYPEN and TYPE_STRINGS are parallel arrays: index i pairs a code with its label, so both
     * must keep the same length and order. TYPE_STRINGS takes the label values at initialization,
     * so assigning a TYPES_ field later does not change the array.
     */
    private static int[]							TYPEN	=			new int[]	{ TYPE_BOOLEAN,   TYPE_INTEGER, 	TYPE_DOUBLE,  TYPE_CHOICE,
      																			         TYPE_FREE,  			TYPE_IMAGE,			TYPE_GPS,		  TYPE_EMPTY};
    
    public static String[]						TYPE_STRINGS	= new String[]	{ TYPES_BOOLEAN,  TYPES_INTEGER,	TYPES_DOUBLE, TYPES_CHOICE,
              																				TYPES_FREE, 			TYPES_IMAGE, 		TYPES_GPS,		TYPES_EMPTY};

    public static final String NO_UNIT = "#####";

    public String getExperimentTypeString() {
      // Looks up the stored EXP_TYPE in TYPEN and returns the label at the same index. A code not
      // in TYPEN, such as 0, yields TYPES_UNKNOWN.
      return StringHelper.getStringForInt(getInt(EXP_TYPE), TYPEN, TYPE_STRINGS,false,TYPES_UNKNOWN);
    }

    public static int getExperimentTypeForString(String pString) {
      // This is the reverse mapping: TYPES_CHOICE gives 4, and any string not in TYPE_STRINGS
      // gives TYPE_UNKNOWN.
      return StringHelper.getIntForString(pString, TYPEN, TYPE_STRINGS, TYPE_UNKNOWN);
    }
    
    /**
     * Returns true if the Experiment is not a real experiment, but a service implementation
     */
    public static boolean isServiceExperiment(long pID) {
      // The boundary is inclusive: 4999 gives false and 5000 gives true.
      if (pID >= 5000L) {
        return true;
      }
      return false;
    }
    
    /**
     * Reads the experiment with that ID; service experiments are read from the service group.
     */
    public static Experiment getExperiment(long pID,String pGroup) {

      // For service IDs pGroup is ignored, and the read always goes to the "service" group.
      if (isServiceExperiment(pID)) {
        return (Experiment)ObjectStore.getObjectDeadOrAlive(12,pID, "service",null,false);
      }       

      // The cast assumes that whatever is stored under type code 12 is an Experiment.
      return (Experiment)ObjectStore.getObjectDeadOrAlive(12,pID,pGroup,null,false);
    }

    /**
     * Returns the name of the experiment, or pDefault when it has none.
     */
    public String getName(String pDefault) {
        return getString(NAME, pDefault);
    }
    
    public String getName() {
      // Passes null as the default, so an unnamed experiment yields null here.
      return getName(null);
    }
    
    public String getBrowseName() {
        // Falls back to "Experiment ID " plus the ID when NAME is unset, so the browse name is
        // never taken from a missing name.
        return getName("Experiment ID "+getID());
    }

    
    /**
     * Prefixes service experiments with "[S] " on clients not run by the head of service.
     */
    public String getBrowseNameInclServicePrefix() {

      // All three conditions must hold: a non-client process, the head of service, or an object
      // outside the "service" group all get the plain browse name.
      if (  (ProcessDefinition.isClient()) &&
          	(! MausoleumClient.isHeadOfService()) &&
          	("service".equals(getGroup()))
        ) {
        return "[S] " + getBrowseName();
      }
      
      return getBrowseName();
    }    
    
    public void addBrowserLines(Vector pLines, String pMouseGroup, HashSet pTypes) {
       
        // The base lines come first, and the experiment lines are appended after them in a fixed
        // order.
        super.addBrowserLines(pLines, pMouseGroup, pTypes);
        
        pLines.add("Name = " + getString(NAME,""));
        pLines.add("Type = " + getExperimentTypeString());
     
        boolean tAddUser = true;
        
        // A null pTypes means no filter. Otherwise the enterer line appears only when type code 6
        // is among the requested types.
        if (pTypes != null) {
            if (! pTypes.contains(new Integer(6))) {
                tAddUser = false;
            }
        }
        if (tAddUser) {
            long tUserId= getLong(ENTERER_ID,0L);
            // An ENTERER_ID of 0 (the default when unset) means no enterer is recorded, so no
            // lookup is made.
            if (tUserId != 0) {
               IDObject tUser = ObjectStore.getObjectDeadOrAlive(6,tUserId, pMouseGroup,null,false);
               // After the tab, the line carries a reference of the form object|group|6|id that
               // points to the enterer object.
               pLines.add("Enterer: " + tUser.getBrowseName()+"\t" + "object|" + pMouseGroup + "|" + 6 + "|" + tUserId);
            }
        }
        
        String tUnit = getString(UNIT, null);
        // The unit line appears only when UNIT is set; an empty string still produces "Unit = ".
        if (tUnit != null) {
            pLines.add("Unit = " + tUnit);
        }
        
        String tDesc = getString(DESCRIPTION, null);
        // Null or whitespace-only descriptions are omitted. Others are sent Base64-encoded after
        // two tabs.
        if (tDesc != null && tDesc.trim().length() != 0) {
            pLines.add("Description\t\t" + Base64Manager.encodeBase64(tDesc));
        }
        
    }

  /**
   * gets the possible values in one string 
   * @param pDefault returned when the type has no possible values to show
   * @param pDialog true for one value per line, false for a shortened one-line list in brackets
   * @return the possible values as string
   */  
  public String getPossValuesString(String pDefault,boolean pDialog) {
    String tString = pDefault;
    // POS_VALUES is stored as an Object[]; it may be null when the experiment has no allowed
    // values.
    Object[] tArray = (Object[])get(POS_VALUES);

    switch (getInt(EXP_TYPE)) {
      case Experiment.TYPE_INTEGER :
      case Experiment.TYPE_DOUBLE:
        // ein range von werten
        if ((tArray != null) && (tArray.length == 2)) {
          String un= "";
          if (getString(UNIT) != null ) {
            un=getString(UNIT);
          }
          StringBuffer msb = new StringBuffer();
          msb.append(tArray[0]).append(" ");
          msb.append(un).append(" - ");
          msb.append(tArray[1]).append(" ").append(un);
          tString = msb.toString();
          // Strings longer than 30 characters are cut to 27 characters plus "...", so at most 30
          // characters sit inside the brackets.
          if (tString.length() > 30) {
            tString = tString.substring(0, 27) + "...";
          }
          tString = "[" + tString + "]";

        }
        break;
      case Experiment.TYPE_CHOICE:
        if (tArray != null) {
          // Dialog form puts one value per line, with no brackets and no truncation. The list form
          // joins values with ", ", truncates like the range form and brackets the result:
          // {"a","b"} gives "[a, b]", and an empty array gives "[]".
          if (pDialog) {
            StringBuffer msb = new StringBuffer();
            for (int i = 0; i < tArray.length; i++) {
              if (i != 0 ) {
                msb.append("\n");
              }
              msb.append(tArray[i]);
            }
            tString = msb.toString();

          } else {
            StringBuffer msb = new StringBuffer();
            for (int i = 0; i < tArray.length; i++) {
              if (i != 0 ) {
                msb.append(", ");
              }
              msb.append(tArray[i]);
            }
            tString = msb.toString();
            
            if (tString.length() > 30) {
              tString = tString.substring(0, 27) + "...";
            }
            tString = "[" + tString + "]";
          } // end of else
        } // end of if (tArray != null)
        break;
      case Experiment.TYPE_BOOLEAN:
      case Experiment.TYPE_FREE:
      case Experiment.TYPE_IMAGE:
      // Every other type, and a null POS_VALUES for a choice, returns pDefault unchanged.
      default:
        break;
    }
    
    return tString;
  }
    

  
}
