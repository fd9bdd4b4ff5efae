package de.mellerel.netobjects.network.server;

/**
 * STAND-IN for the installation's licence source, which cannot be had here. It tells how many
 * seats a machine (by fingerprint) has licensed, for a group or (null) in all. This stand-in
 * always refuses: it grants no seat, so user logins answer "#licex".
 */
public class LicenceSource
{
  public static int getLicensedSeats(Object aFingerprint, String aGroup)
  {
    return 0;
  }
}
