/*
 * Answers browse requests as a drill-down. Each result line is a label, a tab and the command that
 * opens the next level: groups, then a group's object types, then the objects of one type, then
 * one object's own lines. The command is the first "|"-separated field of or.ivObject, and
 * or.ivExtraObject optionally restricts the object types. The lines are returned in or.ivObject as
 * a String array.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.datalayer.dfa.IntermediaerHelfer;
import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.ObjectStore;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.tools.StringHelper;
import de.mellerel.netobjects.util.Log;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class OABrowse extends OBRHAction
{
	
	/**
	 * Command words, matched without regard to case.
	 */
	public static final String COM_OBJECT="object";
	public static final String COM_OBJECTLIST="objectlist";
	public static final String COM_OBJECTS="objects";
	public static final String COM_GROUPS="groups";

	

	public OABrowse()
	{
		super((byte) 33, 4);
	}

	public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
	{
		obrhs.denyOrFinish(or,handleBrowse(or));
	}
	

	
	
	/**
	 * Hier wird ein Teil des Browsing Protokollbereichs abgearbeitet.
	 */
	 private static boolean handleBrowse(ObjectRequest or)
		{
	        boolean finishIt=false;
	        Vector<String> resLines=new Vector<String>();

	        Vector v=StringHelper.splitStringByAny((String)or.ivObject,"|");
	        // A null set means every object type is allowed.
	        HashSet<Integer> wantedObjectTypes=(HashSet<Integer>)or.ivExtraObject;

			String com=(String)v.elementAt(0);


			// Lists all group names whatever the type filter, and replaces ivExtraObject with
			// getGroups(true); the filter was already read above, so this does not affect it.
			if(com.equalsIgnoreCase(COM_GROUPS))
			{
			  Enumeration en=DataLayer.cvDataLayer.getAllGroupnames(false);
			   while(en.hasMoreElements())
			   {
			    String groupName=(String)en.nextElement();
				resLines.add(groupName+"\t"+COM_OBJECTS+"|"+groupName);
			   }

	      	 Collections.sort(resLines,StringHelper.CASE_INSENSITIVE_COMPARER);
	         or.ivExtraObject=DataLayer.cvDataLayer.getGroups(true);
			 finishIt=finishBrowse(or,resLines);
			}else
			{
		         if(com.equalsIgnoreCase(COM_OBJECTS))
				 {
				  // Example: "objects|G", where G has types 3 and 7 and the filter holds only 7,
				  // gives the single line "<label of 7> [count]\tobjectlist|G|7".
				  String group=(String)v.elementAt(1);
				  int[] typen=DataLayer.getTypen(group);
				  for(int i=0; i<typen.length; i++)
				  {
				  		Integer key=new Integer(typen[i]);
				  		if(wantedObjectTypes==null || wantedObjectTypes.contains(key))
				  		{
					    resLines.add(IDObject.getASCIILabelForType(key.intValue())+" ["+IntermediaerHelfer.getActualObjectCount(group, typen[i])+"]"+
				         "\t"+COM_OBJECTLIST+"|"+group+"|"+key.intValue());
				  		}
				  }
		         Collections.sort(resLines);
			     finishIt=finishBrowse(or,resLines);
				 }else
				 {
		            if(com.equalsIgnoreCase(COM_OBJECTLIST))
				     {
					  // A bad type number or a missing field is logged, and the lines collected so
					  // far, possibly none, are still returned as success.
					  try
					  {
							String group=(String)v.elementAt(1);
						    String typIS=(String)v.elementAt(2);
							Integer objectType=new Integer(typIS);
							if(wantedObjectTypes==null || wantedObjectTypes.contains(objectType))
							{
						     Vector<IDObject> aov=ObjectStore.getActualObjects(Integer.parseInt(typIS),group);
						     if(aov!=null)
						     {
						       Iterator iterator=aov.iterator();
						       while(iterator.hasNext())
						       {
							    IDObject obi=(IDObject)iterator.next();
							    resLines.add(obi.getBrowseName()+"\t"+COM_OBJECT+"|"+group+"|"+typIS+"|"+obi.getID());
						       }
						     }
							}
								Collections.sort(resLines);
					  }catch(Throwable ex)
					  {
						Log.error("Problem bei BROWSE[objectlist]",ex,OABrowse.class);
		      		  }
			          finishIt=finishBrowse(or,resLines);
				     }else
					 {
		               // Expects "object|group|type|id"; the object itself adds its lines, passing
		               // on the type filter.
		               if(com.equalsIgnoreCase(COM_OBJECT))
				       {
						try
						{
							String group=(String)v.elementAt(1);
							String typIS=(String)v.elementAt(2);
							String idLS=(String)v.elementAt(3);
							Integer objectType=new Integer(typIS);
							if(wantedObjectTypes==null || wantedObjectTypes.contains(objectType))
							{
		        			 IDObject obi=ObjectStore.getObjectDeadOrAlive(Integer.parseInt(typIS),Long.parseLong(idLS),group,null,false);
							 if(obi!=null)
							  obi.addBrowserLines(resLines,group, wantedObjectTypes);
							}
	
						}catch(Exception ex){Log.error("Problem bei BROWSE[object]",ex,OABrowse.class);}
			            finishIt=finishBrowse(or,resLines);
				       }
					   
				 }
			}
			}
		// Stays false only for an unrecognised command, which handle then denies.
		return finishIt;
	}


/**
	 * Belegt das ObjectRequest mit dem Ergebnis der Browse-Anfrage...
	 */
	 private static boolean finishBrowse(ObjectRequest or, Vector<String> lines)
	 {
	     // Copies the lines into a String array that replaces or.ivObject; always reports success.
	     String[] preres=new String[lines.size()];
	     for(int i=0; i<lines.size(); i++) preres[i]=lines.elementAt(i);
		 or.ivObject=preres;
		
		 return true;
	 }
	 
	 



}
