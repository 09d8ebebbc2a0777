package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * {@link StubbedProvider} that checks if the fragment of a WeakReference is alive, so a task
 * queued for a fragment is discarded once the fragment is gone.
 */
public final class WeakFragmentCheck extends StubbedProvider {
    public final WeakReference<? extends Fragment> fragmentRef;

    public WeakFragmentCheck(@NonNull WeakReference<? extends Fragment> reference) {
        fragmentRef = reference;
    }

    @NonNull
    public static WeakFragmentCheck create(@NonNull Fragment fragment) {
        return new WeakFragmentCheck(new WeakReference<>(fragment));
    }

    @Override
    public boolean isAvailable() {
        // False once the fragment is collected or CompatUtils reports it not alive.
        Fragment fragment = fragmentRef.get();
        return fragment != null && CompatUtils.isFragmentAlive(fragment);
    }
}
