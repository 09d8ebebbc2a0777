package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Each adapter gets its own new ContextAdapterData; no data instance is shared.
 */
public class ContextBoundAdapter extends ColorCycleBase<ContextAdapterData> {
    public ContextBoundAdapter(@NonNull Context context) {
        super(context, new ContextAdapterData());
    }
}
