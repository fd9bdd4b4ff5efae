/*
 * Holds any stored object's attributes in one map and maps type numbers to classes, labels and
 * attribute prefixes through TYPES, a table searched linearly whose numbers need not be
 * contiguous. The typed getters read that map and return a default when a value is missing or of
 * another class; set with null removes the key. getType finds the table row by the exact runtime
 * class name, so an unlisted class gets -1, no name attribute and the label "Type -1". Whole
 * states move in and out through getAttributes and replaceAttributes, and commit stamps start date
 * and version.
 */
package de.mellerel.netobjects.objectstore;

import de.mellerel.netobjects.util.Log;
import de.mellerel.netobjects.util.MilliSpender;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import mausoleum.helper.DatumFormat;

/**
 * Base of every stored object: a map of attributes whose names carry the type's prefix (IDO_ for
 * the attributes all objects share). IDO_ID is the id the data layer gives per group and type,
 * IDO_GROUP the owning group, IDO_START_DATE/IDO_END_DATE the lifetime; an object with an end
 * date is dead. The type table below is the one list of stored types.
 */
public class IDObject implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** type number, class, label, attribute prefix */
  private static final Object[][] TYPES = {
    { 1, "mausoleum.mouse.Mouse", "Mouse", "MOS_" },
    { 2, "mausoleum.cage.Cage", "Cage", "CAG_" },
    { 3, "mausoleum.rack.Rack", "Rack", "RCK_" },
    { 4, "de.mellerel.netobjects.session.Session", "Session", "SES_" },
    { 5, "mausoleum.strain.Strain", "Strain", "STR_" },
    { 6, "de.mellerel.netobjects.user.User", "User", "USR_" },
    { 7, "mausoleum.line.Line", "Line", "LIN_" },
    { 8, "mausoleum.idobjectgroup.IDObjectGroup", "Cohort", "IOG_" },
    { 10, "mausoleum.room.Room", "Room", "ROO_" },
    { 12, "mausoleum.experiment.Experiment", "Experiment", "EXP_" },
    { 13, "mausoleum.result.Result", "Result", "RES_" },
    { 14, "mausoleum.locus.Locus", "Locus", "LOC_" },
    { 16, "mausoleum.license.License", "License", "LIC_" },
  };

  private final HashMap ivAttributes = new HashMap();

  // ------------------------------------------------------------------ the type table

  public static int[] getAllTypes()
  {
    int[] res = new int[TYPES.length];
    // The order follows the table, which is also the order in which ObjectPortal loads types.
    for (int i = 0; i < TYPES.length; i++) res[i] = ((Integer) TYPES[i][0]).intValue();
    return res;
  }

  private static Object[] getTypeRow(int aType)
  {
    for (int i = 0; i < TYPES.length; i++)
      if (((Integer) TYPES[i][0]).intValue() == aType) return TYPES[i];
    return null;
  }

  /**
   * The class of a type number, null for a number that is no stored type.
   */
  public static Class getClassForType(int aType)
  {
    Object[] row = getTypeRow(aType);
    try
    {
      // A listed number whose class cannot be loaded is logged and also yields null, so callers
      // cannot tell it apart from an unknown number.
      return row == null ? null : Class.forName((String) row[1]);
    }
    catch (ClassNotFoundException e)
    {
      Log.error("No class for type " + aType, e, IDObject.class);
      return null;
    }
  }

  public static String getASCIILabelForType(int aType)
  {
    Object[] row = getTypeRow(aType);
    return row == null ? "Type " + aType : (String) row[2];
  }

  public static int getTypeForClass(Class aClass)
  {
    for (int i = 0; i < TYPES.length; i++)
      if (TYPES[i][1].equals(aClass.getName())) return ((Integer) TYPES[i][0]).intValue();
    return -1;
  }

  public int getType()
  {
    return getTypeForClass(getClass());
  }

  // ------------------------------------------------------------------ attributes

  public Object get(String aKey)
  {
    return ivAttributes.get(aKey);
  }

  /**
   * aDefault when the attribute is not set; a stored null counts as set.
   */
  public Object get(String aKey, Object aDefault)
  {
    // Since set never stores null, a key mapped to null can only come in through
    // replaceAttributes.
    return ivAttributes.containsKey(aKey) ? ivAttributes.get(aKey) : aDefault;
  }

  /**
   * Sets the attribute; null removes it.
   */
  public void set(String aKey, Object aValue)
  {
    // Removing on null keeps unset and null the same, so both read as null and are written as N in
    // the text form.
    if (aValue == null) ivAttributes.remove(aKey);
    else ivAttributes.put(aKey, aValue);
  }

  public void setInt(String aKey, int aValue)
  {
    set(aKey, Integer.valueOf(aValue));
  }

  public void setLong(String aKey, long aValue)
  {
    set(aKey, Long.valueOf(aValue));
  }

  /**
   * The attributes by name, sorted (a copy).
   */
  public Map getAttributes()
  {
    // Because this is a TreeMap copy, later changes to the object do not reach it, and
    // getXMLString writes attributes in name order.
    return new TreeMap(ivAttributes);
  }

  /**
   * Replaces all attributes by those of the map (a state kept earlier with getAttributes).
   */
  public void replaceAttributes(Map aAttributes)
  {
    // The map is cleared first, so attributes missing from aAttributes are dropped rather than
    // kept.
    ivAttributes.clear();
    ivAttributes.putAll(aAttributes);
  }

  public String getString(String aKey)
  {
    return getString(aKey, null);
  }

  public String getString(String aKey, String aDefault)
  {
    Object o = ivAttributes.get(aKey);
    // Any non-null value is turned into text, so an Integer 2 reads as "2".
    return o == null ? aDefault : o.toString();
  }

  public int getInt(String aKey)
  {
    return getInt(aKey, 0);
  }

  public int getInt(String aKey, int aDefault)
  {
    Object o = ivAttributes.get(aKey);
    // A value of another class, such as the String "2", gives the default rather than being
    // parsed; a Long is cut down to an int.
    return o instanceof Number ? ((Number) o).intValue() : aDefault;
  }

  public long getLong(String aKey)
  {
    return getLong(aKey, 0L);
  }

  public long getLong(String aKey, long aDefault)
  {
    Object o = ivAttributes.get(aKey);
    return o instanceof Number ? ((Number) o).longValue() : aDefault;
  }

  public boolean getBoolean(String aKey, boolean aDefault)
  {
    Object o = ivAttributes.get(aKey);
    return o instanceof Boolean ? ((Boolean) o).booleanValue() : aDefault;
  }

  public Date getDate(String aKey)
  {
    Object o = ivAttributes.get(aKey);
    return o instanceof Date ? (Date) o : null;
  }

  public Vector getVector(String aKey)
  {
    Object o = ivAttributes.get(aKey);
    return o instanceof Vector ? (Vector) o : null;
  }

  // ------------------------------------------------------------------ common attributes

  public long getID()
  {
    // 0 when IDO_ID is unset.
    return getLong("IDO_ID", 0L);
  }

  public String getGroup()
  {
    return getString("IDO_GROUP", null);
  }

  public boolean isAlive()
  {
    // Only whether an end date exists counts; its value is never compared with the current time.
    return get("IDO_END_DATE") == null;
  }

  /**
   * Not ended, not hidden (IDO_VISIBLE false) and not marked as never existed.
   */
  public boolean isAliveAndVisible()
  {
    return isAlive() && getBoolean("IDO_VISIBLE", true) && !getBoolean("IDO_NEVER_EXISTED", false);
  }

  /**
   * The type's name attribute (prefix + "NAME"), null when the object has none.
   */
  public String getName()
  {
    // The name key is the row's prefix plus "NAME", such as "CAG_NAME"; an unlisted class has type
    // -1 and no row, so it gives null.
    Object[] row = getTypeRow(getType());
    return row == null ? null : getString(row[3] + "NAME", null);
  }

  public String getBrowseName()
  {
    String name = getName();
    // Without a name, a Cage with id 7 gives "Cage 7".
    return name != null ? name : getASCIILabelForType(getType()) + " " + getID();
  }

  /**
   * Closes a change: a new object gets its start date; with aNewVersion the version counts up and
   * the object gets a new unique long, so that every stored state can be told apart.
   */
  public void commit(boolean aNewVersion)
  {
    // Only the first commit sets the start date; later ones keep it.
    if (get("IDO_START_DATE") == null) set("IDO_START_DATE", new Date());
    if (aNewVersion)
    {
      // A missing or non-number version counts as 0, so the first versioned commit gives 1.
      setInt("IDO_VERSION", getInt("IDO_VERSION", 0) + 1);
      setLong("IDO_UNIQUELONG", MilliSpender.getMillis());
    }
  }

  /**
   * The browse protocol's lines for the base attributes: "text" or "text\tlink".
   */
  public void addBrowserLines(Vector aLines, String aGroup, HashSet aWantedTypes)
  {
    aLines.add("Type = " + getASCIILabelForType(getType()));
    aLines.add("ID = " + getID());
    aLines.add("Group = " + getGroup());
    Date d = getDate("IDO_START_DATE");
    if (d != null) aLines.add("Start = " + DatumFormat.getDateTimeString(d.getTime()));
    d = getDate("IDO_END_DATE");
    if (d != null) aLines.add("End = " + DatumFormat.getDateTimeString(d.getTime()));
    aLines.add("Version = " + getInt("IDO_VERSION", 0));
    long servid = getLong("IDO_SERVID", 0L);
    // The link after the tab is "object|service|type|id"; for example, a Mouse with IDO_SERVID 42
    // gives "object|service|1|42".
    if (servid != 0L) aLines.add("Service object\tobject|service|" + getType() + "|" + servid);
  }

  /**
   * The copies of this (service) object in other groups, those whose IDO_SERVID is its id: group
   * -> copy, in the groups' order. aGroups: the groups to look in (a Collection); null for every
   * group but service.
   */
  public HashMap getSubObjectsByGroupOnServer(Object aGroups)
  {
    // A LinkedHashMap keeps the groups' order; a second match in the same group replaces the first
    // under that key.
    HashMap res = new java.util.LinkedHashMap();
    java.util.Collection groups = aGroups != null ? (java.util.Collection) aGroups
                                  : java.util.Arrays.asList(de.mellerel.netobjects.datalayer.DataLayer.cvDataLayer.getGroupStringArray(false));
    for (Iterator it = groups.iterator(); it.hasNext();)
    {
      String group = (String) it.next();
      if ("service".equals(group)) continue;
      for (Iterator objs = ObjectStore.getActualObjects(getType(), group).iterator(); objs.hasNext();)
      {
        IDObject copy = (IDObject) objs.next();
        // Only alive objects of this type are looked at, and a match is one whose IDO_SERVID
        // equals this object's id.
        if (copy.getLong("IDO_SERVID", 0L) == getID()) res.put(group, copy);
      }
    }
    return res;
  }

  public String toString()
  {
    return getBrowseName();
  }
}
