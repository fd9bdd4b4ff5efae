/*
 * Plain serializable record of one result kept inside a mouse. Its fields are public and set
 * directly, and the one-argument constructor only presets the experiment id.
 */
package mausoleum.result;

import java.io.Serializable;

/**
 * A result kept inside its mouse (MOS_MRESULTS): experiment, result type, day (days since
 * 1.1.1970), performer, the value, and ivPseudoID, the id of the Result it came from.
 */
public class MResult implements Serializable
{
  private static final long serialVersionUID = 1L;

  public long ivExperimentID;
  public long ivPseudoID;
  public int ivResTyp;
  public int ivDate;
  public String ivPerformer;
  public Object ivResult;

  public MResult()
  {
  }

  public MResult(long aExperimentID)
  {
    ivExperimentID = aExperimentID;
  }
}
