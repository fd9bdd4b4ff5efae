/*
 * A Color subclass that carries a pattern colour and its pixel spacing in final fields for drawing
 * code, while Color's own data stays the base colour.
 */
package mausoleum.gui;

import java.awt.Color;

/**
 * A colour with an optional pattern: a second colour drawn every ivStep pixels over the base
 * colour. As a Color it is its base colour, so it equals a plain Color of the same RGB.
 */
public class MusterColor extends Color
{
  private static final long serialVersionUID = 1L;

  public final Color ivMusterColor;
  public final int ivStep;

  public MusterColor(Color aBase, Color aMuster, int aStep)
  {
    // getRGB with hasalpha true keeps the base colour's alpha.
    super(aBase.getRGB(), true);
    ivMusterColor = aMuster;
    ivStep = aStep;
  }

  public MusterColor(int aR, int aG, int aB)
  {
    super(aR, aG, aB);
    // A null pattern and step 0 mark a colour without a pattern.
    ivMusterColor = null;
    ivStep = 0;
  }
}
