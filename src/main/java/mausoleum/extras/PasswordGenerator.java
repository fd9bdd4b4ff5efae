/*
 * Prints 30 candidate passwords, each made of 7 characters drawn at random from the fixed alphabet
 * ALL using SecureRandom.
 */
package mausoleum.extras;

import java.security.SecureRandom;

/** Generiert eine Reihe von Zeichen, die als PW genutzt werden könnten
 */
public abstract class PasswordGenerator {

  private static final String ALL = "abcdefighijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-.#!$,1234567890";
  private static final SecureRandom RAND = new SecureRandom();


  public static void main(String[] args) {
    for (int i=0;i<30; i++) {
      System.out.println(getNext());

    }
    
  }
  
  public static final String getNext() {
    StringBuilder msb = new StringBuilder();
    for (int i=0;i < 7; i++) {
      // nextInt(ALL.length()) yields an index from 0 to length minus 1, so every position in ALL
      // can be picked with equal chance.
      int pos = RAND.nextInt(ALL.length());
      msb.append(ALL.charAt(pos));
    }
    return msb.toString();
  }

  
}
