/*
 * Keeps a map from group name to colour behind class-wide locks. init loads it from the stored
 * file; groupColorsChange replaces it from new text, and on the server also rewrites the file with
 * only the entries that parsed. Until either runs, every lookup returns null.
 */
package mausoleum.cage.colors;

import de.mellerel.netobjects.tools.FileManager;

import java.awt.Color;
import java.util.HashMap;

import mausoleum.gui.ColorManager;
import mausoleum.main.ProcessDefinition;
import mausoleum.util.PathStore;

/**
 * The groups' colours for the group colour mode: a text of "group=colour" entries separated by
 * '|' or line breaks (colours by name or "#rrggbb"). The server keeps the text in
 * groupcolors.txt of its file area, where clients read it.
 */
public class GroupColorManager
{
  private static HashMap cvColors = null;

  private static String getFile()
  {
    return PathStore.checkForServerDirFilename("groupcolors.txt");
  }

  /**
   * Takes the new colours (replacing all), and on the server stores them.
   */
  public static synchronized void groupColorsChange(String aColors)
  {
    StringBuilder kept = new StringBuilder();
    cvColors = parse(aColors, kept);
    if (ProcessDefinition.isServer()) FileManager.saveStringToFile(getFile(), kept.toString());
  }

  /**
   * Reads the stored colours (at the server's start).
   */
  public static synchronized void init()
  {
    cvColors = parse(FileManager.getStringFromFile(getFile()), new StringBuilder());
  }

  private static HashMap parse(String aColors, StringBuilder aKept)
  {
    HashMap colors = new HashMap();
    // Null text is treated as empty; entries split on '|' or line breaks.
    String[] entries = (aColors == null ? "" : aColors).split("[|\n]");
    for (int i = 0; i < entries.length; i++)
    {
      int eq = entries[i].indexOf('=');
      Color c = eq == -1 ? null : ColorManager.getColorFromString(entries[i].substring(eq + 1));
      // Entries without '=' or whose colour ColorManager returns null for are dropped: "A=red|B"
      // keeps A and drops B.
      if (c == null) continue;
      colors.put(entries[i].substring(0, eq).trim(), c);
      // The kept text holds one trimmed entry per line, so the stored file uses line breaks even
      // when the input used '|'. A repeated group keeps its last colour in the map but both lines
      // in the text.
      aKept.append(entries[i].trim()).append('\n');
    }
    return colors;
  }

  /**
   * The group's colour, null when it has none.
   */
  public static synchronized Color getColorForGroup(String aGroup)
  {
    return cvColors == null ? null : (Color) cvColors.get(aGroup);
  }
}
