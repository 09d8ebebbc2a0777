/*
 * Resets a pooled list for reuse by Glide's FactoryPools by removing all of its elements.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.pool.FactoryPools;

import java.util.List;

public class ListClearer implements FactoryPools.Resetter<List<?>> {
    @Override public void reset(@NonNull List<?> instance) {
        instance.clear();
    }
}
