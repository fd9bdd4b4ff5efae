/*
 * An IDObject subclass for licence objects with no behaviour of its own.
 */
package mausoleum.license;

import de.mellerel.netobjects.objectstore.IDObject;

/**
 * Type 16: LIC_NAME.
 */
public class License extends IDObject
{
  private static final long serialVersionUID = 1L;
}
