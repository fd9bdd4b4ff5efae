/*
 * Turns objects and attribute values into text and back. getXMLString writes each attribute
 * through getTransport, and initObjectFromXMLString reads each one back through getObject. Parsing
 * is recursive in read and readList, which share a one-element position array that each step
 * advances. Object lines are written with encoded strings and read with aEncodedStrings true,
 * while request values use plain strings, so both sides must use the same setting. Arrays and
 * other objects are rebuilt by reflection from the class names the text carries.
 */
package de.mellerel.netobjects.objectstore;

import de.mellerel.netobjects.datalayer.DataLayer;
import de.mellerel.netobjects.tools.Base64Manager;
import de.mellerel.netobjects.util.Log;

import java.awt.Color;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * The one-line XML form of a stored object and the text form of attribute values.
 * <p>
 * Object line: {@code <I T="type"><A N="name" V="value"/>...</I>}, the values in the text form.
 * <p>
 * Value text form (typed): {@code S:text} String (text Base64-encoded when strings are encoded,
 * else as it is), {@code I:} Integer, {@code L:} Long, {@code D:} Double, {@code B:} Boolean,
 * {@code C:} Character (its code), {@code T:} Date (millis), {@code R:} Color (ARGB int),
 * {@code N} null, {@code V[e,e]} Vector, {@code H[k=v,k=v]} HashMap,
 * {@code A(component class)[e,e]} array, and {@code F(class)[field=v,...]} any other object by
 * its public instance fields (Visit, MResult, LocusAndAlleles...). Requests that modify objects
 * write values in this form with plain strings: e.g. {@code USR_NAME=S:Bob}, {@code MOS_SEX=I:2}.
 */
public class IDObjectXMLHandler
{
  // ------------------------------------------------------------------ object lines

  public static String getXMLString(IDObject aObject)
  {
    StringBuilder sb = new StringBuilder("<I T=\"").append(aObject.getType()).append("\">");
    Iterator it = aObject.getAttributes().entrySet().iterator();
    while (it.hasNext())
    {
      Map.Entry e = (Map.Entry) it.next();
      // Strings are Base64-encoded, so a quote inside a string cannot end the V attribute early.
      sb.append("<A N=\"").append(e.getKey()).append("\" V=\"").append(getTransport(e.getValue(), true, true)).append("\"/>");
    }
    return sb.append("</I>").toString();
  }

  /**
   * The object of an XML line, put into aGroup when one is given; the data layer learns its id,
   * so that ids are not handed out again.
   */
  public static IDObject initObjectFromXMLString(String aLine, String aGroup, DataLayer aDataLayer) throws Exception
  {
    // The type is taken from the first T=" in the line; the class needs a no-argument constructor
    // for newInstance.
    int type = Integer.parseInt(between(aLine, "T=\"", 0));
    IDObject ido = (IDObject) IDObject.getClassForType(type).getDeclaredConstructor().newInstance();
    // Each "<A " starts one attribute, and between searches from pos, so N and V belong to that
    // attribute; searching again from pos + 3 moves past it.
    int pos = aLine.indexOf("<A ");
    while (pos != -1)
    {
      String name = between(aLine, "N=\"", pos);
      String value = between(aLine, "V=\"", pos);
      ido.set(name, getObject(value, aGroup, true));
      pos = aLine.indexOf("<A ", pos + 3);
    }
    // A given group replaces any IDO_GROUP from the line, so the object can be loaded into another
    // group.
    if (aGroup != null) ido.set("IDO_GROUP", aGroup);
    // registerID gets the group only after it has been set, so it sees the final group.
    if (aDataLayer != null) aDataLayer.registerID(ido.getGroup(), type, ido.getID());
    return ido;
  }

  private static String between(String aLine, String aStart, int aFrom)
  {
    // Returns the text from after aStart up to the next double quote; for example, "<I T=\"2\">"
    // with "T=\"" gives "2".
    int s = aLine.indexOf(aStart, aFrom) + aStart.length();
    return aLine.substring(s, aLine.indexOf('"', s));
  }

  // ------------------------------------------------------------------ values to text

  /**
   * The text form of a value. aEncodeStrings: strings Base64-encoded, so the text holds no
   * separators; aTyped: with type tags, the form getObject reads; without them a plain display
   * form.
   */
  public static String getTransport(Object aValue, boolean aEncodeStrings, boolean aTyped)
  {
    StringBuilder sb = new StringBuilder();
    write(sb, aValue, aEncodeStrings, aTyped);
    return sb.toString();
  }

  private static void write(StringBuilder sb, Object v, boolean enc, boolean typed)
  {
    // In display form null writes nothing, so a Vector holding only null shows as "[]", like an
    // empty one; typed, a Character is written as its code ('A' as "C:65"), and a Color as getRGB,
    // which includes alpha.
    if (v == null) sb.append(typed ? "N" : "");
    else if (v instanceof String) tag(sb, "S:", typed).append(enc ? Base64Manager.encodeBase64((String) v) : (String) v);
    else if (v instanceof Integer) tag(sb, "I:", typed).append(v);
    else if (v instanceof Long) tag(sb, "L:", typed).append(v);
    else if (v instanceof Double) tag(sb, "D:", typed).append(v);
    else if (v instanceof Boolean) tag(sb, "B:", typed).append(v);
    else if (v instanceof Character) tag(sb, "C:", typed).append(typed ? String.valueOf((int) ((Character) v).charValue()) : v.toString());
    else if (v instanceof Date) tag(sb, "T:", typed).append(((Date) v).getTime());
    else if (v instanceof Color) tag(sb, "R:", typed).append(((Color) v).getRGB());
    else if (v instanceof Vector)
    {
      tag(sb, "V", typed).append('[');
      for (int i = 0; i < ((Vector) v).size(); i++)
      {
        if (i > 0) sb.append(',');
        write(sb, ((Vector) v).get(i), enc, typed);
      }
      sb.append(']');
    }
    else if (v instanceof HashMap)
    {
      tag(sb, "H", typed).append('[');
      Iterator it = ((HashMap) v).entrySet().iterator();
      while (it.hasNext())
      {
        Map.Entry e = (Map.Entry) it.next();
        write(sb, e.getKey(), enc, typed);
        sb.append('=');
        write(sb, e.getValue(), enc, typed);
        if (it.hasNext()) sb.append(',');
      }
      sb.append(']');
    }
    else if (v.getClass().isArray())
    {
      // The component name is, for example, "int" for int[], which componentClass maps back
      // because Class.forName cannot load primitive names.
      if (typed) sb.append("A(").append(v.getClass().getComponentType().getName()).append(')');
      sb.append('[');
      for (int i = 0; i < Array.getLength(v); i++)
      {
        if (i > 0) sb.append(',');
        write(sb, Array.get(v, i), enc, typed);
      }
      sb.append(']');
    }
    else
    {
      if (typed) sb.append("F(").append(v.getClass().getName()).append(')');
      sb.append('[');
      boolean first = true;
      for (Field f : v.getClass().getFields())
      {
        // Static and final fields are skipped; read sets fields by name, so their order in the
        // text does not matter.
        if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
        if (!first) sb.append(',');
        first = false;
        sb.append(f.getName()).append('=');
        try
        {
          write(sb, f.get(v), enc, typed);
        }
        catch (IllegalAccessException e)
        {
          throw new IllegalStateException(e);
        }
      }
      sb.append(']');
    }
  }

  private static StringBuilder tag(StringBuilder sb, String aTag, boolean aTyped)
  {
    return aTyped ? sb.append(aTag) : sb;
  }

  // ------------------------------------------------------------------ text to values

  /**
   * The value of a typed text form; aEncodedStrings tells whether its strings are Base64-encoded.
   * aGroup is the group the value belongs to (named when the text cannot be read). A whole value
   * "S:..." in plain form is the rest of the text as it is; inside lists ',', ']' and '=' end it.
   */
  public static Object getObject(String aText, String aGroup, boolean aEncodedStrings)
  {
    // In plain mode a whole string value is taken as it is, so "S:a,b" gives "a,b" instead of
    // stopping at the comma.
    if (!aEncodedStrings && aText.startsWith("S:")) return aText.substring(2);
    try
    {
      int[] pos = { 0 };
      Object o = read(aText, pos, aEncodedStrings);
      // Leftover text is rejected; for example, "I:2]" stops reading at ']' with position 3 of 4
      // and throws.
      if (pos[0] != aText.length()) throw new IllegalArgumentException("text after value at " + pos[0]);
      return o;
    }
    catch (Exception e)
    {
      Log.error("Unreadable value in group " + aGroup + ": " + aText, e, IDObjectXMLHandler.class);
      // The error is logged and rethrown, with checked exceptions wrapped, so callers always get
      // an unchecked exception.
      throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalArgumentException(e);
    }
  }

  private static Object read(String s, int[] p, boolean enc) throws Exception
  {
    // The first character is the tag: N, V, H, A and F have no colon, while scalar tags are
    // followed by ':', which p[0] + 2 skips.
    char c = s.charAt(p[0]);
    if (c == 'N')
    {
      p[0]++;
      return null;
    }
    if (c == 'V' || c == 'H')
    {
      p[0]++;
      Vector v = readList(s, p, enc, false);
      if (c == 'V') return v;
      HashMap m = new HashMap();
      // A map is read as a flat list of key and value in turn; for example, plain "H[S:a=I:1]"
      // gives the list ["a", 1] and the map a -> 1.
      for (int i = 0; i < v.size(); i += 2) m.put(v.get(i), v.get(i + 1));
      return m;
    }
    if (c == 'A' || c == 'F')
    {
      // For A and F the class name runs from after "(" to the first ")", and the list starts right
      // after it.
      int close = s.indexOf(')', p[0]);
      String cls = s.substring(p[0] + 2, close);
      p[0] = close + 1;
      Vector v = readList(s, p, enc, c == 'F');
      if (c == 'A')
      {
        Object arr = Array.newInstance(componentClass(cls), v.size());
        // Array.set unwraps boxed values for primitive arrays, such as Long elements into a
        // long[].
        for (int i = 0; i < v.size(); i++) Array.set(arr, i, v.get(i));
        return arr;
      }
      Class k = Class.forName(cls);
      // The object needs an accessible no-argument constructor, and getField finds public fields
      // only.
      Object o = k.getDeclaredConstructor().newInstance();
      for (int i = 0; i < v.size(); i += 2) k.getField((String) v.get(i)).set(o, v.get(i + 1));
      return o;
    }
    // A scalar's text starts after its two-character tag and runs to the next ',', ']' or '=' or
    // to the end; for example, "I:12," gives "12".
    int end = p[0] + 2;
    while (end < s.length() && s.charAt(end) != ',' && s.charAt(end) != ']' && s.charAt(end) != '=') end++;
    String t = s.substring(p[0] + 2, end);
    p[0] = end;
    switch (c)
    {
      case 'S': return enc ? Base64Manager.getDecodedString(t) : t;
      case 'I': return Integer.valueOf(t);
      case 'L': return Long.valueOf(t);
      case 'D': return Double.valueOf(t);
      case 'B': return Boolean.valueOf(t);
      case 'C': return Character.valueOf((char) Integer.parseInt(t));
      case 'T': return new Date(Long.parseLong(t));
      // The alpha flag keeps the alpha bits that write took from getRGB.
      case 'R': return new Color(Integer.parseInt(t), true);
      default: throw new IllegalArgumentException("unknown type tag " + c);
    }
  }

  /**
   * Reads "[e,e]" (from '[' on) into a Vector; pairs "k=v" give k and v one after the other,
   * with field names as plain text when aNamedFields is set.
   */
  private static Vector readList(String s, int[] p, boolean enc, boolean aNamedFields) throws Exception
  {
    Vector v = new Vector();
    p[0]++;
    // An empty list "[]" ends here, before any element is read.
    if (s.charAt(p[0]) == ']')
    {
      p[0]++;
      return v;
    }
    while (true)
    {
      if (aNamedFields)
      {
        // A field name is taken as plain text up to the next '=', not as a tagged value.
        int eq = s.indexOf('=', p[0]);
        v.add(s.substring(p[0], eq));
        p[0] = eq + 1;
        v.add(read(s, p, enc));
      }
      else
      {
        v.add(read(s, p, enc));
        // An '=' after an element marks a map pair, so its value is read right away; V lists have
        // no '=' and give one entry per element.
        if (s.charAt(p[0]) == '=')
        {
          p[0]++;
          v.add(read(s, p, enc));
        }
      }
      // The character after each element is consumed: ']' ends the list, and anything else (a ',')
      // leads to the next element.
      if (s.charAt(p[0]++) == ']') return v;
    }
  }

  private static Class componentClass(String aName) throws ClassNotFoundException
  {
    // Class.forName cannot load primitive names, so they are mapped here.
    switch (aName)
    {
      case "long": return long.class;
      case "int": return int.class;
      case "double": return double.class;
      case "boolean": return boolean.class;
      case "char": return char.class;
      case "byte": return byte.class;
      case "float": return float.class;
      case "short": return short.class;
      default: return Class.forName(aName);
    }
  }
}
