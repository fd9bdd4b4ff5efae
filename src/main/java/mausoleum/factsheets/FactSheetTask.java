package mausoleum.factsheets;

import de.mellerel.netobjects.util.Babel;

import java.util.HashSet;
import java.util.Vector;

import mausoleum.room.Room;
import mausoleum.ui.UIDef;

/**
 * Standard factsheets for <link>Room <link>.
 * 
 */
public class FactSheetTask extends FactSheet
{
    /**
     * For a Room, prints only the standard header with the task title and 15 of spacing. Other
     * object types return y unchanged.
     */
    public int addPrintElements(String group, Object object, int y, int rightX, Vector elements, HashSet shownObjects,
                                String externalHeader)
    {
        int lw = 120;
        int rx = lw + UIDef.INNER_RAND;
        if(object instanceof Room)
        {
            Room room = (Room) object;
            y = createStandardStartLines(room, Babel.get("FS_RO_FOR_TASK"), y, rx, rightX, elements, null, externalHeader);
            y += 15;
        }
        return y;
    }
}
