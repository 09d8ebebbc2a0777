/*
 * Forwards the host Fragment's lifecycle events to a map of named LifecycleCallback objects while
 * recording how far the lifecycle has reached. Each callback's saved state lives in its own
 * sub-bundle under its key: onSaveInstanceState writes it and onCreate hands it back, so keys must
 * stay stable across recreation. dump and onActivityResult are also passed on to every callback.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

public final class LifecycleFragment2 extends Fragment implements LifecycleHost {
    /**
     * Weakly keyed by activity and holding each fragment weakly, so the map keeps neither alive.
     */
    public static WeakHashMap<Activity, WeakReference<LifecycleFragment2>> fragmentsByActivity = new WeakHashMap<>();
    /**
     * Lifecycle stage: 0 before onCreate, then 1 created, 2 started, 3 resumed, 4 stopped and 5
     * destroyed.
     */
    public int state = 0;
    /**
     * The bundle given to onCreate, null on a fresh start.
     */
    public Bundle savedBundle = null;

    /**
     * Keyed by name; the key doubles as the sub-bundle key for saving and restoring that callback.
     */
    public Map<String, LifecycleCallback> lifecycleCallbacks = new ArrayMap<>();

    @Override // android.app.Fragment
    public final void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr) {
        super.dump(str, fileDescriptor, printWriter, strArr);
        Iterator<LifecycleCallback> it = this.lifecycleCallbacks.values().iterator();
        while (it.hasNext()) {
            it.next().dump(str, fileDescriptor, printWriter, strArr);
        }
    }

    @Override // android.app.Fragment
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        Iterator<LifecycleCallback> it = this.lifecycleCallbacks.values().iterator();
        while (it.hasNext()) {
            it.next().onActivityResult(i, i2, intent);
        }
    }

    @Override // android.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.state = 1;
        this.savedBundle = bundle;
        for (Map.Entry<String, LifecycleCallback> entry : this.lifecycleCallbacks.entrySet()) {
            // On a fresh start the bundle is null and every callback gets null; a callback with no
            // saved entry also gets null from getBundle.
            entry.getValue().c(bundle != null ? bundle.getBundle(entry.getKey()) : null);
        }
    }

    @Override // android.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
        this.state = 5;
        Iterator<LifecycleCallback> it = this.lifecycleCallbacks.values().iterator();
        while (it.hasNext()) {
            // Each callback is only checked to be non-null here; a null entry throws
            // NullPointerException.
            Objects.requireNonNull(it.next());
        }
    }

    @Override // android.app.Fragment
    public final void onResume() {
        super.onResume();
        this.state = 3;
        Iterator<LifecycleCallback> it = this.lifecycleCallbacks.values().iterator();
        while (it.hasNext()) {
            Objects.requireNonNull(it.next());
        }
    }

    @Override // android.app.Fragment
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // A null bundle skips saving entirely; otherwise each callback writes into its own fresh
        // sub-bundle, so no callback's state can overwrite another's.
        if (bundle != null) {
            for (Map.Entry<String, LifecycleCallback> entry : this.lifecycleCallbacks.entrySet()) {
                Bundle bundle2 = new Bundle();
                entry.getValue().d(bundle2);
                bundle.putBundle(entry.getKey(), bundle2);
            }
        }
    }

    @Override // android.app.Fragment
    public final void onStart() {
        super.onStart();
        this.state = 2;
        Iterator<LifecycleCallback> it = this.lifecycleCallbacks.values().iterator();
        while (it.hasNext()) {
            it.next().e();
        }
    }

    @Override // android.app.Fragment
    public final void onStop() {
        super.onStop();
        this.state = 4;
        Iterator<LifecycleCallback> it = this.lifecycleCallbacks.values().iterator();
        while (it.hasNext()) {
            it.next().f();
        }
    }
}
