/*
 * Keeps the device locale cached and tells registered listeners when the system locale changes.
 * The constructor registers a receiver for locale-change broadcasts on the app context. On a real
 * change the receiver clears the cached value before calling refresh on each listener, so a
 * listener that calls getLocale gets the new locale.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dortatra.wcl.COMLibApp;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.locale.LocaleManager;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class LocaleManagerImpl implements LocaleRegistry {

    /**
     * Null means not yet loaded or cleared by a change; getLocale fills it lazily.
     */
    public Locale locale;
    /**
     * The refresh loop walks a copy-on-write snapshot, so adding a listener during a refresh does
     * not disturb the loop.
     */
    public final List<Refreshable> listeners = new CopyOnWriteArrayList<>();

    public LocaleManagerImpl() {
        SafeBroadcastReceiver receiver = new SafeBroadcastReceiver() {
            @Override
            public void handleIntent(@Nullable Context context, @NonNull Intent intent) {
                UiLog.debug("LocaleManager", "LocaleManagerImpl.onValidIntentReceived", "Locale changed event receiver. Language=" + DeviceUtils.getSystemLocale());
                // A broadcast whose locale equals the cached one is dropped. If nothing is cached
                // yet, the comparison is false and the listeners are refreshed.
                if (DeviceUtils.getSystemLocale().equals(LocaleManagerImpl.this.locale)) {
                    UiLog.debug("LocaleManager", "LocaleManagerImpl.onValidIntentReceived", "Discard duplicated events");
                    return;
                }
                LocaleManagerImpl manager = LocaleManagerImpl.this;
                manager.locale = null;
                for (Refreshable l : manager.listeners) {
                    l.refresh();
                }
            }
        };
        boolean initialized = WmcApplication.initialized;
        COMLibApp.getContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    @NonNull
    @Override
    public Locale getLocale() {
        if (locale == null) {
            try {
                locale = DeviceUtils.getSystemLocale();
            } catch (Exception e) {
                UiLog.warn("LocaleManager", "getLocale", "Error retrieving current locale: " + e);
                // This fallback is not stored, so the next call tries the system locale again.
                return Locale.getDefault();
            }
        }

        return locale;
    }

    @Override
    public void addListener(Refreshable listener) {
        // A listener already present, compared by equals, is not added again, so it gets one
        // refresh per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
