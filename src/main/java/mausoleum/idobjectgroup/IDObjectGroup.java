/*
 * An IDObject subclass for cohort objects with no behaviour of its own; its attributes live in
 * IDObject's store.
 */
package mausoleum.idobjectgroup;

import de.mellerel.netobjects.objectstore.IDObject;

/**
 * Type 8: a cohort of mice: IOG_NAME, IOG_COL (Color).
 */
public class IDObjectGroup extends IDObject
{
  private static final long serialVersionUID = 1L;
}
