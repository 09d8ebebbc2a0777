/*
 * Permission request group for a fragment that runs its stored callback whenever results arrive,
 * whatever each permission's grant result is.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Map;

public class PermissionResultCallback extends SettingsGroup {
    public final Runnable callback;

    public PermissionResultCallback(BaseFragment fragment, String[] permissions, Runnable callback) {
        super(fragment, permissions);
        this.callback = callback;
    }

    @Override
    public void apply(@NonNull Map<String, Boolean> resultMap, @NonNull BaseFragment fragment) {
        this.callback.run();
    }
}
