/*
 * Lazily created singleton ObjectManager for object type code 12, the code Experiment uses for its
 * reads. init must run before getExperiment, which dereferences cvInstance without a check. exit
 * releases the instance only in a client process. Name lookup is a linear scan of the group's
 * current object vector.
 */
package mausoleum.experiment;

import de.mellerel.netobjects.objectstore.ObjectManager;

import java.util.Vector;

import mausoleum.main.ProcessDefinition;

public class ExperimentManager extends ObjectManager {


    public static ExperimentManager cvInstance;

    public static void init() {
        if (cvInstance == null) {
        cvInstance = new ExperimentManager();
        }
    }

    public static void exit() {
        // Outside a client process the instance is kept, so exit has no effect there.
        if (ProcessDefinition.isClient()) {
            if (cvInstance != null) {
                cvInstance.dispose();
                cvInstance = null;
            }
        }
    }
    public static Experiment getExperiment(String aName,String aGroup) {

      Vector tExperimentVector = cvInstance.getActualObjectVector(aGroup);
      if (tExperimentVector != null) {
        int y = 0;
        while (y < tExperimentVector.size()) {
          Experiment t = (Experiment)tExperimentVector.elementAt(y);
           // The first experiment in vector order whose NAME equals aName is returned; later
           // duplicates are never reached.
           if (t.getString(Experiment.NAME).equals(aName)) {
                return t;
            }
        y++;
        }
      } else {

        // Null is returned both when the group has no vector and when no name matches.
        return null;
      }
      return null;
    }

    /** Creates a new instance of ExperimentManager */
    private ExperimentManager() {
        // Registers this manager for type code 12, the same code Experiment passes to ObjectStore.
        super(12);
    }

}
