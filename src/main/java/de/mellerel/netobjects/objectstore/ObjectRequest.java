/*
 * Carries one request from client to server and back as a serialized object: an action byte, a
 * group and two argument slots. The server's handlers overwrite these slots with their answers;
 * for example, handleGiveList replaces the type number in ivObject with an array of ids.
 */
package de.mellerel.netobjects.objectstore;

import java.io.Serializable;

/**
 * A client's request: the action code, the group it concerns and its arguments. The server sends
 * it back once answered, with ivStatus FINISHED or DENIED and ivObject/ivExtraObject as the
 * action left them. ivRequestID is the client's own number to match answers to requests.
 */
public class ObjectRequest implements Serializable
{
  private static final long serialVersionUID = 1L;

  public static final int OPEN = 0;
  public static final int FINISHED = 1;
  public static final int DENIED = 2;

  public byte ivAction;
  public String ivGroup;
  public Object ivObject;
  public Object ivExtraObject;
  /**
   * A new request starts as OPEN (0).
   */
  public int ivStatus = OPEN;
  public long ivRequestID;

  public ObjectRequest(byte aAction, String aGroup, Object aObject, Object aExtraObject)
  {
    ivAction = aAction;
    ivGroup = aGroup;
    ivObject = aObject;
    ivExtraObject = aExtraObject;
  }

  public String toString()
  {
    return "ObjectRequest[action " + ivAction + ", group " + ivGroup + ", status " + ivStatus + ", id " + ivRequestID + "]";
  }
}
