/*
 * Tracks the wired headset plug state and headset media buttons through a shared static flag and a
 * list of weakly held listeners. Constructing it registers plug and becoming-noisy receivers with
 * the library context; the media button receiver is not registered here. A plug broadcast sets the
 * flag from its state extra and a becoming-noisy broadcast clears it; either one then tells every
 * live listener that the wired state changed.
 */
package sg.caltevia.tpg4gvoice.utils;

import android.content.ComponentName;
import unnamed.UiLog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver;
import sg.caltevia.tpg4gvoice.WmcApplication;

import androidx.annotation.Keep;

@Keep
public class HeadsetWiredController {

    /**
     * Starts false. Headset plug is a sticky broadcast, so registering the plug receiver delivers
     * the current state straight away.
     */
    public static boolean headsetConnected;
    public static List<WeakReference<WiredHeadsetListener>> listeners = new ArrayList<>();

    public interface WiredHeadsetListener {
        void onMediaButtonPressed();

        void onWiredStateChanged();

    }

    public ComponentName componentName;

    public static class HeadsetConnectionReceiver extends SafeBroadcastReceiver {

        @Override
        public void onValidIntentReceived(@Nullable Context context, @NonNull Intent intent) {
            // Only a state extra of exactly 1 counts as plugged; a missing extra defaults to 0 and
            // reads as unplugged.
            headsetConnected = intent.getIntExtra("state", 0) == 1;
            UiLog.debug("HeadsetConnectionReceiver", "onValidIntentReceived", "Headset Connection State changed: " + headsetConnected);
            notifyWiredListeners();
        }
    }

    public static class AudioBecomingNoisyReceiver extends SafeBroadcastReceiver {

        @Override
        public void onValidIntentReceived(@Nullable Context context, @NonNull Intent intent) {
            String action = intent.getAction();
            // This broadcast fires when audio output is about to leave the headset, so the flag is
            // cleared without waiting for a plug broadcast. Listeners cannot tell which receiver
            // caused the change.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                headsetConnected = false;
                UiLog.debug("AudioBecomingNoisyReceiver", "onValidIntentReceived", "Headset Connection State changed: " + headsetConnected);
                notifyWiredListeners();
            }
        }
    }

    public static class HeadsetMediaButtonReceiver extends SafeBroadcastReceiver {

        @Override
        public void onValidIntentReceived(@Nullable Context context, @NonNull Intent intent) {
            UiLog.debug("CallsMediaButtonIntentReceiver", "onValidIntentReceived", "HeadsetMediaButtonReceiver");
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // A media-button intent without a key event is ignored.
                if (event == null) return;
                int keyCode = event.getKeyCode();
                int keyAction = event.getAction();
                long eventTime = event.getEventTime();

                // Only the key release is acted on, so one press gives one callback rather than
                // two.
                if (keyAction != KeyEvent.ACTION_UP) return;

                switch (keyCode) {
                    // Hook and play/pause both map to onMediaButtonPressed; any other key is
                    // logged and dropped.
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        for (WeakReference<WiredHeadsetListener> item : listeners) {
                            WiredHeadsetListener l = item.get();
                            if (l != null) {
                                l.onMediaButtonPressed();
                            }
                        }
                        break;

                    default:
                        UiLog.warn("CallsMediaButtonIntentReceiver", "onValidIntentReceived", "unhandeling media button with code: " + keyCode + " action: " + keyAction + " eventtime: " + eventTime);
                        break;
                }
            }
        }
    }

    /**
     * Listeners receive no state argument and must read headsetConnected themselves; cleared weak
     * references are skipped.
     */
    public static void notifyWiredListeners() {
        for (WeakReference<WiredHeadsetListener> item : listeners) {
            WiredHeadsetListener l = item.get();
            if (l != null) {
                l.onWiredStateChanged();
            }
        }
    }

    public HeadsetWiredController() {

        // Each construction registers a fresh pair of receivers, and the instance stores neither
        // of them.
        HeadsetConnectionReceiver headSetConnection = new HeadsetConnectionReceiver();
        IntentFilter i1 = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        i1.setPriority(Integer.MAX_VALUE);
        final boolean debug = WmcApplication.debugMode;
        COMLibApp.getContext().registerReceiver(headSetConnection, i1);

        AudioBecomingNoisyReceiver mNoisyReceiver = new AudioBecomingNoisyReceiver();

        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.setPriority(Integer.MAX_VALUE);
        COMLibApp.getContext().registerReceiver(mNoisyReceiver, intentFilter);

    }
}
