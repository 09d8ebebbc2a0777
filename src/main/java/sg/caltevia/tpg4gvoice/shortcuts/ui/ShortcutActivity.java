/*
 * Sends a launcher shortcut to its target screen, but only after provisioning has reached a final
 * state. onCreate reads the provisioning manager's current state and redirects at once if it is
 * final; otherwise it registers as a status listener and sets pendingRedirect. Status changes are
 * handed to an ActivityTask run on the UI thread, while onPause drops the listener and onResume
 * adds it back and rechecks the current state. redirectToShortcut builds the target intent from
 * the shortcut action extra, starts it and finishes this activity.
 */
package sg.caltevia.tpg4gvoice.shortcuts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.provisioning.ProvisioningManager;
import sg.caltevia.tpg4gvoice.settings.ui.SettingsListActivity;
import sg.caltevia.tpg4gvoice.shortcuts.NewSingleChatShortcutActivity;
import sg.caltevia.tpg4gvoice.shortcuts.ShortcutsManager;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

import unnamed.ActivityTask;
import unnamed.ChatUtils2;
import unnamed.CompatUtils;
import unnamed.LogUtils;
import unnamed.StringUtils6;
import unnamed.ProvisioningHelper;
import unnamed.ProvisioningManagerImpl;
import unnamed.SharedHelperHolder;
import unnamed.ShortcutsManagerImpl;
import unnamed.StatusCallback;
import unnamed.StringBuilderUtils;
import unnamed.NameSuffixes;
import unnamed.UiLog;

public class ShortcutActivity extends BaseActivity implements StatusCallback {
    public static final int DEFAULT_SHORTCUT_ACTION = 0;

    /**
     * Set only when onCreate found provisioning unfinished; it gates handlePendingFinalState and
     * tells onResume to register again and recheck.
     */
    public boolean pendingRedirect;

    public ShortcutActivity() {
        tag = "ShortcutActivity";
    }

    /**
     * Does nothing unless a redirect is pending, the activity is still alive and the given state
     * is final. Only when all three hold does it call redirectToShortcut.
     */
    public final void handlePendingFinalState(@ProvisioningHelper.ProvisioningState final int provisioningState) {
        UiLog.warn(tag, "handlePendingFinalState", StringBuilderUtils.builderOf("mPendingState=")
                .append(pendingRedirect).toString());
        if (!pendingRedirect) {
            return;
        }

        // A state update can reach an activity that is no longer alive, and starting the target
        // from it is skipped.
        if (!CompatUtils.isActivityAlive(this)) {
            UiLog.warn(tag, "handlePendingFinalState", "invalid activity state");
            return;
        }

        if (!ProvisioningHelper.isProvisioningFinalState(provisioningState)) {
            return;
        }

        redirectToShortcut();
    }

    /**
     * Chooses the target from the shortcut action extra. A missing intent or extra gives -1, which
     * falls to the default branch.
     */
    public final void redirectToShortcut() {
        UiLog.debug(tag, "redirectToShortcut", "");

        ShortcutsManagerImpl manager = (ShortcutsManagerImpl) ShortcutsManager.getInstance();
        Objects.requireNonNull(manager);
        Intent intent = getIntent();
        int shortcutAction = -1;
        if (intent != null) {
            shortcutAction = intent.getIntExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SHORTCUT_ACTION", -1);
        }
        LogUtils.logWithPrefix("shortcutAction=", shortcutAction, "ShortcutsManager", "getPendingRedirectIntent");

        // Resolve the target screen for the requested shortcut action
        Intent redirectIntent;
        switch (shortcutAction) {
            // Action 0 is DEFAULT_SHORTCUT_ACTION.
            case 0:
                redirectIntent = SharedHelperHolder.getHelper().getDefaultShortcutIntent(this);
                break;
            case 1:
                Objects.requireNonNull(SharedHelperHolder.getHelper());
                redirectIntent = new Intent(this, NewSingleChatShortcutActivity.class);
                redirectIntent.setAction(Intent.ACTION_VIEW);
                break;
            case 2:
                redirectIntent = SharedHelperHolder.getHelper().getPageIntent(this, 0);
                redirectIntent.setAction(Intent.ACTION_VIEW);
                break;
            case 3:
                Objects.requireNonNull(SharedHelperHolder.getHelper());
                redirectIntent = new Intent(this, SettingsListActivity.class);
                redirectIntent.setAction(Intent.ACTION_VIEW);
                redirectIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_OPEN_INVITE_FRIENDS", true);
                redirectIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            // Action 5 opens a chat for the URI in the intent data. The intent is non-null here
            // because the value 5 could only have been read from it.
            case 5: {
                Context context = manager.context;
                String dataString = intent.getDataString();
                URI uri;
                if (TextUtils.isEmpty(dataString)) {
                    uri = null;
                } else {
                    uri = COMLibApp.uri().builder(dataString).build();
                }
                if (uri == null) {
                    UiLog.error("ShortcutsManager", "getShareContentIntent", "Invalid URI!");
                    redirectIntent = null;
                } else {
                    // The chat type defaults to 0 when the extra is absent.
                    int chatType = intent.getIntExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SHORTCUT_CHAT_TYPE", 0);
                    redirectIntent = ChatUtils2.getChatIntent(context, chatType, uri);
                    if (redirectIntent == null) {
                        UiLog.error("ShortcutsManager", "getShareContentIntent",
                                StringUtils6.concat("Invalid chat intent! chatType=[", chatType, "], uri=[")
                                        .append(uri.getUsername()).append("]").toString());
                    }
                }
                // Both failure paths, an empty data string and no chat intent for the URI, fall
                // back to the main screen.
                if (redirectIntent == null) {
                    redirectIntent = SharedHelperHolder.getHelper().createMainIntent(this);
                }
                break;
            }
            default:
                // Reached for -1 and for any other unknown value. The exception is logged, not
                // thrown, and the user still lands on the main screen.
                UiLog.logException(new RuntimeException(NameSuffixes.appendIndex("Unexpected shortcutAction=", shortcutAction)));
                redirectIntent = SharedHelperHolder.getHelper().createMainIntent(this);
                break;
        }

        // The flag tells the target it was opened from a shortcut. finish removes this activity so
        // Back does not return to it.
        redirectIntent.putExtra("sg.caltevia.tpg4gvoiceintent.action.EXTRA_FROM_SHORTCUT", true);
        startActivity(redirectIntent);
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The state is read directly from the manager, so a final state at creation skips listener
        // registration entirely.
        final int provisioningState = ((ProvisioningManagerImpl) ProvisioningManager.getInstance()).provisioningState;
        UiLog.debug(tag, "handleOnCreate", "provisioningState=" + provisioningState);
        if (!ProvisioningHelper.isProvisioningFinalState(provisioningState)) {
            ProvisioningManagerImpl pManager = (ProvisioningManagerImpl) ProvisioningManager.getInstance();
            // The contains check avoids a duplicate registration, because onResume registers as
            // well.
            if (!pManager.listeners.contains(this)) {
                pManager.listeners.add(this);
            }
            pendingRedirect = true;
        } else {
            pendingRedirect = false;
            // The tablet status bar colour is set only on the immediate-redirect path.
            if (DeviceUtils.isTablet()) {
                CompatUtils.setStatusBarColorRes(this,
                        AttributeManager.INSTANCE.getResourceId(2130969514));
            }
            redirectToShortcut();
        }
    }

    @Override
    public void onPause() {
        ((ProvisioningManagerImpl) ProvisioningManager.getInstance()).listeners.remove(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current state is rechecked because any change made while paused was not delivered to
        // this activity.
        if (pendingRedirect) {
            ProvisioningManagerImpl pManager = (ProvisioningManagerImpl) ProvisioningManager.getInstance();
            if (!pManager.listeners.contains(this)) {
                pManager.listeners.add(this);
            }
            handlePendingFinalState(((ProvisioningManagerImpl) ProvisioningManager.getInstance()).provisioningState);
        }
    }

    @Override
    public void onStatusChanged(@ProvisioningHelper.ProvisioningState final int provisionState) {
        // The new state is wrapped in an ActivityTask and run through runOnUiThread.
        runOnUiThread(new ActivityTask(this, provisionState));
    }

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(2130968714);
    }

    @Override
    public boolean canRestartApp() {
        return false;
    }
}
