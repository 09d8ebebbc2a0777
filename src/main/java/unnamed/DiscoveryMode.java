/*
 * Selects one of three discovery modes: DISABLED, CAPABILITIES or FCD.
 */
package unnamed;

public enum DiscoveryMode {
    DISABLED,
    CAPABILITIES,
    FCD
}
