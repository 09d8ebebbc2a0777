/*
 * Single-method interface reporting whether its implementer is ready.
 */
package unnamed;

public interface Readiness {

    boolean isReady();
}
