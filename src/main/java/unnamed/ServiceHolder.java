/*
 * Static slot for one SettingsInitializer; volatile so an assignment is seen by other threads.
 */
package unnamed;

public final class ServiceHolder {
    public static volatile SettingsInitializer instance;
}
