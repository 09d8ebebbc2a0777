/*
 * Shares one InstanceHolder as a SingletonProvider through INSTANCE.
 */
package unnamed;

public final class InstanceHolder implements SingletonProvider {
    @androidx.annotation.NonNull
    public static final InstanceHolder INSTANCE = new InstanceHolder();
}
