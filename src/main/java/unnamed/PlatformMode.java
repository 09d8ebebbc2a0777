/*
 * Three platform modes; values() and ordinal() follow this declaration order.
 */
package unnamed;

public enum PlatformMode {
    ANDROID,
    NAB_MODE_2,
    NAB_MODE_1;
}
