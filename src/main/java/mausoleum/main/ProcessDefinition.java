/*
 * A process-wide role flag that main sets once and that other code reads to tell server from
 * client behaviour.
 */
package mausoleum.main;

/**
 * Which program this process is: the server (MausoleumServer.main sets it) or a client.
 */
public class ProcessDefinition
{
  public static final int SERVER = 1;
  public static final int CLIENT = 2;

  /**
   * 0 is neither role, so isServer and isClient are both false until setRole.
   */
  private static int cvRole = 0;

  public static void setRole(int aRole)
  {
    cvRole = aRole;
  }

  public static boolean isServer()
  {
    return cvRole == SERVER;
  }

  public static boolean isClient()
  {
    return cvRole == CLIENT;
  }
}
