package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.shortcuts.ui.ShortcutActivity;

/**
 * One background shortcuts build of ShortcutsManagerImpl (scheduleBuild). It publishes the "start
 * chat" launcher shortcut while the app is initialised and registered, and disables it otherwise
 * (with the shortcut_start_chat_disabled_text message). When done it clears the manager's running
 * flag and hands any options requested meanwhile to the next build.
 */
public final class ShortcutsBuildRunnable implements Runnable {
    /** Id of the "start chat" shortcut. */
    public static final String START_CHAT_ID = "start_chat";

    /** ShortcutActivity's action for a new single chat. */
    public static final int ACTION_NEW_CHAT = 1;

    public final ShortcutsManagerImpl manager;

    @OptionDef
    public final int options;

    public ShortcutsBuildRunnable(ShortcutsManagerImpl manager, @OptionDef int options) {
        this.manager = manager;
        this.options = options;
    }

    @Override
    public void run() {
        UiLog.d("ShortcutsManager", "buildShortcuts", "building, options=" + options);
        try {
            Context context = manager.context;
            if (context == null) {
                return;
            }
            // The control manager's state now: the manager's current* fields only detect changes, and its
            // registration event may come before the control manager has taken the new state.
            ControlManagerImpl control = (ControlManagerImpl) ControlManager.getInstance();
            boolean available = control.isComLibInitialized() && control.isRegistered();
            List<String> ids = Collections.singletonList(START_CHAT_ID);
            if (!available) {
                UiLog.d("ShortcutsManager", "buildShortcuts", "not initialised or not registered, shortcuts disabled");
                ShortcutManagerCompat.removeDynamicShortcuts(context, ids);
                ShortcutManagerCompat.disableShortcuts(context, ids,
                        context.getString(R.string.shortcut_start_chat_disabled_text));
                return;
            }
            Intent intent = new Intent(context, ShortcutActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SHORTCUT_ACTION", ACTION_NEW_CHAT);
            ShortcutInfoCompat startChat = manager.buildGenericShortcut(context, START_CHAT_ID,
                    R.string.shortcut_start_chat_short_text, R.string.shortcut_start_chat_long_text,
                    R.drawable.ds_ic_app_bar_chat, intent, 0, null);
            // buildGenericShortcut gives null below API 25.
            if (startChat == null) {
                return;
            }
            List<ShortcutInfoCompat> shortcuts = new ArrayList<>();
            shortcuts.add(startChat);
            ShortcutManagerCompat.enableShortcuts(context, shortcuts);
            ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts);
        } catch (RuntimeException e) {
            // The launcher's shortcut service may refuse (rate limit, locked user).
            UiLog.logException(e);
        } finally {
            manager.running = false;
            // Options requested while this build ran start the next one.
            manager.scheduleBuild(0);
        }
    }
}
