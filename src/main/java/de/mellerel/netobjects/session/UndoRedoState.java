package de.mellerel.netobjects.session;

import java.io.Serializable;

/**
 * What the session can do after a change: ivU undo, ivR redo. Both false until set.
 */
public class UndoRedoState implements Serializable
{
	private static final long serialVersionUID = 1456564L;
	public boolean ivU = false;
	public boolean ivR = false;
}
