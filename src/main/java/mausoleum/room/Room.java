package mausoleum.room;

import de.mellerel.netobjects.objectstore.IDObject;

/**
 * Type 10: ROO_NAME.
 */
public class Room extends IDObject
{
  private static final long serialVersionUID = 1L;
}
