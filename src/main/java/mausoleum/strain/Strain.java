/*
 * Adds nothing to IDObject; it only gives strain objects their own class.
 */
package mausoleum.strain;

import de.mellerel.netobjects.objectstore.IDObject;

/**
 * Type 5: STR_NAME, STR_ETPREFIX, STR_MATLIM (mating limit), STR_COLOR, STR_DESCRIPTION.
 */
public class Strain extends IDObject
{
  private static final long serialVersionUID = 1L;
}
