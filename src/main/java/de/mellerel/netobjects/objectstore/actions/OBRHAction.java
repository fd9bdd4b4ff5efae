/*
 * Keeps a table of server actions indexed by their one-byte code. It fills the table by creating
 * an instance of every OA* class found beside this class, whether in a jar or in a class folder.
 * Each constructor enters itself, so registerAll only has to create instances, and getAction then
 * looks a code up when a request is dispatched.
 */
package de.mellerel.netobjects.objectstore.actions;

import de.mellerel.netobjects.objectstore.ObjectRequest;
import de.mellerel.netobjects.objectstore.requesthandler.ObjectRequestHandlerServer;
import de.mellerel.netobjects.util.Log;

import java.io.File;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.stream.Stream;

/**
 * A server action: answers the requests with its action code. Each instance enters itself into
 * the registry by code when made. The mask is the set of connection states that may send the
 * action (ObjectRequestHandlerServer.getStateBit); mask 0 lets every state through.
 */
public abstract class OBRHAction
{
  /**
   * There are 256 slots, one per unsigned byte value; a null slot means no action for that code,
   * and the dispatcher denies such a request.
   */
  private static final OBRHAction[] REGISTRY = new OBRHAction[256];

  public final byte ivCode;
  public final int ivMask;

  public OBRHAction(byte aCode, int aMask)
  {
    ivCode = aCode;
    ivMask = aMask;
    // This runs before the subclass constructor's own body, so the entry is visible to getAction
    // before the subclass's fields are set.
    enterAdditional(this, aCode);
  }

  public abstract void handle(ObjectRequest or, ObjectRequestHandlerServer obrhs) throws Exception;

  /**
   * Lets the action answer a further code as well; a later entry replaces an earlier one.
   */
  public static synchronized void enterAdditional(OBRHAction aAction, byte aCode)
  {
    // The & 0xff maps negative bytes to 128..255, so (byte) -1 lands in slot 255 instead of giving
    // a negative index.
    REGISTRY[aCode & 0xff] = aAction;
  }

  public static synchronized OBRHAction getAction(byte aCode)
  {
    return REGISTRY[aCode & 0xff];
  }

  /**
   * Makes one instance of every OA* class of this package, in the order of their names. So
   * OACommandUndoRedo comes after OACommand and is the one that answers code 6.
   */
  public static void registerAll() throws Exception
  {
    URI where = OBRHAction.class.getProtectionDomain().getCodeSource().getLocation().toURI();
    String pkg = OBRHAction.class.getPackage().getName().replace('.', '/');
    TreeSet names = new TreeSet();
    // A jar location is a regular file and is opened as a zip file system; a class folder is read
    // through the default file system.
    FileSystem jar = new File(where).isFile() ? FileSystems.newFileSystem(Paths.get(where), (ClassLoader) null) : null;
    Path dir = jar != null ? jar.getPath(pkg) : Paths.get(where).resolve(pkg);
    try (Stream<Path> files = Files.list(dir))
    {
      files.forEach(p -> {
        String n = p.getFileName().toString();
        // Keeps only top-level classes, since $ marks nested and anonymous ones, and strips the
        // six-character ".class" suffix.
        if (n.startsWith("OA") && n.endsWith(".class") && n.indexOf('$') == -1) names.add(n.substring(0, n.length() - 6));
      });
    }
    finally
    {
      // The zip file system is closed only after the listing, because the paths in dir belong to
      // it.
      if (jar != null) jar.close();
    }
    for (Iterator it = names.iterator(); it.hasNext();)
      Class.forName(OBRHAction.class.getPackage().getName() + "." + it.next()).getDeclaredConstructor().newInstance();
    Log.log(names.size() + " actions registered", OBRHAction.class);
  }
}
