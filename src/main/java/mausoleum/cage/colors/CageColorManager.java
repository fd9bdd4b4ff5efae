/*
 * Maps each integer cage color mode to a translatable name key, a shared ColorMode object and a
 * tooltip, and keeps static state for the modes on offer (cvModes) and the selected main mode
 * (cvMainMode). getAllPossibleCageColorModes picks the allowed mode list by process type,
 * head-of-service role and installation type, and enterModes registers only the modes in cvModes,
 * so cvModes must be set first. On a client, startUpClient1 runs before startUpClient2: the first
 * builds the combo boxes over a model that reads cvModes, and the second colors every cage and
 * applies the combo selection. adaptCombos later rebuilds cvModes from the user's default modes,
 * and modeSelected turns a combo choice into the main mode and saves it in the preferences.
 */
package mausoleum.cage.colors;

import de.mellerel.netobjects.util.ArrayHelper;
import de.mellerel.netobjects.util.Babel;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import mausoleum.cage.Cage;
import mausoleum.cage.CageManager;
import mausoleum.main.DefaultManager;
import mausoleum.main.MausoleumClient;
import mausoleum.main.ProcessDefinition;
import mausoleum.requester.preferences.Preferences;
import mausoleum.util.InstallationType;

public class CageColorManager{
	
	/**
	 * Mode ids. They are the keys of the three lookup maps below and the values held by
	 * DefaultManager and Preferences.
	 */
	public static final int CAGE_DISPLAY_LINES = 0;
	public static final int CAGE_DISPLAY_MATING = 1;
	public static final int CAGE_DISPLAY_USER = 2;
	public static final int CAGE_DISPLAY_COUNT = 3;
	public static final int CAGE_DISPLAY_WEANING = 4;
	public static final int CAGE_DISPLAY_ALL_AGES = 5;
	public static final int CAGE_DISPLAY_AVERAGE_AGE = 6;
	public static final int CAGE_DISPLAY_MAXIMUM_AGE = 7;
	public static final int CAGE_DISPLAY_UNTAGGED = 8;
	public static final int CAGE_DISPLAY_BREEDING_PERFORMANCE = 9;
	public static final int CAGE_DISPLAY_ALL_TASKS = 10;
	public static final int CAGE_DISPLAY_ACTIVE_TASKS = 11;
	public static final int CAGE_DISPLAY_LICENSE = 12;
	public static final int CAGE_DISPLAY_SEX = 13;
	public static final int CAGE_DISPLAY_MISSING_GENOTYPE = 14;
	public static final int CAGE_DISPLAY_CAGE_MARK = 15;
	public static final int CAGE_DISPLAY_MOUSE_MARK = 16;
	public static final int CAGE_DISPLAY_STRAIN = 17;
	public static final int CAGE_DISPLAY_LINESTRAIN = 18;
	public static final int CAGE_DISPLAY_COHORT = 19;
	public static final int CAGE_DISPLAY_GROUP = 20;
	public static final int CAGE_DISPLAY_HERZELOYDE = 21;
	public static final int CAGE_DISPLAY_SYMPTOM = 22;
        public static final int CAGE_DISPLAY_PREGNANCY = 23;
        public static final int CAGE_DISPLAY_LITTER_COUNT = 24;
    
    /**
     * One more than the highest mode id (24), so it equals the number of ids 0..24.
     */
    public static final int MAX_POSS_CAGE_COLOR = 25;

    
    
	/**
	 * Half-transparent grey. CohortColor uses it for mice without a cohort and for cohorts without
	 * a stored color.
	 */
	public static final Color NULL_COLOR = new Color(128, 128, 128, 128);
	public static final Color UNDEFINED_COLOR = Color.lightGray;
	public static final int UNTER_VAL = Integer.MIN_VALUE;
	public static final int UEBER_VAL = Integer.MAX_VALUE;
	/**
	 * Detaches the shared mouse listener and drops both combos; afterwards manageComboChange skips
	 * them, because it ignores null combos.
	 */
	public static void destroy(){
		if (cvColormodeComboRackFrame != null){
			cvColormodeComboRackFrame.removeMouseListener(COMBO_MOUSE_LISTENER);
			cvColormodeComboRackFrame = null;
		}
		if (cvColormodeComboOverview != null){
			cvColormodeComboOverview.removeMouseListener(COMBO_MOUSE_LISTENER);
			cvColormodeComboOverview = null;
		}
	} 
	

    
    /**
     * Allowed modes for ordinary users of mouse installations. enter only registers modes in
     * cvModes, so a mode left out of the active list gets no name, ColorMode or tooltip.
     */
    private final static int[] CAGE_MODE_INTS = new int[]{
        CAGE_DISPLAY_SEX,
        CAGE_DISPLAY_LINES,
        CAGE_DISPLAY_STRAIN,
        CAGE_DISPLAY_LINESTRAIN,
        CAGE_DISPLAY_MATING,
        CAGE_DISPLAY_USER,
        CAGE_DISPLAY_COUNT,
        CAGE_DISPLAY_WEANING,
        CAGE_DISPLAY_ALL_AGES,
        CAGE_DISPLAY_AVERAGE_AGE,
        CAGE_DISPLAY_MAXIMUM_AGE,
        CAGE_DISPLAY_UNTAGGED,
        CAGE_DISPLAY_MISSING_GENOTYPE,
        CAGE_DISPLAY_BREEDING_PERFORMANCE,
        CAGE_DISPLAY_ALL_TASKS,
        CAGE_DISPLAY_ACTIVE_TASKS,
        CAGE_DISPLAY_LICENSE,
        CAGE_DISPLAY_COHORT,
        CAGE_DISPLAY_CAGE_MARK,
        CAGE_DISPLAY_MOUSE_MARK,
        CAGE_DISPLAY_GROUP,
        CAGE_DISPLAY_HERZELOYDE,
        CAGE_DISPLAY_SYMPTOM,
        CAGE_DISPLAY_PREGNANCY,
        CAGE_DISPLAY_LITTER_COUNT
      };

	/**
	 * Fish variant. It omits mating, weaning, breeding performance, HERZELOYDE, pregnancy and
	 * litter count.
	 */
	public final static int[] CAGE_MODE_INTS_FISH = new int[]{
        CAGE_DISPLAY_SEX,
        CAGE_DISPLAY_LINES,
        CAGE_DISPLAY_STRAIN,
        CAGE_DISPLAY_LINESTRAIN,
        CAGE_DISPLAY_USER,
        CAGE_DISPLAY_COUNT,
        CAGE_DISPLAY_ALL_AGES,
        CAGE_DISPLAY_AVERAGE_AGE,
        CAGE_DISPLAY_MAXIMUM_AGE,
        CAGE_DISPLAY_UNTAGGED,
        CAGE_DISPLAY_MISSING_GENOTYPE,
        CAGE_DISPLAY_ALL_TASKS,
        CAGE_DISPLAY_ACTIVE_TASKS,
        CAGE_DISPLAY_LICENSE,
        CAGE_DISPLAY_COHORT,
        CAGE_DISPLAY_CAGE_MARK,
        CAGE_DISPLAY_MOUSE_MARK,
        CAGE_DISPLAY_GROUP,
        CAGE_DISPLAY_SYMPTOM
	};
	/**
	 * List used by heads of service and by the server. It starts with GROUP, the fixed main mode
	 * set in startUpClient1, and omits breeding performance and all-tasks.
	 */
	private static final int[] CAGE_MODE_INTS_HEAD_OF_SERVICE = new int[]{
		CAGE_DISPLAY_GROUP,
		CAGE_DISPLAY_LINESTRAIN,
		CAGE_DISPLAY_LINES,
		CAGE_DISPLAY_STRAIN,
		CAGE_DISPLAY_SEX,
        CAGE_DISPLAY_MATING,
        CAGE_DISPLAY_USER,
        CAGE_DISPLAY_COUNT,
        CAGE_DISPLAY_WEANING,
        CAGE_DISPLAY_ALL_AGES,
        CAGE_DISPLAY_AVERAGE_AGE,
        CAGE_DISPLAY_MAXIMUM_AGE,
        CAGE_DISPLAY_UNTAGGED,
        CAGE_DISPLAY_MISSING_GENOTYPE,
        CAGE_DISPLAY_ACTIVE_TASKS,
        CAGE_DISPLAY_LICENSE,
        CAGE_DISPLAY_COHORT,
        CAGE_DISPLAY_CAGE_MARK,
        CAGE_DISPLAY_MOUSE_MARK,
		CAGE_DISPLAY_HERZELOYDE,
		CAGE_DISPLAY_SYMPTOM,
                CAGE_DISPLAY_PREGNANCY,
                CAGE_DISPLAY_LITTER_COUNT
	};
	/**
	 * Fish head-of-service list. It further drops mating, weaning, HERZELOYDE, pregnancy and
	 * litter count.
	 */
	private static final int[] CAGE_MODE_INTS_HEAD_OF_SERVICE_FISH = new int[]{
		CAGE_DISPLAY_GROUP,
		CAGE_DISPLAY_LINESTRAIN,
		CAGE_DISPLAY_LINES,
		CAGE_DISPLAY_STRAIN,
		CAGE_DISPLAY_SEX,
        CAGE_DISPLAY_USER,
        CAGE_DISPLAY_COUNT,
        CAGE_DISPLAY_ALL_AGES,
        CAGE_DISPLAY_AVERAGE_AGE,
        CAGE_DISPLAY_MAXIMUM_AGE,
        CAGE_DISPLAY_UNTAGGED,
        CAGE_DISPLAY_MISSING_GENOTYPE,
        CAGE_DISPLAY_ACTIVE_TASKS,
        CAGE_DISPLAY_LICENSE,
        CAGE_DISPLAY_COHORT,
        CAGE_DISPLAY_CAGE_MARK,
        CAGE_DISPLAY_MOUSE_MARK,
        CAGE_DISPLAY_SYMPTOM
	};


    /**
     * Keyed by Integer mode id and filled only by enter. This map holds Babel keys rather than
     * translated text, so getName translates on each call.
     */
    public static final HashMap BABELS_BY_MODE = new HashMap();
    public static final HashMap COLORMODES_BY_MODE = new HashMap();
    /**
     * Filled on clients only, so getToolTip returns null on the server.
     */
    public static final HashMap TOOLTIPS_BY_MODE = new HashMap();
	
	/**
	 * Empty model that manageComboChange swaps in for a moment, so that the combo reloads the
	 * shared model.
	 */
	public static final ComboBoxModel COMBO_NIX_MODEL = new DefaultComboBoxModel();
	
	/**
	 * On hover it shows cvTooltip, the tooltip of the current default display mode set by
	 * manageTooltips, and on exit it clears it.
	 */
	private static final MouseListener COMBO_MOUSE_LISTENER = new MouseAdapter(){
		/**
		 * Gets the toolTip for the currently selected mode
		 */
		public void mouseEntered(MouseEvent e){
			((JComboBox)e.getSource()).setToolTipText(cvTooltip);
		}

		/**
		 * Just means that nothing should be displayed
		 */
		public void mouseExited(MouseEvent e){
			((JComboBox)e.getSource()).setToolTipText(null);
		}

	};
	
	/**
	 * Computes its contents from cvModes on every call instead of storing items, so replacing
	 * cvModes changes what it reports. Both combos share this one instance, and with it the
	 * selected item that DefaultComboBoxModel keeps.
	 */
	private static final ComboBoxModel COMBO_MODEL = new DefaultComboBoxModel(){
		
		private static final long serialVersionUID = 1453L;
		public Object getElementAt(int row){
			// Unregistered modes and rows outside cvModes yield null.
			if (cvModes != null && row >= 0 && row < cvModes.length){
				return getName(cvModes[row]);
			} else {
				return null;
			}
		}

		public int getSize(){
			return (cvModes != null ? cvModes.length : 0);
		}
	};	

	public static JComboBox cvColormodeComboRackFrame = null;
	public static JComboBox cvColormodeComboOverview = null;
	
	/**
	 * -1 means no main mode yet. adaptCombos then treats every mode as unknown, and
	 * manageCageColors does nothing.
	 */
	private static int cvMainMode = -1;

	/**
	 * Stays null on a client until startUpClient1. getDefinedModes, getIndexOfMainMode,
	 * adaptCombos and modeSelected read it without a null check.
	 */
	private static int[] cvModes = null;
	
	private static String cvTooltip = null;
	
	
	
	
	
	
	
	
	static{
		// No client startup runs on the server, so the registries are filled at class load and the
		// combos stay null.
		if (ProcessDefinition.isServer()){
			cvModes = getAllPossibleCageColorModes();
			enterModes();
			cvColormodeComboRackFrame = null;
			cvColormodeComboOverview = null;
		}
	}
	/**
	 * On the server and for heads of service it returns the head-of-service lists, and otherwise
	 * the ordinary lists; each time the mouse or fish variant follows InstallationType.
	 */
	public static int[] getAllPossibleCageColorModes(){
		if (ProcessDefinition.isServer()){
			return InstallationType.isMouse() ? CAGE_MODE_INTS_HEAD_OF_SERVICE : CAGE_MODE_INTS_HEAD_OF_SERVICE_FISH;
		} else {
			if (MausoleumClient.isHeadOfService()){
				return InstallationType.isMouse() ? CAGE_MODE_INTS_HEAD_OF_SERVICE : CAGE_MODE_INTS_HEAD_OF_SERVICE_FISH;
			} else {
				return InstallationType.isMouse() ? CAGE_MODE_INTS : CAGE_MODE_INTS_FISH;
			}
		}
	}
	/**
	 * cvModes must be set before enterModes, because enter only registers modes found in it. Heads
	 * of service get no overview combo and GROUP as their main mode; adaptCombos returns at once
	 * for them, so their cvModes remains the full allowed list.
	 */
	public static void startUpClient1(){
			cvModes = getAllPossibleCageColorModes();
			enterModes();
			
			if (MausoleumClient.isHeadOfService()){
				cvMainMode = CAGE_DISPLAY_GROUP;
				cvColormodeComboOverview = null;
			} else {
				cvColormodeComboOverview = new JComboBox(COMBO_MODEL);
				cvColormodeComboOverview.addMouseListener(COMBO_MOUSE_LISTENER);		
			}
			cvColormodeComboRackFrame = new JComboBox(COMBO_MODEL);
			cvColormodeComboRackFrame.addMouseListener(COMBO_MOUSE_LISTENER);
			
			
			
			// Passing true only reshapes cvModes and the combos. Cage colors are computed
			// afterwards by startUpClient2.
			adaptCombos(true);
		
	}
	/**
	 * Colors every cage for cvMainMode, doing nothing while that is still -1. It then adopts the
	 * rack-frame combo's index, or index 0 if none is selected.
	 */
	public static void startUpClient2(){
			manageCageColors(cvMainMode, cvModes);
			modeSelected(true);
		
	}
	/**
	 * Each mode object is a shared singleton, so enter writes the mode id into that instance.
	 */
	private static void enterModes(){
        enter(CAGE_DISPLAY_SEX                , "CAG_COL_MODE_SEX"             , SexColor.INSTANCE);
        enter(CAGE_DISPLAY_LINES              , "CAG_COL_MODE_LINE"            , LineColor.INSTANCE);
        enter(CAGE_DISPLAY_STRAIN             , "CAG_COL_MODE_STRAIN"          , StrainColor.INSTANCE);
        enter(CAGE_DISPLAY_LINESTRAIN         , "CAG_COL_MODE_LINESTRAIN"      , LineStrainColor.INSTANCE);
        enter(CAGE_DISPLAY_MATING             , "CAG_COL_MODE_MATING"          , MatingColor.INSTANCE);
        enter(CAGE_DISPLAY_USER               , "CAG_COL_MODE_USER"            , UserColor.INSTANCE);
        enter(CAGE_DISPLAY_COUNT              , "CAG_COL_MODE_MOUSECOUNT"      , MouseCount.INSTANCE);
        enter(CAGE_DISPLAY_WEANING            , "CAG_COL_MODE_WEANING"         , WeaningColor.INSTANCE);
        enter(CAGE_DISPLAY_ALL_AGES           , "CAG_COL_MODE_ALL_AGE"         , AgeColor.INSTANCE_ALLES);
        enter(CAGE_DISPLAY_AVERAGE_AGE        , "CAG_COL_MODE_AVE_AGE"         , AgeColor.INSTANCE_DURCHSCHNITT);
        enter(CAGE_DISPLAY_MAXIMUM_AGE        , "CAG_COL_MODE_MAX_AGE"         , AgeColor.INSTANCE_MAXIMUM);
        enter(CAGE_DISPLAY_UNTAGGED           , "CAG_COL_MODE_MISSING_TAGS"    , UntaggedColor.INSTANCE);
        enter(CAGE_DISPLAY_MISSING_GENOTYPE   , "CAG_COL_MODE_MISSING_GENOTYPES", MissingGenoptypesColor.INSTANCE);
        enter(CAGE_DISPLAY_BREEDING_PERFORMANCE  , "CAG_COL_MODE_BREEDING_PERFORMNACE", BreedingPerformance.INSTANCE);
        enter(CAGE_DISPLAY_ALL_TASKS          , "CAG_COL_MODE_TASKS"           , TaskColor.INSTANCE_MIT_FERTIG);
        enter(CAGE_DISPLAY_ACTIVE_TASKS       , "CAG_COL_MODE_TASKS_OHNE_FERTIGE", TaskColor.INSTANCE_OHNE_FERTIG);
        enter(CAGE_DISPLAY_LICENSE            , "CAG_COL_MODE_LICENSE"         , LicenseColor.INSTANCE);
        enter(CAGE_DISPLAY_CAGE_MARK          , "CAG_COL_MODE_CAGEMARK"		, MarkColor.INSTANCE_CAGES);
        enter(CAGE_DISPLAY_MOUSE_MARK         , "CAG_COL_MODE_MOUSEMARK"       , MarkColor.INSTANCE_MICE);
        enter(CAGE_DISPLAY_COHORT             , "CAG_COL_MODE_COHORT"       , CohortColor.INSTANCE);
		enter(CAGE_DISPLAY_GROUP              , "CAG_COL_MODE_GROUP"       , GroupColor.INSTANCE);
		enter(CAGE_DISPLAY_HERZELOYDE              , "CAG_COL_MODE_HERZELOYDE"       , Herzeloyde.INSTANCE);
		enter(CAGE_DISPLAY_SYMPTOM, "CAG_COL_MODE_SYMPTOM", SymptomColor.INSTANCE);
		enter(CAGE_DISPLAY_PREGNANCY, "CAG_COL_MODE_PREGNANCY", PregnantColor.INSTANCE);
		enter(CAGE_DISPLAY_LITTER_COUNT, "CAG_COL_LITTER_COUNT", LitterColor.INSTANCE);
                	}
        
        
      
      
      
      
        
        
      
      
      
       
                
      
      
      
    /**
     * Only the mouse-count mode returns true.
     */
    public static boolean needsMattColor(int mattierModus)
	{
		if (mattierModus == CAGE_DISPLAY_COUNT)
		{
			return true;
		}
		return false;
	}
    
    /**
     * The mode is recorded once for each time it occurs in cvModes. Its tooltip is fetched once
     * here, so a later change in getTooltip's result is not reflected in TOOLTIPS_BY_MODE.
     */
    private static void enter(int modeInt, String babel, ColorMode mode){
        for (int i = 0; i < cvModes.length; i++){
            if (cvModes[i] == modeInt){
                mode.ivModeInt = modeInt;
                Integer key = new Integer(modeInt);
                BABELS_BY_MODE     .put(key, babel);
                COLORMODES_BY_MODE .put(key, mode);
                if (ProcessDefinition.isClient()){
                    TOOLTIPS_BY_MODE.put(key, mode.getTooltip());
                }
            }
        }
    }

    /**
     * Returns ColorMode objects in cvModes order, with null for any mode that has no registration.
     */
    public static Vector getDefinedModes(){
        Vector res = new Vector();
        for (int i = 0; i < cvModes.length; i++){
            res.add(getColorMode(cvModes[i]));            
        }
        return res;
    }
	/**
	 * Only ordinary clients run this. Example: cvModes {0,13}, main mode 0, user defaults
	 * {13,17,19} with main mode 17. Then modes = {13,17,19} and index = 1, and the unknown set is
	 * {17,19}. Mode 17 is the main mode, so it is sent and 19 remains in modesToSend; outside
	 * init, manageCageColors(17, {19}) recolors every cage. Finally cvModes = {13,17,19},
	 * cvMainMode = 17, and both combos select index 1.
	 */
	public static void adaptCombos(boolean isDuringInit){
		if (ProcessDefinition.isClient() &&  ! MausoleumClient.isHeadOfService()){
			Vector values = new Vector();
			Vector modesI = new Vector();
			int index = 0;
			int[] allPossibles = getAllPossibleCageColorModes();
			int newMainMode = DefaultManager.getCageDisplayMode();
			int[] modes = DefaultManager.getColorModes();
			for (int i = 0; i < modes.length; i++) {
			    // Default modes that the current role or installation disallows are dropped. The
			    // remaining modes keep the user's order.
			    if (ArrayHelper.findIndexInArray(modes[i], allPossibles) != -1){
    				modesI.add(new Integer(modes[i]));
    				values.add(getName(modes[i]));
    				// If the default main mode is filtered out, index stays 0, yet cvMainMode is
    				// still set to that mode below.
    				if (modes[i] == newMainMode) {
    					index = values.size() - 1;
    				}
    			}
			}
			modes = new int[modesI.size()];
			for (int i = 0; i < modes.length; i++) {
				modes[i] = ((Integer) modesI.elementAt(i)).intValue();
			}
			HashSet bekannte = new HashSet();
			// While cvMainMode is -1, the known set stays empty, so every mode counts as unknown.
			if (cvMainMode != -1) {
				for (int i = 0; i < cvModes.length; i++) {
					bekannte.add(new Integer(cvModes[i]));
				}
			}
			HashSet unbekannte = new HashSet();
			for (int i = 0; i < modes.length; i++) {
				Integer val = new Integer(modes[i]);
				if (!bekannte.contains(val)) {
					unbekannte.add(val);
				}
			}
			if (!unbekannte.isEmpty()) {
				int nmmToSend = newMainMode;
				Integer nmmVal = new Integer(newMainMode);
				if (unbekannte.contains(nmmVal)) {
					unbekannte.remove(nmmVal);
				} else {
					// Sending -1 makes manageCageColors do nothing, so cages are recolored only
					// when the main mode itself is new.
					nmmToSend = -1;
				}
				int[] modesToSend = null;
				if (!unbekannte.isEmpty()) {
					modesToSend = new int[unbekannte.size()];
					int pos = 0;
					for (Iterator iter = unbekannte.iterator(); iter.hasNext();) {
						Integer val = (Integer) iter.next();
						modesToSend[pos++] = val.intValue();
					}
				}
				// During init, startUpClient2 does the coloring instead.
				if (!isDuringInit) {
					try{
						manageCageColors(nmmToSend, modesToSend);
					} catch (Exception e){
						
					}
				}
			}
	
			cvModes = new int[modes.length];
			for (int i = 0; i < cvModes.length; i++) {
				cvModes[i] = modes[i];
			}
			cvMainMode = newMainMode;
			changeCombos(index);
		}		
	}
	/**
	 * Used only as a lock, to serialize combo refreshes.
	 */
	private static final String MUTEX = "Entartet Geschlecht, unwert der Ahnen!";
	private static void changeCombos(int index){
		synchronized (MUTEX) {
			manageComboChange(cvColormodeComboRackFrame, index);
			manageComboChange(cvColormodeComboOverview, index);
		}
	}

	/**
	 * Setting the model again makes JComboBox reload the shared model, which fires no change event
	 * when cvModes is replaced; the enabled state is saved and restored around the swap. The index
	 * is applied only if it fits the new size: with 3 entries, index 3 is skipped, and an empty
	 * model skips index 0.
	 */
	private static void manageComboChange(JComboBox combo, int index) {
		if (combo != null) {
			boolean merk = combo.isEnabled();
			combo.setEnabled(false);
			ComboBoxModel cbm = combo.getModel();
			combo.setModel(COMBO_NIX_MODEL);
			combo.setModel(cbm);
			combo.setEnabled(merk);
			if (combo.getModel().getSize() - 1 >= index) {
				combo.setSelectedIndex(index);
			}
		}
	}

	/**
	 * Colors one cage for the current default display mode, without a per-pass cache.
	 */
	public static void prepareCage(Cage c){
		if (c != null){
			c.prepareColorsForMode(DefaultManager.getCageDisplayMode(), c.itsMine(null), c.getActualMice(), null);
		}
	}

	
        
	/**
	 * On clients, recolors every cage for the default display mode and refreshes the hover
	 * tooltip.
	 */
	public static void createCageColorsForLogChange(){
		if (ProcessDefinition.isClient()){
			manageCageColors(DefaultManager.getCageDisplayMode(), cvModes);
			manageTooltips();
		}
	}
	/**
	 * The class lock keeps passes from overlapping. merker is a scratch map shared by all cages
	 * within one pass and discarded afterwards; the modes argument is not read here.
	 */
	private static synchronized void manageCageColors(int mainMode, int[] modes){
		if (ProcessDefinition.isClient() && CageManager.cvInstance != null && mainMode != -1){
			HashMap merker = new HashMap();
			Enumeration en = CageManager.cvInstance.getActualObjectEnumerationAllGroups();
			while (en.hasMoreElements()){
				Cage c = (Cage)en.nextElement();
				c.prepareColorsForMode(mainMode, c.itsMine(null), c.getActualMice(), merker);
			}
			merker.clear();
			merker = null;
		}
	}

	/**
	 * Sets the text that COMBO_MOUSE_LISTENER shows on hover.
	 */
	public static void manageTooltips() {
		cvTooltip = getToolTip(DefaultManager.getCageDisplayMode());
	}

	/**
	 * Position of cvMainMode in cvModes, or -1 if it is not offered.
	 */
	public static int getIndexOfMainMode(){
		for (int i = 0; i < cvModes.length; i++){
			if (cvModes[i] == cvMainMode){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Reads the rack-frame combo when asked and present, and otherwise the overview combo. A
	 * missing selection (-1) or an out-of-range index falls back to 0. The chosen mode then
	 * recolors all cages and is saved as the preference.
	 */
	public static void modeSelected(boolean fromRackframe){
		if (ProcessDefinition.isClient()){
			int ind = 0;
			if (fromRackframe && cvColormodeComboRackFrame != null){
				ind = cvColormodeComboRackFrame.getSelectedIndex();
			} else if (cvColormodeComboOverview != null){
				ind = cvColormodeComboOverview.getSelectedIndex();
			}
			if (ind < 0 || ind >= cvModes.length){
				ind = 0;
			}
			cvMainMode = cvModes[ind];
			CageManager.prepareSingleColorsOfAllCages(cvMainMode, null);
			Preferences.setCageDisplayMode(cvMainMode);
		}
	}


	
    /**
     * Returns null for unregistered modes. Otherwise it delegates with null as the second argument
     * and passes merker through for caching.
     */
    public static Color[] prepareColor(int modus, Cage cage, Vector cageMice, HashMap merker){
        ColorMode cm = (ColorMode) COLORMODES_BY_MODE.get(new Integer(modus));
        return (cm != null ? cm.getCageColor(cage, null, cageMice, merker) : null);
    }
    public static ColorMode getColorMode(int modus){
        return (ColorMode) COLORMODES_BY_MODE.get(new Integer(modus));
    }
    /**
     * Null for unregistered modes; otherwise the name is translated through Babel on each call.
     */
    public static String getName(int modus){
        String babel = ((String)BABELS_BY_MODE.get(new Integer(modus)));
        return (babel != null ? Babel.get(babel) : null);
    }
    public static String getToolTip(int modus){
        return (String)TOOLTIPS_BY_MODE.get(new Integer(modus));
    }
    /**
     * False for unregistered modes.
     */
    public static boolean showsColorForEmptyCages(int modus){
        ColorMode cm = (ColorMode) COLORMODES_BY_MODE.get(new Integer(modus));
        return (cm != null ? cm.showColorsForEmptyCage() : false);
    }
	
}
