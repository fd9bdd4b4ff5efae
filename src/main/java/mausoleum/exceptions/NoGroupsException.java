/*
 * Checked exception that adds nothing beyond its serial version identifier.
 */
package mausoleum.exceptions;

public class NoGroupsException extends Exception {

    private static final long serialVersionUID = 1L;

    
}
