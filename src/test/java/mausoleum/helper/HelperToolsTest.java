/*
 * Checks that Image2String turns a small picture into rows of palette indexes with a colour list,
 * and that the HTML helpers escape text and build a table cell.
 */
package mausoleum.helper;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import mausoleum.extras.Console;

class HelperToolsTest
{
  @Test
  void image2StringPrintsRowsAndColors(@TempDir Path dir) throws Exception
  {
    BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
    img.setRGB(0, 0, 0xffffff);
    img.setRGB(1, 0, 0xff0000);
    img.setRGB(0, 1, 0x0000ff);
    img.setRGB(1, 1, 0xff0000);
    java.io.File f = dir.resolve("i.png").toFile();
    ImageIO.write(img, "png", f);
    String out = Console.capture(() -> Image2String.main(new String[] { f.toString() }));
    // Without the second argument white prints as a blank and is listed as COL_DURCHSICHTIG, so
    // red gets index 1 and blue index 2: row 0 is " 1", row 1 is "21".
    assertTrue(out.contains("\" 1\",\n\t\t\t\"21\""), out);
    assertTrue(out.contains("COL_DURCHSICHTIG,\n\t\t\t0xffff0000,\n\t\t\t0xff0000ff,"), out);
    String white = Console.capture(() -> Image2String.main(new String[] { f.toString(), "1" }));
    // With "1" white is counted as a colour, so indexes follow first appearance: white 1, red 2,
    // blue 3, giving rows "12" and "32".
    assertTrue(white.contains("\"12\",\n\t\t\t\"32\""), white);
  }

  @Test
  void htmlEncoderRoundTripsTextWithEntities()
  {
    String plain = "a < b & \"c\" > d Grüße";
    String html = HTMLEncoder.convertToHTML(plain);
    assertEquals("a &lt; b &amp; &quot;c&quot; &gt; d Gr&uuml;&szlig;e", html);
    assertEquals(plain, HTMLEncoder.convertFromHTML(html));
    String td = HTMLHelper.getTDLine("x<y", true, Color.black, 1, 2, true);
    // On a black background the text is white, bold, escaped, padded with &nbsp; on both sides and
    // given colspan 2.
    assertEquals("<td valign=\"top\" bgcolor=\"#000000\" colspan=\"2\"><font color=\"#ffffff\"><b>&nbsp;x&lt;y&nbsp;</b></font></td>\n", td);
  }
}
