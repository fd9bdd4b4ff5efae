package mausoleum.example;

import de.mellerel.netobjects.objectstore.IDObject;
import de.mellerel.netobjects.objectstore.IDObjectXMLHandler;
import de.mellerel.netobjects.objectstore.ObjectStore;

import java.awt.Color;
import java.util.Date;
import java.util.Enumeration;

import mausoleum.cage.Cage;
import mausoleum.cage.CageManager;
import mausoleum.cage.colors.CageColorManager;
import mausoleum.gui.ColorManager;
import mausoleum.line.Line;
import mausoleum.main.MausoleumClient;
import mausoleum.main.ProcessDefinition;
import mausoleum.mouse.Mouse;
import mausoleum.visit.Visit;

/**
 * The README's client-side example: plays a client after a user's login in group "lab". It
 * takes a few objects as the server sends them (XML lines), starts the cage colour modes, picks
 * another mode in the rack frame's combo and prints each cage's colours and the mode's tooltip.
 */
public class ClientExample
{
  static final long DAY = 86400000L;

  /**
   * Stores the object's XML line as the client reads it from the server.
   */
  static IDObject received(IDObject aObject, long aID, Object... aKeyValues) throws Exception
  {
    aObject.set("IDO_GROUP", "lab");
    aObject.setLong("IDO_ID", aID);
    for (int i = 0; i < aKeyValues.length; i += 2) aObject.set((String) aKeyValues[i], aKeyValues[i + 1]);
    aObject.commit(true);
    IDObject got = IDObjectXMLHandler.initObjectFromXMLString(IDObjectXMLHandler.getXMLString(aObject), "lab", null);
    ObjectStore.putObject(got);
    return got;
  }

  static Visit visit(long aMouse)
  {
    Visit v = new Visit();
    v.ivMouseID = aMouse;
    v.ivStartDate = new Date(System.currentTimeMillis() - DAY);
    return v;
  }

  /**
   * The client after the login: a line, a breeding pair in cage 1, two young in cage 2, an empty
   * cage 3.
   */
  public static void login() throws Exception
  {
    ProcessDefinition.setRole(ProcessDefinition.CLIENT);
    MausoleumClient.cvUserMode = 100;
    MausoleumClient.cvGroup = "lab";
    long now = System.currentTimeMillis();
    received(new Line(), 1, "LIN_NAME", "Albino", "LIN_COLOR", Color.blue);
    received(new Mouse(), 1, "MOS_SEX", 1, "MOS_SEXACTIVE", true, "MOS_EARTAG", 1, "MOS_LINE", 1L, "MOS_BIRTHDATE", new Date(now - 120 * DAY));
    received(new Mouse(), 2, "MOS_SEX", 2, "MOS_SEXACTIVE", true, "MOS_EARTAG", 2, "MOS_BIRTHDATE", new Date(now - 100 * DAY));
    received(new Mouse(), 3, "MOS_SEX", 2, "MOS_MOTHER", 2L, "MOS_BIRTHDATE", new Date(now - 20 * DAY));
    received(new Mouse(), 4, "MOS_SEX", 1, "MOS_MOTHER", 2L, "MOS_BIRTHDATE", new Date(now - 20 * DAY));
    received(new Cage(), 1, "CAG_VISIT", new Visit[] { visit(1), visit(2) });
    received(new Cage(), 2, "CAG_VISIT", new Visit[] { visit(3), visit(4) });
    received(new Cage(), 3, "CAG_FLAG", Character.valueOf('A'));
    CageManager.init();
  }

  static void printCages(String aTitle)
  {
    int mode = mausoleum.main.DefaultManager.getCageDisplayMode();
    System.out.println(aTitle + ": mode " + mode + " (" + CageColorManager.getName(mode) + ")");
    for (Enumeration en = CageManager.cvInstance.getActualObjectEnumerationAllGroups(); en.hasMoreElements();)
    {
      Cage c = (Cage) en.nextElement();
      StringBuilder sb = new StringBuilder();
      for (int i = 0; c.ivColors != null && i < c.ivColors.length; i++)
        sb.append(' ').append(c.ivColors[i] == null ? "none" : ColorManager.getHTMLColorString(c.ivColors[i]));
      System.out.println("  " + c.getBrowseName() + " (" + c.getNumberOfMice() + " mice):" + (sb.length() == 0 ? " none" : sb));
    }
  }

  public static void main(String[] args) throws Exception
  {
    login();
    CageColorManager.startUpClient1();
    CageColorManager.startUpClient2();
    printCages("After start");
    CageColorManager.cvColormodeComboRackFrame.setSelectedItem(CageColorManager.getName(CageColorManager.CAGE_DISPLAY_MATING));
    CageColorManager.modeSelected(true);
    printCages("Rack frame combo set to " + CageColorManager.cvColormodeComboRackFrame.getSelectedItem());
    System.out.println("Tooltip: " + CageColorManager.getToolTip(CageColorManager.CAGE_DISPLAY_MATING));
  }
}
