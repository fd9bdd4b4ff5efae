/*
 * Colors a cage by the cohorts of its mice, using each cohort group's "IOG_COL" property with
 * NULL_COLOR as the fallback, and records each cohort's browse name as its legend entry. The
 * HashSet merges repeated colors, so several mice in one cohort add a single color. A mouse
 * without cohorts adds NULL_COLOR, and null mice add nothing.
 */
package mausoleum.cage.colors;

import de.mellerel.netobjects.util.Babel;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.idobjectgroup.IDObjectGroup;
import mausoleum.mouse.Mouse;
import mausoleum.ui.UIDef;

public class CohortColor extends MultiColorMode{
	public static final CohortColor INSTANCE = new CohortColor();
	public String getInnerTooltip(){
		return de.mellerel.netobjects.util.Babel.get("TT_CC_COHORTS");
	}

	public void fillColors(Cage cage, HashSet colors, HashMap legendsByColor, Vector cageMice, HashMap merker){
		Iterator iter = cageMice.iterator();
		while (iter.hasNext()){
			addColorForMouse((Mouse)iter.next(), colors, legendsByColor);
		}

	}
	
	
	private static void addColorForMouse(Mouse m, HashSet colors, HashMap legendsByColor){
		Color c = null;
		if (m != null){
			Vector cohorts = m.getCohorts();
			if (cohorts != null && ! cohorts.isEmpty()){
				Iterator iter = cohorts.iterator();
				while (iter.hasNext()){
					IDObjectGroup mc = (IDObjectGroup)iter.next();
					c = (Color) mc.get("IOG_COL", UIDef.OBJECT_DEFAULT_COLOR);
					if (c == null){
						c = CageColorManager.NULL_COLOR;
					}
					colors.add(c);
					manageLegend(c, mc.getBrowseName(), legendsByColor);
				}
			} else {
				colors.add(CageColorManager.NULL_COLOR);
			}
		}
		
	}
  	
        /**
         * True, because the colors depend on which cohorts the mice belong to.
         */
        public boolean hasVaryingColorColorCodes() {
            return true;
        }
        
	/**
	 * No fixed legend exists; legends are built per cage through manageLegend.
	 */
	public Color[] getColorsForDefaultLegend(){
		return null;
	}
	
	public String[] getStringsForDefaultLegend(){
		return null;
	}

	
}
