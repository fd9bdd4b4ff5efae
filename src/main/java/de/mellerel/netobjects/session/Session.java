package de.mellerel.netobjects.session;

import de.mellerel.netobjects.objectstore.CommandManagerExecutive;
import de.mellerel.netobjects.objectstore.DoObject;
import de.mellerel.netobjects.objectstore.IDObject;

import java.util.Date;
import java.util.HashSet;
import java.util.Stack;
import java.util.Vector;

import mausoleum.helper.Zeile;

/**
 * Session mit Befehlsprotokoll und Undo/Redo-Stapeln.
 *
 */
public class Session extends IDObject
{
    // ====================================================================================
    // ====================================================================================
    // STATICs
    /*
     SES_USER : userID
     SES_ADRESS : String
     SES_COMMAND : Vector<String>
     */
    public static final long serialVersionUID = -9083185963290878852L;
    
    /** Prefix for special Session attributes
     */
    public static final String SES_PREFIX = "SES_";
    
	/** Name for the user ID
	 * 
	 *  This property simply names an attribute that contains the user's ID.
	 *  The attribute value is a long.
	 */
	public static final String USERID = SES_PREFIX + "USER";
	
	/** Name for the network address of the connected client
	 * 
	 *  This property simply names an attribute that contains the network address of
	 *  the client's computer. The attribute is a String.
	 */
	public static final String NETADDRESS = SES_PREFIX + "ADRESS";
	/** Name of the command log list
	 * 
	 *  This property simply names an attribute that contains a Vector in which the
	 *  string-based commands of the session are logged.
	 */
	public static final String COMMANDS = SES_PREFIX + "COMMAND";

    /**
     * Pairs of attribute name and value type class name.
     */
    public static final String[] ATTRIBUTES_SES = new String[] { USERID, Long.class.getName(), NETADDRESS, String.class.getName(), COMMANDS, Vector.class.getName() };
    /**
     * Liefert eine Liste der Attribute.
     */
    public static final String[] ORDERED_ATTRIBUTES = new String[] {
                "IDO_ID",
                "IDO_START_DATE",
                "IDO_END_DATE",
                "IDO_VERSION",
                "IDO_UNIQUELONG",
                "IDO_VISIBLE",
                "IDO_NEVER_EXISTED",
                "IDO_OGROUP",
                "IDO_FKEY",
                "IDO_DOK",
                "IDO_SERVID",
                "IDO_UGROUPS",
                "IDO_UGROUPIDS",
                "IDO_SUBTYP",
                USERID,
                NETADDRESS,
                COMMANDS, };
            // ====================================================================================
	public void addToLog(Zeile newCommands, String objectGroup, long millis)
	{
	    // The log vector is created on first use and stored, so later calls append to the same
	    // list.
	    Vector commandsSoFar = getVector( Session.COMMANDS );
	    if ( commandsSoFar == null )
	    {
	        commandsSoFar = new Vector();
	        set( Session.COMMANDS, commandsSoFar );
	    }
	    
	    String group = getGroup();
	    // the following marker tags operations that affect other groups than the
	    // enclosing session
	    String milliPre = null;
	    // Commands on an object of another group carry that group in the prefix. For example,
	    // millis 1000 and group "B" give "[1000|B]"; otherwise "[1000]".
	    if ( objectGroup != null && objectGroup.equals( group ) == false )
	        milliPre = new StringBuffer( "[" ).append( millis ).append( "|" ).append( objectGroup ).append( "]" ).toString();
	    else
	        milliPre = new StringBuffer( "[" ).append( millis ).append( "]" ).toString();
	    for ( int i = 0; i < newCommands.size(); ++i )
	    {
	        // Entries for which getStringNONEmpty returns null are skipped and not logged.
	        String command = newCommands.getStringNONEmpty( i, null );
	        if ( command != null )
	        {
	            // Each command passes through checkServiceRoomTag before the prefix is added.
	            command = CommandManagerExecutive.checkServiceRoomTag( command, null );
	            commandsSoFar.add( milliPre + command );
	        }
	    }
	}
	// ====================================================================================
	// ====================================================================================
	// DYNAMICs
	private final transient Stack ivUndoStack = new Stack();
	private final transient Stack ivRedoStack = new Stack();
	public transient boolean ivIsServiceSession = false;
	public transient long ivServiceRoomID = 0;
	public transient HashSet ivGroupNames = null;
	
    public String getName ( String nullval )
    {
        // Always returns the given fallback; a session has no name of its own.
        return nullval;
    }
    // ====================================================================================
    public String getName ( )
    {
        return null;
    }
    // ====================================================================================
	public String getBrowseName()
	{
		// For example, ID 42 gives "Session 42".
		return new StringBuffer("Session ").append(getID()).toString();
	}
	// ====================================================================================
	public void addBrowserLines(Vector target, String group, HashSet wantedObjectTypes)
	{
		super.addBrowserLines(target, group, wantedObjectTypes);
		// A user ID of 0 counts as absent and produces no line.
		long l = getLong(USERID, 0L);
		if(l != 0)
			target.add(new StringBuffer("User\tobject|").append(group).append("|").append(6).append("|").append(l).toString());
		String s = getString(NETADDRESS, null);
		if(s != null)
			target.add(new StringBuffer("Net address = ").append(s).toString());
		Vector v = (Vector)get(COMMANDS);
		if(v != null)
			target.add(new StringBuffer("Commands = ").append(v.size()).toString());
	}
	// ====================================================================================
	// ====================================================================================
	// Undo/Redo-Move in einer Session-Method:
	
	private static final int MAX_UNDO = 20;
	
	// --------------------------------------------------------------
    public boolean isUndoPossible()
    {
        return ( ivUndoStack.isEmpty() == false );
    }
    // --------------------------------------------------------------
    public DoObject getUndo()
    {
        // Undo moves the entry onto the redo stack, so a later getRedo returns it. Returns null
        // when there is nothing to undo.
        if ( ivUndoStack.isEmpty() )
            return null;
        DoObject doob = (DoObject) ivUndoStack.pop();
        ivRedoStack.push( doob );
        return doob;
    }
    // --------------------------------------------------------------
    public boolean isRedoPossible()
    {
        return ( ivRedoStack.isEmpty() == false );
    }
    // --------------------------------------------------------------
    public DoObject getRedo()
    {
        // Mirror of getUndo: a redone entry goes back onto the undo stack.
        if ( ivRedoStack.isEmpty() )
            return null;
        DoObject doob = (DoObject) ivRedoStack.pop();
        ivUndoStack.push( doob );
        return doob;
    }
    // --------------------------------------------------------------
    public void checkForObjectCollision( DoObject doo, Session actingSession )
    {
        // Only another session's change invalidates this session's history; its own actions never
        // prune its stacks.
        if ( actingSession != this )
        {
            adjustStackForCollision( ivUndoStack, doo );
            adjustStackForCollision( ivRedoStack, doo );
        }
    }
    // --------------------------------------------------------------
    public void addToUndo( DoObject doob )
    {
        // Trims from the bottom until fewer than MAX_UNDO (20) entries remain, then pushes, so the
        // stack holds at most 20. With 20 entries, the oldest is dropped and the push brings it
        // back to 20.
        while ( ivUndoStack.size() >= MAX_UNDO )
            ivUndoStack.removeElementAt( 0 );
        ivUndoStack.push( doob );
    }
    // --------------------------------------------------------------
    public void clearRedoStack()
    {
        ivRedoStack.clear();
    }
    public void clearBothStacks()
    {
        ivUndoStack.clear();
        ivRedoStack.clear();
    }
    // --------------------------------------------------------------
    public boolean liesWithinSessionTime( long millis )
    {
        // Bounds are inclusive; a missing start or end date leaves that side open.
        Date d = getDate( "IDO_START_DATE" );
        if ( d != null && millis < d.getTime() )
            return false;
        d = getDate( "IDO_END_DATE" );
        if ( d != null && millis > d.getTime() )
            return false;
        return true;
    }
    // --------------------------------------------------------------
    private void adjustStackForCollision( Stack stack, DoObject doo )
    {
        if ( stack.isEmpty() == false )
        {
            // Scans from the top, so i is the topmost entry touching the same objects. Removing
            // index 0 i+1 times drops it and everything older. With 5 entries and a hit at index
            // 2, only the former indices 3 and 4 remain.
            for ( int i = stack.size() - 1; i >= 0; --i )
            {
                DoObject sdoo = (DoObject) stack.elementAt( i );
                if ( sdoo.containsSameTouchedObjects( doo ) )
                {
                    // drop the colliding entry and everything below it
                    for ( int j = 0; j <= i; ++j )
                        stack.removeElementAt( 0 );
                    break;
                }
            }
        }
    }
    // --------------------------------------------------------------
    
}
