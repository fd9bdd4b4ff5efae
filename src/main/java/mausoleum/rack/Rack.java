package mausoleum.rack;

import de.mellerel.netobjects.objectstore.IDObject;

/**
 * Type 3: RCK_NAME, RCK_SIDES, RCK_ROWS, RCK_COLUMNS (int), RCK_CAGES (long[] cage ids by place, 0 = empty).
 */
public class Rack extends IDObject
{
  private static final long serialVersionUID = 1L;
}
