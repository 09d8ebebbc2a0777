/*
 * Identifies a client by its API handle and its options. The hash of both is computed once in the
 * constructor, and hashCode returns that stored value.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

import java.util.Arrays;

/**
 * API와 옵션으로 식별되는 클라이언트 키.
 *
 * @param <O> API 옵션 타입
 */
public final class ApiKey<O extends Api.ApiOptions> {
    public final Api<O> api;
    public final O options;
    public final int hash;
    public final boolean disabled;

    public ApiKey(Api<O> apiHandle, O options) {
        this.disabled = false;

        this.api = apiHandle;
        this.options = options;
        this.hash = Arrays.hashCode(new Object[]{this.api, this.options});
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ApiKey)) {
            return false;
        }
        ApiKey<?> apiKey = (ApiKey<?>) obj;
        // Equality requires that neither key is disabled. The constructor always sets disabled to
        // false, so in practice two keys are equal when their api and options match under
        // ObjectUtils2.equal.
        return !this.disabled && !apiKey.disabled && ObjectUtils2.equal(this.api, apiKey.api) && ObjectUtils2.equal(this.options, apiKey.options);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
