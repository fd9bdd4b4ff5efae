/*
 * Builds a temporary list of objects whose index number falls in a requested range, working in the
 * background, and lets a client follow or release that list by ticket. handle dispatches four
 * commands. NEW creates a holder that registers itself in ALL_HOLDERS and starts its own thread.
 * That thread's run walks the groups and feeds their indices to a TCHIndexChecker, which adds
 * matching objects to the shared ivObjects vector. REFRESH, GET_TEMP_INFO and RELEASE look up the
 * holder by ticket. A static sweeper thread drops finished holders that have not been refreshed
 * recently.
 */
package de.mellerel.netobjects.objectstore;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.datalayer.dfa.IntermediaerHelfer;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.util.Log;
import de.mellerel.netobjects.util.MilliSpender;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import mausoleum.helper.Zeile;
import mausoleum.helper.ZeileAbstr;
import mausoleum.objectstore.IndexChecker;

public class TempCollectionHolder implements Runnable {

	/**
	 * Registry of live holders keyed by ticket; every access in this class happens while holding
	 * MUTEX.
	 */
	private static final HashMap<String, TempCollectionHolder> ALL_HOLDERS = new HashMap<String, TempCollectionHolder>();

	public final static long LOCK_REFRESH_TIME = 60 * 1000;
	/**
	 * Used both as the sweeper's sleep period and as the maximum age of the last refresh: 10 * 60
	 * * 1000 = 600000 ms.
	 */
	public final static long LOCK_CHECK_TIME = 10 * 60 * 1000;

	
	/**
	 * Command words compared with or.ivObject in handle; the ticket travels in or.ivExtraObject.
	 */
	public final static String COM_NEW = "NEW";
	public final static String COM_REFRESH = "REFRESH";
	public final static String COM_RELEASE = "RELASE";
	public final static String COM_GET_TEMP_INFO = "GET_TEMP_INFO";

	
	private final static String MUTEX = "TCR_MUTEX";
	
	private static final Vector<TempCollectionHolder> CHECK_VEC = new Vector<TempCollectionHolder>();
	
	static
	{
		// The sweeper runs forever and wakes every LOCK_CHECK_TIME; an interrupted sleep just
		// makes the check run early.
		Thread t = new Thread(new Runnable() {
			

			public void run() {
				while(true)
				{
					try{
						Thread.sleep(LOCK_CHECK_TIME);
					}catch(Exception ex)
					{}
					
					synchronized (MUTEX) {
						if(!ALL_HOLDERS.isEmpty())
						try
						{
							// A sweep at t = 900000 ms gives minimum 300000, so a finished holder
							// last refreshed at 200000 is removed and one refreshed at 400000
							// stays; unfinished holders are never swept.
							long minimum = System.currentTimeMillis()-LOCK_CHECK_TIME;
							CHECK_VEC.clear();
							Iterator iterator = ALL_HOLDERS.values().iterator();
							while(iterator.hasNext())
							{
								TempCollectionHolder tch = (TempCollectionHolder)iterator.next();
								if(tch.ivCollectionfinished && tch.ivLastLockMillis<minimum)
								{
									// Dann entfernen wir...
									CHECK_VEC.add(tch);					
								}
							}
							
							// Removal runs as a second pass because removing from ALL_HOLDERS
							// while iterating its values view would throw
							// ConcurrentModificationException.
							iterator = CHECK_VEC.iterator();
							while(iterator.hasNext())
							{
								TempCollectionHolder tch = (TempCollectionHolder)iterator.next();
								tch.ivObjects.clear();
								ALL_HOLDERS.remove(tch.ivTicket);					
							}						
						}catch(Exception ex)
						{
							//ist wirklich egal
							
						}
					}
				}
			}
			
		});
		
		t.start();
	}
	
	/**
	 * Each helper's boolean decides between finish and deny, and unknown commands are denied; NEW
	 * and GET_TEMP_INFO return their result in or.ivObject.
	 */
	public static void handle(ObjectRequest or, ObjectRequestHandlerServer orhs) {
		if(COM_NEW.equals(or.ivObject))
			orhs.denyOrFinish(or, createNewHolder(or));
		else if(COM_REFRESH.equals(or.ivObject))
			orhs.denyOrFinish(or, refreshLock((String)or.ivExtraObject));
		else if(COM_RELEASE.equals(or.ivObject))
			orhs.denyOrFinish(or, removeHolder((String)or.ivExtraObject));			
		else if(COM_GET_TEMP_INFO.equals(or.ivObject))
			orhs.denyOrFinish(or, getHolderInfo(or, (String)or.ivExtraObject));
		else
			orhs.denyRequest(or);
		
	}
	
	public static boolean createNewHolder(ObjectRequest or) {
		String def = (String) or.ivExtraObject;
		Log.debug("createNewHolder definition: "+ def, TempCollectionHolder.class);
		
		
		// The constructor registers the holder before the thread starts, so the returned ticket
		// can be refreshed or queried at once.
		TempCollectionHolder tch = new TempCollectionHolder(def);
		
		Thread t = new Thread(tch);
		t.start();
		
		or.ivObject = tch.ivTicket;
		return true;	
	}

	/**
	 * Marks the holder as recently used so the sweeper keeps it; returns false for an unknown or
	 * already removed ticket.
	 */
	private static boolean refreshLock(String ticket)
	{
		Log.debug("refreshLock: ticket "+ ticket, TempCollectionHolder.class);
		synchronized (MUTEX) {
			TempCollectionHolder tch = ALL_HOLDERS.get(ticket);
			if(tch != null)
			{
				tch.ivLastLockMillis = System.currentTimeMillis();
				return true;
			}
		return false;
		}	
	}

	/**
	 * Stops the group walk and detaches the checker so later checkIndex calls add nothing, then
	 * empties and unregisters the holder.
	 */
	private static boolean removeHolder(String ticket)
	{
		Log.debug("releaseLock: ticket "+ ticket, TempCollectionHolder.class);
		synchronized (MUTEX) {
			TempCollectionHolder tch = ALL_HOLDERS.get(ticket);
			if(tch != null)
			{
				tch.ivShouldRun=false;
				if(tch.ivChecker != null)
				{
					tch.ivChecker.ivSammler=null;
					tch.ivChecker.ivGroup=null;
					tch.ivChecker.ivShouldRun=false;
					tch.ivChecker=null;
				}
				tch.ivObjects.clear();
				ALL_HOLDERS.remove(ticket);
				return true;
			}
		return false;
		}	
	}

	private static boolean getHolderInfo(ObjectRequest or, String ticket)
	{
		Log.debug("getHolderInfo: ticket "+ ticket, TempCollectionHolder.class);
		
		synchronized (MUTEX) {
			TempCollectionHolder tch = ALL_HOLDERS.get(ticket);
			if(tch != null)
			{
				or.ivObject = tch.getInfo();
				return true;
			}
		return false;
		}	
	}
	
	public static TempCollectionHolder getHolder(String ticket)
	{
		synchronized (MUTEX) {
		return ALL_HOLDERS.get(ticket);
		}	
	}
	
	public final String ivDefinition;
	public final String ivTicket;
	
	/**
	 * Filled by the checker on the scan thread while getInfo and the sweeper read or clear it from
	 * other threads; Vector synchronizes each call.
	 */
	public final Vector<IDObject> ivObjects=new Vector<IDObject>(5000);
	public long ivLastLockMillis = System.currentTimeMillis();
	
	public boolean ivCollectionfinished = false;
	public boolean ivShouldRun = true;
	public String ivCurrentGroup = "?";
	
	
	public TCHIndexChecker ivChecker=null;
	
	
	private TempCollectionHolder(String origLine) {
		ivTicket = "TCH_"+ MilliSpender.getMillis();
		ivDefinition = origLine;
		
		synchronized (MUTEX) {
		ALL_HOLDERS.put(ivTicket, this);
		}
	}
	
	public void run() {
		
		// A definition "G1|100|200" gives group G1 and range 100..200; when no group comes back,
		// every group from the data layer is scanned.
		Zeile z = new Zeile(ivDefinition, '|');
		String group = z.getStringNONEmpty(0, null);
		int start = z.getInt(1, -1);
		int end = z.getInt(2, -1);

		// Without both bounds no checker is made, yet the holder is still marked finished with no
		// objects.
		if(start!=-1 && end!=-1)
		{
		// removeHolder may clear ivChecker from another thread; this run keeps its own reference
		TCHIndexChecker checker = ivChecker = new TCHIndexChecker(start, end, ivObjects);

		
		String[] groups = group != null ? new String[] {group} : DataLayer.cvDataLayer.getGroupStringArray(true);
		
		if(groups != null)
		{
			for(int i = 0; i < groups.length; i++)
			{
				String groupName = groups[i];
				// Checked once per group, so a release stops the walk at the next group; the
				// checker's own flag covers the group in progress.
				if(ivShouldRun)
					if (!"service".equals(groupName))
					{
						ivCurrentGroup = groupName;

						Log.debug("createNewHolder check group: " + groupName,
								TempCollectionHolder.class);
						checker.ivGroup = groupName;
						IntermediaerHelfer.giveIndicesToChecker(checker,
								groupName);
					}
			}
		}
		
		if(ivChecker != null)
		{
			checker.ivSammler=null;
			checker.ivGroup=null;
			ivChecker=null;
		}
		}
	
		ivCollectionfinished=true;
	}

	
	/**
	 * Called once per index entry; keeps objects whose number in column END_COL lies in the
	 * inclusive range.
	 */
	public static class TCHIndexChecker implements IndexChecker
	{
		private final static int END_COL = IntermediaerHelfer.getEndCol();
		
		private int ivStart, ivEnd;
		private Vector<IDObject> ivSammler;
		private String ivGroup;
		public boolean ivShouldRun = true;
		
		/**
		 * Bounds are normalised, so (200, 100) and (100, 200) both give 100..200.
		 */
		public TCHIndexChecker(int start, int end, Vector<IDObject> sammler) {
			if(start<end)
			{
				ivStart = start; ivEnd = end;
			}else				
			{
				ivStart = end; ivEnd = start;
			}
			ivSammler = sammler;
				
		}
		
		public void checkIndex(Long objectID, String definition) {
			if(ivShouldRun)
			{
			// A missing or unreadable number gives Integer.MIN_VALUE and is skipped; with
			// 100..200, 150 is kept while 99 and 201 are not.
			int isnr = ZeileAbstr.getInt(definition, IntermediaerHelfer.getIndexSeparator(), END_COL, Integer.MIN_VALUE);
			if(isnr ==Integer.MIN_VALUE || isnr < ivStart || isnr > ivEnd)
				return;
			
			IDObject ido = ObjectStore.getObjectDeadOrAlive(1, objectID.longValue(), ivGroup, null, false);
			Vector<IDObject> sammler = ivSammler; // removeHolder may clear it meanwhile
			if(ido !=null && sammler!=null)
				sammler.add(ido);
			}
		}
	}
	
	/**
	 * Serializable progress snapshot for the client; ivFoundMice is the size of ivObjects at the
	 * moment of the call.
	 */
	public static class TempCollectionHolderInfo implements Serializable
	{

		private static final long serialVersionUID = 1183183667;
		
		public String ivCurrentGroup = "?";
		public int ivFoundMice = 0;
		public boolean ivCollectionFinished = false;
		
		public TempCollectionHolderInfo() {
			super();
		}
		
		public TempCollectionHolderInfo(String group, int foundMice, boolean finished) {
			super();
			ivCurrentGroup = group;
			ivFoundMice = foundMice;
			ivCollectionFinished = finished;
		}
		
	}
	public TempCollectionHolderInfo getInfo() {
		return new TempCollectionHolderInfo(this.ivCurrentGroup, this.ivObjects.size(), ivCollectionfinished);
	}
	
}
