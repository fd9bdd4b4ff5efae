/*
 * Customises the generic DataLayer: id numbering for type 12 in the "service" group starts at 5000
 * instead of 1, and a group's first load runs MoveResultsToMResults once.
 */
package mausoleum.datalayer;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.datalayer.GroupFileManager;
import de.mellerel.netobjects.tools.FileManager;

import java.io.File;

import mausoleum.extras.MoveResultsToMResults;

/**
 * The data layer of the colony server: the service group's experiments get ids from 5000 on
 * (Experiment.isServiceExperiment), and a group's old results are moved into its mice's
 * MOS_MRESULTS on its first load (data/GROUP/mresults.moved marks it done).
 */
public class DataLayerMausoleum extends DataLayer
{
  protected long getFirstID(String aGroup, int aType)
  {
    return (aType == 12 && "service".equals(aGroup)) ? 5000L : 1L;
  }

  public void groupLoaded(String aGroup)
  {
    String marker = GroupFileManager.getGroupDir(aGroup) + "/mresults.moved";
    if (!new File(marker).exists())
    {
      MoveResultsToMResults.moveIt(aGroup);
      // The marker is written only after moveIt returns, so a run that throws is repeated on the
      // next load; an existing marker, even an empty one, skips the move.
      FileManager.saveStringToFile(marker, "");
    }
  }
}
