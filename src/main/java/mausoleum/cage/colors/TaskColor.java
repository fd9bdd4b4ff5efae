/*
 * Colours every cage, empty ones included, from TaskCounter's task lists. The two shared instances
 * differ only in whether a green colour for done tasks is offered; the one without it also leaves
 * green out of its legend.
 */
package mausoleum.cage.colors;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

import mausoleum.cage.Cage;
import mausoleum.task.TaskCounter;

/**
 * The cage's tasks (TaskCounter): red while one is open; with done tasks shown, green when all
 * are done.
 */
public class TaskColor extends ColorMode
{
  private static final Color[] TT_COLORS = { CageColorManager.UNDEFINED_COLOR, Color.red, Color.green };
  private static final String[] TT_STRINGS = { "TT_CC_NO_TASK", "TT_CC_OPEN_TASK", "TT_CC_DONE_TASK" };

  public static final TaskColor INSTANCE_MIT_FERTIG = new TaskColor(true);
  public static final TaskColor INSTANCE_OHNE_FERTIG = new TaskColor(false);

  private final boolean ivWithDone;

  private TaskColor(boolean aWithDone)
  {
    ivWithDone = aWithDone;
  }

  public Color[] getCageColor(Cage cage, HashMap legendByColor, Vector cageMice, HashMap merker)
  {
    if (!TaskCounter.getTasks(cage, true, false).isEmpty()) return new Color[] { TT_COLORS[1] };
    // A non-empty getTasks(cage, true, false) always gives red. Only otherwise does the second
    // lookup run, giving green for the with-done instance when getTasks(cage, false, true) is
    // non-empty, and UNDEFINED_COLOR in every other case.
    return new Color[] { TT_COLORS[ivWithDone && !TaskCounter.getTasks(cage, false, true).isEmpty() ? 2 : 0] };
  }

  public boolean showColorsForEmptyCage() { return true; }

  public Color[] getColorsForDefaultLegend() { return ivWithDone ? TT_COLORS : new Color[] { TT_COLORS[0], TT_COLORS[1] }; }

  public String[] getStringsForDefaultLegend() { return getBabelisierteTooltips(ivWithDone ? TT_STRINGS : new String[] { TT_STRINGS[0], TT_STRINGS[1] }); }

  /**
   * The legend strings are already translated, so createHTML is told they are not keys.
   */
  public String getInnerTooltip() { return createHTML(getColorsForDefaultLegend(), getStringsForDefaultLegend(), false, 0); }

  public boolean hasVaryingColorColorCodes() { return false; }
}
