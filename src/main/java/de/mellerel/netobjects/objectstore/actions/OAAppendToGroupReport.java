/*
 * Appends Base64-decoded text from or.ivObject to the file named in or.ivExtraObject, inside the
 * requesting group's reports directory, and replies with the append result. Any exception along
 * the way is logged and the request is denied.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.datalayer.GroupFileManager;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.tools.Base64Manager;
import de.mellerel.netobjects.tools.FileManager;
import de.mellerel.netobjects.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Hier das Appenden eines Reports...
 */
public class OAAppendToGroupReport extends OBRHAction {

	public OAAppendToGroupReport() {
		super((byte) 30, 10);
	}

	public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
		boolean finishIt = false;
		try
		{
			String filename = (String)or.ivExtraObject;
			String content = Base64Manager.getDecodedString((String)or.ivObject);

			String reportsDir = GroupFileManager.getReportsDir(or.ivGroup);
			String path = reportsDir+"/"+filename;
			if(isInsideDir(reportsDir, path))
			{
				finishIt = FileManager.appendStringToServerFile(path, content);
			}
            
		}catch(Exception ex)
		{
			Log.error("Probleme beim Anhängen an Datei: "+ or, ex, this);			
		}
		obrhs.denyOrFinish(or, finishIt);
	}

	/**
	 * Compares canonical paths so ".." parts are resolved first. With reports dir /r, "a.txt"
	 * gives /r/a.txt and passes, while "../b.txt" gives /b.txt and is refused. The added separator
	 * keeps /rx from matching /r.
	 */
	private static boolean isInsideDir(String dir, String path) throws IOException {
		String base = new File(dir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}
}
