/*
 * Fragment that hosts LifecycleCallback objects and forwards its lifecycle events, dump output and
 * activity results to each of them. Callbacks are stored by string key in lifecycleCallbacks, and
 * that key also names each callback's sub-bundle in saved state. onSaveInstanceState and onCreate
 * therefore meet through the same keys when data is restored. lifecycleState records the last
 * stage reached.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

public final class LifecycleFragment extends Fragment implements LifecycleCallbackHost {

    /**
     * Maps each activity to its fragment; the weak keys and WeakReference values let both the
     * activity and the fragment be collected without removing the entry by hand.
     */
    public static WeakHashMap<FragmentActivity, WeakReference<LifecycleFragment>> fragmentsByActivity = new WeakHashMap();

    public Bundle savedState;
    public Map<String, LifecycleCallback> lifecycleCallbacks = new ArrayMap();
    /**
     * Set to 1 in onCreate, 2 in onStart, 3 in onResume, 4 in onStop and 5 in onDestroy; it stays
     * 0 until onCreate runs.
     */
    public int lifecycleState = 0;

    @Override // androidx.fragment.app.Fragment
    public final void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr) {
        // Super runs first, then each callback's a receives the same arguments, in map iteration
        // order.
        super.dump(str, fileDescriptor, printWriter, strArr);

        for (LifecycleCallback callback : this.lifecycleCallbacks.values()) {
            callback.a(str, fileDescriptor, printWriter, strArr);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);

        for (LifecycleCallback callback : this.lifecycleCallbacks.values()) {
            callback.b(i, i2, intent);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.lifecycleState = 1;
        // Keeps the creation bundle, which is null on a fresh start.
        this.savedState = bundle;

        for (Map.Entry<String, LifecycleCallback> next : this.lifecycleCallbacks.entrySet()) {
            // Each callback gets only the bundle saved under its own key, or null when nothing was
            // saved: key "x" receives bundle.getBundle("x").
            next.getValue().c(bundle != null ? bundle.getBundle(next.getKey()) : null);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
        this.lifecycleState = 5;

        for (LifecycleCallback callback : this.lifecycleCallbacks.values()) {
            // Only checks that each callback is non-null; no callback method is called here,
            // unlike onStart and onStop.
            Objects.requireNonNull(callback);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        this.lifecycleState = 3;

        for (LifecycleCallback callback : this.lifecycleCallbacks.values()) {
            Objects.requireNonNull(callback);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Each callback writes into its own new Bundle, stored under its key, which is exactly
        // what onCreate reads back.
        if (bundle != null) {
            for (Map.Entry<String, LifecycleCallback> next : this.lifecycleCallbacks.entrySet()) {
                Bundle bundle2 = new Bundle();
                next.getValue().d(bundle2);
                bundle.putBundle(next.getKey(), bundle2);
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStart() {
        super.onStart();
        this.lifecycleState = 2;

        for (LifecycleCallback callback : this.lifecycleCallbacks.values()) {
            callback.e();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStop() {
        super.onStop();
        this.lifecycleState = 4;

        for (LifecycleCallback callback : this.lifecycleCallbacks.values()) {
            callback.f();
        }
    }
}
