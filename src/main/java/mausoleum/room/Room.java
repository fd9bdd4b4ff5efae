/*
 * Adds nothing to IDObject; it only gives room objects their own class, linked to copies and racks
 * through attributes.
 */
package mausoleum.room;

import de.mellerel.netobjects.objectstore.IDObject;

/**
 * A room (type 10): ROO_NAME. A service room lies in the service group; the groups that use
 * it hold a copy with IDO_SERVID (getSubObjectsByGroupOnServer finds them). Racks stand in a
 * room by their RCK_ROOM.
 */
public class Room extends IDObject
{
  private static final long serialVersionUID = 1L;
}
