/*
 * Two yes-or-no queries about an option: whether it is enabled and whether it is at its default.
 */
package unnamed;

public interface StatusFlagsSource {

    boolean isOptionEnabled();

    boolean isOptionDefault();
}
