/*
 * Reads an image file and prints Java source for an icon: a String array with one character per
 * pixel and an int array of the colors used. Each new color gets the next tag, and index 0 of the
 * color array is COL_DURCHSICHTIG, so tag 0 means transparent. For example, a row of red, white,
 * red and blue pixels becomes "1 12", and the colors read COL_DURCHSICHTIG, then red, then blue.
 */
package mausoleum.helper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 *
 *oeffnet ein Piktogramm und druckt den Pixel per Zeile und ein Array mit Farbwerten
 */
public class Image2String
{

  public static void main(String[] aArgs)
  {
    if (aArgs.length < 1)
    {
      System.out.println("Usage java mausoleum.helper.Image2String [file] [1 bei wei\u00df != durchsichtig]");
      System.exit(1);
    }

    try
    {
      // With a second argument of "1", white pixels get a color tag like any other; without it
      // they become transparent.
      boolean nimmWeiss = aArgs.length>=2 && aArgs[1].equals("1");
      Vector rgbInts = new Vector();
      StringBuilder linesBuilder = new StringBuilder();

      File file = new File(aArgs[0]);
      BufferedImage image = ImageIO.read(file);

      int w = image.getWidth();
      int h = image.getHeight();
      linesBuilder.append("\t\tnew String[]\n");
      linesBuilder.append("\t\t{\n");

      for (int y=0; y<h; y++)
      {
        linesBuilder.append("\t\t\t\"");
        for (int x=0; x<w; x++)
        {
          int clr =  image.getRGB(x,y);
          int red =   (clr & 0x00ff0000) >> 16;
          int green = (clr & 0x0000ff00) >> 8;
          int blue =  clr & 0x000000ff;
          int tag = 0;

          // The white test masks off alpha, while the stored key keeps the whole ARGB value, so
          // two pixels that differ only in alpha get separate tags.
          if (nimmWeiss || red != 255 || green != 255 || blue != 255)
          {
            Integer key = new Integer(clr);
            int index = rgbInts.indexOf(key);
            if (index == -1)
            {
              rgbInts.add(key);
              tag = rgbInts.size();
            }
            else
            {
              // Tags count from 1 because 0 is kept for transparent; a color at list index 0 gets
              // tag 1.
              tag = 1 + index;
            }
          }
          linesBuilder.append(tag==0 ? ' ' : "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ,.-;:_#'+*!$%&/()=?".charAt(tag));
        }
        linesBuilder.append("\",\n");
      }

      linesBuilder.append("\t\t},\n");

      StringBuilder colorsBuilder = new StringBuilder();

      colorsBuilder.append("\t\tnew int[]\n");
      colorsBuilder.append("\t\t{\n");
      colorsBuilder.append("\t\t\tCOL_DURCHSICHTIG,\n");
      Iterator iterator = rgbInts.iterator();
      while(iterator.hasNext())
      {
        Integer inti =  (Integer)iterator.next();
        // Colors print as hex of the full ARGB value, for example opaque red as 0xffff0000.
        colorsBuilder.append("\t\t\t0x").append(Integer.toHexString(inti.intValue())).append(",\n");
      }

      colorsBuilder.append("\t\t}\n");

      System.out.println("public static final ImageIcon _ICON =");
      System.out.println("\tgetIcon");
      System.out.println("\t(");
      System.out.println(linesBuilder);
      System.out.println(colorsBuilder);
      System.out.println("\t);");
    }
    catch (Exception any)
    {
      // Any failure, such as an unreadable file, only prints a message, and no icon source is
      // written.
      System.out.println("Riesenkack "+any);
    }
  }

} // Image2String
