/*
 * Converts colour names and "#rrggbb" texts to Color, and colours back to that text form. A static
 * block parses NAMED once, at class load, into COLORS, and getColorFromString reads that map.
 * getHTMLColorString writes the six-digit form that getColorFromString accepts, so an opaque
 * colour survives the round trip. getForegroundColorForBackground picks black or white text to
 * contrast with a background.
 */
package mausoleum.gui;

import java.awt.Color;
import java.util.HashMap;

/**
 * Colours by name (the usual web colour names, or "#rrggbb") and as HTML colour strings.
 */
public class ColorManager
{
  /**
   * Space-separated pairs of a name and six hex digits. The names are lowercase because the lookup
   * lowercases its input.
   */
  private static final String NAMED =
      "aliceblue f0f8ff antiquewhite faebd7 aqua 00ffff aquamarine 7fffd4 azure f0ffff beige f5f5dc "
    + "bisque ffe4c4 black 000000 blanchedalmond ffebcd blue 0000ff blueviolet 8a2be2 brown a52a2a "
    + "burlywood deb887 cadetblue 5f9ea0 chartreuse 7fff00 chocolate d2691e coral ff7f50 "
    + "cornflowerblue 6495ed cornsilk fff8dc crimson dc143c cyan 00ffff darkblue 00008b "
    + "darkcyan 008b8b darkgoldenrod b8860b darkgray a9a9a9 darkgreen 006400 darkkhaki bdb76b "
    + "darkmagenta 8b008b darkolivegreen 556b2f darkorange ff8c00 darkorchid 9932cc darkred 8b0000 "
    + "darksalmon e9967a darkseagreen 8fbc8f darkslateblue 483d8b darkslategray 2f4f4f "
    + "darkturquoise 00ced1 darkviolet 9400d3 deeppink ff1493 deepskyblue 00bfff dimgray 696969 "
    + "dodgerblue 1e90ff firebrick b22222 floralwhite fffaf0 forestgreen 228b22 fuchsia ff00ff "
    + "gainsboro dcdcdc ghostwhite f8f8ff gold ffd700 goldenrod daa520 gray 808080 green 008000 "
    + "greenyellow adff2f honeydew f0fff0 hotpink ff69b4 indianred cd5c5c indigo 4b0082 "
    + "ivory fffff0 khaki f0e68c lavender e6e6fa lavenderblush fff0f5 lawngreen 7cfc00 "
    + "lemonchiffon fffacd lightblue add8e6 lightcoral f08080 lightcyan e0ffff "
    + "lightgoldenrodyellow fafad2 lightgray d3d3d3 lightgreen 90ee90 lightpink ffb6c1 "
    + "lightsalmon ffa07a lightseagreen 20b2aa lightskyblue 87cefa lightslategray 778899 "
    + "lightsteelblue b0c4de lightyellow ffffe0 lime 00ff00 limegreen 32cd32 linen faf0e6 "
    + "magenta ff00ff maroon 800000 mediumaquamarine 66cdaa mediumblue 0000cd mediumorchid ba55d3 "
    + "mediumpurple 9370db mediumseagreen 3cb371 mediumslateblue 7b68ee mediumspringgreen 00fa9a "
    + "mediumturquoise 48d1cc mediumvioletred c71585 midnightblue 191970 mintcream f5fffa "
    + "mistyrose ffe4e1 moccasin ffe4b5 navajowhite ffdead navy 000080 oldlace fdf5e6 olive 808000 "
    + "olivedrab 6b8e23 orange ffa500 orangered ff4500 orchid da70d6 palegoldenrod eee8aa "
    + "palegreen 98fb98 paleturquoise afeeee palevioletred db7093 papayawhip ffefd5 "
    + "peachpuff ffdab9 peru cd853f pink ffc0cb plum dda0dd powderblue b0e0e6 purple 800080 "
    + "red ff0000 rosybrown bc8f8f royalblue 4169e1 saddlebrown 8b4513 salmon fa8072 "
    + "sandybrown f4a460 seagreen 2e8b57 seashell fff5ee sienna a0522d silver c0c0c0 skyblue 87ceeb "
    + "slateblue 6a5acd slategray 708090 snow fffafa springgreen 00ff7f steelblue 4682b4 tan d2b48c "
    + "teal 008080 thistle d8bfd8 tomato ff6347 turquoise 40e0d0 violet ee82ee wheat f5deb3 "
    + "white ffffff whitesmoke f5f5f5 yellow ffff00 yellowgreen 9acd32";

  /**
   * Name to opaque Color; written only in the static block and read afterwards.
   */
  private static final HashMap COLORS = new HashMap();

  static
  {
    String[] parts = NAMED.split(" ");
    // The i+1 bound drops a trailing name that has no colour.
    for (int i = 0; i + 1 < parts.length; i += 2)
      COLORS.put(parts[i], new Color(Integer.parseInt(parts[i + 1], 16)));
  }

  /**
   * The colour of a name (case ignored) or of "#rrggbb"; null for a text that is neither.
   */
  public static Color getColorFromString(String aS)
  {
    if (aS == null) return null;
    // Trimmed and lowercased, so " Navy " finds navy.
    String s = aS.trim().toLowerCase();
    // Only the seven-character form is parsed; "#fff" falls through to the name lookup and yields
    // null.
    if (s.startsWith("#") && s.length() == 7)
    {
      try
      {
        // Example: "ff8000" parses to 16744448, which is Color(255,128,0).
        return new Color(Integer.parseInt(s.substring(1), 16));
      }
      catch (NumberFormatException e)
      {
        // Non-hex digits such as "#gg0000" give null.
        return null;
      }
    }
    // An unknown name gives null.
    return (Color) COLORS.get(s);
  }

  public static String getHTMLColorString(Color aColor)
  {
    // Alpha is dropped and each channel is two lowercase hex digits; Color(255,128,0) gives
    // "#ff8000".
    return String.format("#%02x%02x%02x", aColor.getRed(), aColor.getGreen(), aColor.getBlue());
  }

  /**
   * Black on light backgrounds, white on dark ones, by the background's perceived brightness.
   */
  public static Color getForegroundColorForBackground(Color aBG)
  {
    // The weights sum to 1000, so the result stays within 0..255. Pure red gives 255*299/1000 =
    // 76, which picks white; yellow gives 255*886/1000 = 225, which picks black.
    int brightness = (aBG.getRed() * 299 + aBG.getGreen() * 587 + aBG.getBlue() * 114) / 1000;
    // 128 and above count as light, so mid-grey 128 gets black.
    return brightness >= 128 ? Color.black : Color.white;
  }
}
