/*
 * Restores a group from a zip backup sent in the request: it creates the group, writes its data
 * files to disk, and then imports the objects listed in Backup.xml. The zip bytes are read twice.
 * The first pass writes .roi and .troi entries into the group's results path and writes .stxt and
 * docs entries into the group directory, recording each handled name. The second pass skips the
 * recorded names and parses Backup.xml line by line into objects that are assigned to the group
 * and saved through the data layer. The group directory is prepared and the group looked up
 * through ObjectPortal only after both passes, and only then is the request finished.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.datalayer.GroupFileManager;
import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.IDObjectXMLHandler;
import de.mellerel.netobjects.objectstore.ObjectPortal;
import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.tools.FileManager;
import de.mellerel.netobjects.tools.StringHelper;
import de.mellerel.netobjects.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import mausoleum.cage.Cage;
import mausoleum.datalayer.DataLayerMausoleum;

public class OARestoreGroup extends OBRHAction {

  public OARestoreGroup() {
    super((byte) 29, 4);
  }

  public void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) {
    // handleRESTOREGROUP catches its own exceptions, so this always ends in either a finish or a
    // denial.
    obrhs.denyOrFinish(or, handleRESTOREGROUP(or));
  }

  /**
   * Legt eine Gruppe neu an und stellt sie aus einem Zip-Backup wieder her.
   * 
   * @param or
   *          Der ObjectRequest mit dem Gruppennamen und den Zip-Daten
   */
  private boolean handleRESTOREGROUP(ObjectRequest or) {
    boolean finishIt = false;
    try {
      String groupName = (String) or.ivObject;
      // ivObject must be the group name and ivExtraObject the complete zip bytes; other types
      // raise a ClassCastException that the catch below turns into a false result.
      byte[] data = (byte[]) or.ivExtraObject;
      // If addGroup returns false, no zip entry is read and the method returns false, so the
      // request is denied.
      if (DataLayer.cvDataLayer.addGroup(groupName, null)) {
        Vector secondaryXMLFiles = new Vector();
        HashSet erledigte = new HashSet();
        // ERST ROIs & TROIs entpacken. Dann erst die XMLs!!
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new ByteArrayInputStream(data)));
        ZipEntry ze;
        ze = zis.getNextEntry();
        // First pass: data files are written before any XML is parsed, and erledigte collects
        // every entry name consumed here so the second pass can skip it.
        while (ze != null) {
          String zn = ze.getName();
          if (zn.endsWith(".roi")) {
            handleROI(ze, zis, groupName);
            erledigte.add(zn);
          } else if (zn.endsWith(".troi")) {
            handleROI(ze, zis, groupName);
            erledigte.add(zn);
          } else if (zn.endsWith(".stxt")) {
            handleNormalFile(ze, zis, groupName);
            erledigte.add(zn);
          } else if (zn.startsWith("docs/") || zn.startsWith("docs\\")) {
            handleNormalFile(ze, zis, groupName);
            erledigte.add(zn);
          }
          ze = zis.getNextEntry();
        }
        zis.close();
        // A new stream over the same bytes starts again at the first entry, because a
        // ZipInputStream cannot be rewound after the first pass.
        zis = new ZipInputStream(new ByteArrayInputStream(data));
        ze = zis.getNextEntry();
        while (ze != null) {
          String zn = ze.getName();
          if (!erledigte.contains(zn)) {
            // Only an entry named exactly Backup.xml at the zip root is imported as objects; other
            // .xml entries are only collected in secondaryXMLFiles.
            if (zn.equals("Backup.xml")) {
              handleXMLEntry(zis, groupName, (DataLayerMausoleum) DataLayer.cvDataLayer);
            } else if (zn.endsWith(".xml")) {
              secondaryXMLFiles.addElement(ze);
            }
          }
          ze = zis.getNextEntry();
        }
        zis.close();
        // These two steps run only after every entry has been handled, so the objects from
        // Backup.xml are already saved when the group is looked up.
        GroupFileManager.prepareGroupDir(groupName);
        ObjectPortal.lookForGroup(groupName);
        finishIt = true;
      }
    } catch (Exception e) {
      // Files and objects written before a failure stay in place, and so does the newly added
      // group; only the result turns false.
      Log.error("Problem bei handleRESTOREGROUP", e, this);
    }
    return finishIt;
  }

  /**
   * Handelt einen Eintrag, der eine Backup.xml enthaelt. Jede Objektzeile wird eingelesen, der Gruppe zugeordnet und gespeichert. Offene
   * Cages ohne Pseudo-ID bekommen ihre ID als Pseudo-ID.
   */
  private void handleXMLEntry(ZipInputStream zis, String groupname, DataLayerMausoleum dlfs) throws Exception {
    IDObject idu = null;
    // The reader wraps the zip stream directly, so reading stops at the end of the current entry.
    // The reader is never closed, because closing it would also close the zip stream that the
    // outer loop still reads.
    BufferedReader in = new BufferedReader(new InputStreamReader(zis));
    String line = in.readLine();
    while (line != null) {
      // A failing line is only printed, and the loop continues with the next line, so one bad
      // object does not stop the import of the rest.
      try {
        String tt = line.trim();
        if (tt.startsWith("<I")) {
          idu = IDObjectXMLHandler.initObjectFromXMLString(tt, groupname, dlfs);
          idu.set("IDO_GROUP", groupname);
          if (idu instanceof Cage) {
            Cage nc = (Cage) idu;
            // An open cage (one with no end date) whose pseudo ID is zero or negative gets its own
            // ID as its pseudo ID. For example, a cage with ID 4711 and pseudo ID 0 ends up with
            // pseudo ID 4711. The int cast keeps only the low 32 bits of the long ID.
            if (nc.get("IDO_END_DATE") == null && nc.getInt("CAG_PSEUDOID") <= 0) {
              nc.setInt("CAG_PSEUDOID", (int) nc.getID());
            }
          }
          idu.commit(true);
          dlfs.saveIDObject(idu);
        }
      } catch (Exception e) {
        System.out.println("Problem bei handleXMLEntry " + line + " -> " + e);
      }
      line = in.readLine();
    }
    // After this, the outer loop's next getNextEntry continues with the entry that follows
    // Backup.xml.
    zis.closeEntry();
  }

  /**
   * Entpackt ein ROI / TROI aus dem Zip und speicher es ab.
   */
  private static void handleROI(ZipEntry ze, ZipInputStream zis, String group) throws Exception {
    try {
      // readEntryData reads and closes the current entry; on a read error it returns null, and
      // then nothing is written.
      byte[] b = readEntryData(zis);
      if (b != null) {
        String dirname = GroupFileManager.getResultsPath(group);
        String destFilename = dirname + "/" + ze.getName();
        // The target must resolve inside the results path; an entry name such as ../x resolves
        // outside it and is skipped without writing.
        if (!isInsideDir(dirname, destFilename)) {
          System.out.println("Problem bei handleROI " + ze.getName());
          return;
        }
        FileManager.prepareDirs(dirname);
        try (FileOutputStream fos = new FileOutputStream(destFilename)) {
          fos.write(b);
          fos.flush();
        }
      }
    } catch (Exception e) {
      // Errors are only printed, so one failed file does not stop the remaining entries from being
      // restored.
      System.out.println("Problem bei handleROI " + e);
    }
  }

  /**
   * Entpackt ein ein regulaeres File aus dem Zip und speicher es ab im Verzeichnis der Gruppe.
   */
  private static void handleNormalFile(ZipEntry ze, ZipInputStream zis, String group) throws Exception {
    try {
      byte[] b = readEntryData(zis);
      if (b != null) {
        String dirname = GroupFileManager.getGroupDir(group);

        String filename = ze.getName();
        // Backslashes become forward slashes, so an entry named docs\a.pdf is written into the
        // docs folder inside the group directory.
        filename = StringHelper.gSub(filename, "\\", "/"); // backslash -> forward Slash
        String destFilename = dirname + "/" + filename;
        // Same containment rule as for ROI files, applied to the group directory instead of the
        // results path.
        if (!isInsideDir(dirname, destFilename)) {
          System.out.println("Problem bei handleROI " + filename);
          return;
        }
        // The parent directories of the target file are created first, which covers nested folders
        // below docs.
        FileManager.prepareDirsForFile(destFilename);
        try (FileOutputStream fos = new FileOutputStream(destFilename)) {
          fos.write(b);
          fos.flush();
        }
      }
    } catch (Exception e) {
      System.out.println("Problem bei handleROI " + e);
    }
  }

  /** Prueft, ob eine Zieldatei innerhalb des angegebenen Verzeichnisses liegt */
  private static boolean isInsideDir(String dirname, String destFilename) throws IOException {
    // Canonical paths resolve . and .. segments and symbolic links, so the comparison works on the
    // real locations.
    String base = new File(dirname).getCanonicalPath();
    String dest = new File(destFilename).getCanonicalPath();
    // A separator is appended to the base before the prefix test, so that a sibling such as
    // /data/groupA2 does not count as inside /data/groupA.
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    return dest.startsWith(prefix);
  }

  /** Lesen den gesamten Inhalt einer geoeffneten ZipEntry */
  private final static byte[] readEntryData(ZipInputStream zis) {
    int gel;
    byte[] buff = new byte[2048];
    ByteArrayOutputStream bos;
    byte[] b;
    boolean cont;
    try {
      bos = new ByteArrayOutputStream();
      cont = true;
      while (cont) {
        // read returns -1 at the end of the current entry, not at the end of the whole archive, so
        // the loop collects exactly one entry.
        gel = zis.read(buff, 0, 2048);
        if (gel == -1) {
          cont = false;
        } else {
          bos.write(buff, 0, gel);
        }
      }
      b = bos.toByteArray();
      bos.close();
      // Closing the entry leaves the stream positioned for the caller's next getNextEntry.
      zis.closeEntry();
      return b;
    } catch (Throwable e) {
      Log.error("Could not read ZipEntry", e, ObjectRequestHandlerServer.class);
    }
    return null;
  }

}
