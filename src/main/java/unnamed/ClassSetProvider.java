/*
 * Declares an abstract module that must report the set of classes it supports, with an optional
 * fallback binding that defaults to none.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

public abstract class ClassSetProvider extends BaseGlideModule {

    @NonNull
    public abstract Set<Class<?>> getSupportedClasses();

    /**
     * Subclasses override this to supply a registry factory; returning null means no fallback
     * binding.
     */
    @Nullable
    public ComponentRegistry.RegistryFactory getFallbackBinding() {
        return null;
    }

}
