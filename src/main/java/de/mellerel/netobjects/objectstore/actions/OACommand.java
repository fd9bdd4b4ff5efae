/*
 * Passes a command request on to CommandManager along with the connection's session and
 * communicator; a missing object or group is answered with a short message in or.ivObject and a
 * denial.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.CommandManager;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;

public class OACommand extends OBRHAction
{

	public OACommand()
	{
		super((byte) 6, 8);
	}

    
	    public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs)
	    {
		  boolean finishIt=false;
		  if(or.ivObject==null)
		  {
			or.ivObject="\n<no object specified>\n";
		  }else
		  if(or.ivGroup==null)
		  {
			or.ivObject="\n<no group specified>\n";
		  }else
		  {
			// Jetzt die Anfrage weiterreichen...
	        finishIt=CommandManager.INSTANCE.handleCommand(or, obrhs.ivSession, obrhs.ivCommunicator);
		  }

		  // A true result gets no reply from here; only false leads to a denial.
		  if(!finishIt)
			obrhs.denyOrFinish(or,false);
	    }

}
