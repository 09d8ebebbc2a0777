// Part of the Robolectric host (tests and the start), not of the app: a receiver of the manifest that can only be built after Application.onCreate is built at its first broadcast, as on a phone.
package stubs.host;

import android.app.AppComponentFactory;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Robolectric builds every receiver of the manifest when it creates the application, before
 * Application.onCreate. A phone builds a manifest receiver only when a broadcast comes for it,
 * after onCreate, and some of the app's receivers read what onCreate set up (COMLibApp,
 * PlatformService) when they are built. A receiver whose constructor fails that early is
 * registered as a stand-in that builds it at its first broadcast and hands each broadcast on to
 * it. Robolectric matches an explicit broadcast (one that names the receiver's class) by the
 * registered receiver's class, so such a broadcast does not reach the stand-in; a receiver that the
 * manifest gives no action (only such broadcasts reach it, as a notification's action) takes the
 * stand-in's place once the main looper is idle and the receiver can be built. A class that is
 * missing is still missing at once.
 */
@Implements(AppComponentFactory.class)
public class ShadowAppComponentFactory {

    @Implementation
    protected BroadcastReceiver instantiateReceiver(ClassLoader cl, String className, Intent intent)
            throws ClassNotFoundException {
        Class<? extends BroadcastReceiver> type = cl.loadClass(className).asSubclass(BroadcastReceiver.class);
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return new LaterReceiver(type);
        }
    }

    /** Stands for a receiver of the manifest until it can be built */
    static final class LaterReceiver extends BroadcastReceiver {

        private final Class<? extends BroadcastReceiver> type;

        private BroadcastReceiver receiver;

        LaterReceiver(Class<? extends BroadcastReceiver> type) {
            this.type = type;
            Looper.getMainLooper().getQueue().addIdleHandler(this::takeItsPlace);
        }

        /** A receiver with no action takes the stand-in's place once it can be built; until then, asks at each idle */
        private boolean takeItsPlace() {
            for (ShadowApplication.Wrapper registered : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (registered.broadcastReceiver == this && registered.intentFilter.countActions() == 0) {
                    try {
                        registered.broadcastReceiver = build();
                    } catch (IllegalStateException notYet) {
                        return true;
                    }
                }
            }
            return false;
        }

        private BroadcastReceiver build() {
            if (receiver == null) {
                try {
                    receiver = type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot build " + type.getName(), e);
                }
            }
            return receiver;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BroadcastReceiver target = build();
            // goAsync() in the receiver takes the pending result, as it would take this one
            target.setPendingResult(getPendingResult());
            target.onReceive(context, intent);
            setPendingResult(target.getPendingResult());
        }
    }
}
