/*
 * Three levels of enablement: disabled, all, or RCS only.
 */
package unnamed;

public enum EnableScope {

    DISABLED,

    ALL,

    RCS_ONLY
}
