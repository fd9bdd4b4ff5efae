package mausoleum.cage;

import de.mellerel.netobjects.objectstore.IDObject;

/**
 * A cage (type 2): CAG_VISIT (Visit[], the stays of mice in it; open visits are its current
 * mice), CAG_PSEUDOID (int, the number on the cage card), CAG_FLAG (Character, a mark).
 */
public class Cage extends IDObject
{
  private static final long serialVersionUID = 1L;
}
