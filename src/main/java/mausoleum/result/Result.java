/*
 * Adds no behaviour to IDObject; it only gives result objects their own class.
 */
package mausoleum.result;

import de.mellerel.netobjects.objectstore.IDObject;

/**
 * Type 13: RES_MOUSE (Long), RES_EXPERIMENT, RES_EXPERIMENTTYPE, RES_PERFORMER, RES_RESULT.
 */
public class Result extends IDObject
{
  private static final long serialVersionUID = 1L;
}
