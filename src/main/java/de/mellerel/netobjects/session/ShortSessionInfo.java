/*
 * Captures a compact, serializable snapshot of a Session: its ID, its user ID, its start and end
 * times in epoch milliseconds, and the size of its command log. It is built either by reading
 * those attributes from a live Session or from values supplied directly.
 */
package de.mellerel.netobjects.session;

import java.io.Serializable;
import java.util.Date;

public class ShortSessionInfo implements Serializable
{
    private static final long serialVersionUID = 7890012063042284417L;

	public final long ivSessionID;
	public final long ivUserID;
	
	/**
	 * -1 stays in place when the session has no start or end date attribute.
	 */
	public long ivStartMillis = -1;
	public long ivEndMillis = -1;
	
	public int ivNumCommands = 0;
	
	public ShortSessionInfo( Session s )
	{
		ivSessionID = s.getID();
		ivUserID = s.getLong( Session.USERID );
		if ( s.get( "IDO_START_DATE" ) != null )
			ivStartMillis = ( (Date) s.get( "IDO_START_DATE" ) ).getTime();
		if ( s.get( "IDO_END_DATE" ) != null )
			ivEndMillis = ( (Date) s.get( "IDO_END_DATE" ) ).getTime();
		// A session without a command log vector keeps a command count of zero.
		if ( s.getVector( Session.COMMANDS ) != null )
			ivNumCommands = s.getVector( Session.COMMANDS ).size();
	}
	// --------------------------------------------------------------
	public ShortSessionInfo( long sessionID, long userID, long start, long end, int numc )
	{
		ivSessionID = sessionID;
		ivUserID = userID;
		ivStartMillis = start;
		ivEndMillis = end;
		ivNumCommands = numc;
	}
	// --------------------------------------------------------------
	public String toString()
	{
	    StringBuilder msb = new StringBuilder();
	    msb.append( "ShortInfo for Session: " ).append( ivSessionID ).append( "\n" );
	    msb.append( "  -> UserID:      " ).append( ivUserID ).append( "\n" );
	    msb.append( "  -> startMillis: " ).append( ivStartMillis ).append( "\n" );
	    msb.append( "  -> endMillis:   " ).append( ivEndMillis ).append( "\n" );
	    return msb.toString();
	}
	// --------------------------------------------------------------
}
