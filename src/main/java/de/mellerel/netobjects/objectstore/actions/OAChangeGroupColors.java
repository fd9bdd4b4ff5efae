/*
 * Hands the colour string in or.ivObject to GroupColorManager and always replies with success,
 * whatever that call did.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

import mausoleum.cage.colors.GroupColorManager;

public class OAChangeGroupColors extends OBRHAction {

	public OAChangeGroupColors() {
		super((byte) 60, 8);
	}

	public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
		GroupColorManager.groupColorsChange((String)or.ivObject);
		obrhs.denyOrFinish(or,true);
	}

}
