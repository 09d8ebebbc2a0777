package unnamed;

import java.util.Arrays;

/**
 * API와 옵션으로 식별되는 클라이언트 키.
 *
 * @param <O> API 옵션 타입
 */
public final class ApiKey<O extends ApiHandle.ApiOptions> {
    public final ApiHandle<O> api;
    public final O options;
    public final int hash;
    /**
     * Always false here. A disabled key would equal only itself, because the identity check in
     * equals runs first.
     */
    public final boolean disabled;

    public ApiKey(ApiHandle<O> apiHandle, O options) {
        this.disabled = false;

        this.api = apiHandle;
        this.options = options;
        // The hash is computed once, so options must not change after construction or hashCode
        // will disagree with equals.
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
        return !this.disabled && !apiKey.disabled && ObjectsEquality.equal(this.api, apiKey.api) && ObjectsEquality.equal(this.options, apiKey.options);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
