package unnamed;

import android.content.Context;

/**
 * The context whose settings provider (Gservices) values are looked up; TaggedPayload kind 7 reads
 * one key through its content resolver.
 */
public final class ProviderContext {
    public final Context context;

    public ProviderContext(Context context) {
        this.context = context;
    }
}
