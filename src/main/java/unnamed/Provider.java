/*
 * Holds one shared Provider instance, exposed as INSTANCE, that implements SingletonProvider.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class Provider implements SingletonProvider {

    @NonNull
    public static final Provider INSTANCE = new Provider();
}
