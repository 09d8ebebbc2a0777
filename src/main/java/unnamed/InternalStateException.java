/*
 * Unchecked exception that adds nothing to RuntimeException beyond a serial version id.
 */
package unnamed;

public final class InternalStateException extends RuntimeException {

  private static final long serialVersionUID = -6298857009889503852L;
}
