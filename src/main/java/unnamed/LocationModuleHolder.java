/*
 * Holds one shared instance, created at class load, as a SingletonProvider.
 */
package unnamed;

public final class LocationModuleHolder implements SingletonProvider {
    @androidx.annotation.NonNull
    public static final LocationModuleHolder INSTANCE = new LocationModuleHolder();
}
