/*
 * Defines a request that carries a Bundle and is never retried. It completes with the response's
 * "data" sub-bundle, or with Bundle.EMPTY when that key is absent.
 */
package unnamed;

import android.os.Bundle;

public final class BundleRequest extends BaseRequest<Bundle> {
    public BundleRequest(int method, Bundle request) {
        super(method, 1, request);
    }

    @Override
    public final boolean isRetryable() {
        return false;
    }

    @Override
    public final void deliverResponse(Bundle response) {
        Bundle bundle = response.getBundle("data");
        if (bundle == null) {
            bundle = Bundle.EMPTY;
        }
        complete(bundle);
    }
}
