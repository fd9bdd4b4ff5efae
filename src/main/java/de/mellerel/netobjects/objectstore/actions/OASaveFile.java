/*
 * Writes the content bytes from the request's map to a server path, finishes the request, and may
 * then broadcast a command string to the request's group. The request is denied when path or
 * content is missing or the write fails, and in that case no command is sent.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.network.server.ServerPortal;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.tools.FileManager;

import java.util.HashMap;

import mausoleum.task.standards.StandardTask;
import mausoleum.util.PathStore;

/**
 * Speichert eine Datei auf dem Server und verteilt optional ein Kommando an die Gruppe.
 * 
 * @stereotype server-action
 */

public class OASaveFile extends OBRHAction {

  public OASaveFile() {
    super((byte) 37, 15);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    HashMap hm = (HashMap) or.ivObject;
    String group = or.ivGroup;
    String path = (String) hm.get("path");
    byte[] buff = (byte[]) hm.get("content");

    if (path != null && buff != null) {
      path = PathStore.checkForServerDirFilename(path);
      boolean res = false;
      // An empty content array is saved as an empty string instead of going through
      // saveBytesToFile.
      if (buff.length == 0) {
        res = FileManager.saveStringToFile(path, "");
      } else {
        res = FileManager.saveBytesToFile(path, buff);
      }
      if (res) {
        obrhs.finishRequest(or);
        String command = (String) hm.get("command");
        if (command != null) {

          // A change to the standard tasks reloads StandardTask for the group before the
          // broadcast. For the two named command prefixes, the last broadcast flag is true only
          // when the group is service; for any other command it is false.
          if (command.startsWith("COM_STANDARD_TASKS_CHANGED")) {
            StandardTask.init(group);
            ServerPortal.broadcastObjectToGroup(command, group, true, "service".equals(group));
          } else if (command.startsWith("COM_LIST_DEFS_CHANGED")) {
            ServerPortal.broadcastObjectToGroup(command, group, true, "service".equals(group));
          } else {
            ServerPortal.broadcastObjectToGroup(command, group, true, false);
          }

        }
        return;
      }
    }
    obrhs.denyRequest(or);
  }

}
