package sg.caltevia.tpg4gvoice;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowServiceManager;

import com.android.internal.telephony.ISms;
import com.calmetra.wmc.dialogs.ui.WMCDialogFragment;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.Feature;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CapabilityAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.shadows.Engine;

import sg.caltevia.tpg4gvoice.chats.history.HistoryManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

import stubs.backup.BackupServer;
import stubs.contacts.ContactsProviderStandIn;
import unnamed.BaseChatFragment;
import unnamed.OverlaySheetFragment;
import unnamed.PreferencesManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the job tests: the state of an app that ran before on this version (onboarding and welcome
 * wizard done, no install or update migration due, the account provisioned: the engine's
 * configuration file in place, the permissions granted), started from the launcher as a user does.
 */
public final class SetUpApp {

    private SetUpApp() {
    }

    /** Sets the state up and launches SplashScreenActivity, which asks COMLib to start; waits until it is. */
    public static SplashScreenActivity launch() throws Exception {
        prepare();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashScreenActivity.class.getName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        ControlManagerImpl control = (ControlManagerImpl) ControlManager.getInstance();
        waitFor("COMLib was not started", control::isComLibInitialized);
        return splash;
    }

    /** Sets the state up only (the app's process not started for anything yet). */
    public static void prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The history manager (a static singleton) subscribes to the engine once; the engine of an earlier
        // test's app would keep its history changes from this app, so it starts anew, as in a new process.
        HistoryManager.sInstance = null;
        // The notification channels are registered once a process (NotificationHelper.initChannelHelper): on this app.
        NotificationHelper.channelHelper = null;
        // As the phone does at the process's start (Robolectric installs no manifest providers): androidx.startup's provider.
        Robolectric.setupContentProvider(InitializationProvider.class, "sg.caltevia.tpg4gvoice.androidx-startup");
        PreferencesManager.getDefaultInstance().putInt("first_run", 0);
        PreferencesManager.getDefaultInstance().putLong("first_run_timestamp", 1L);
        PreferencesManager.getDefaultInstance().putInt("saved_application_version_code", 50403802);
        // the welcome wizard of this version was seen (OobeWizard.markWizardSeen)
        PreferencesManager.getDefaultInstance().putInt("oobe_wizard_seen_version", 1002008);
        // the operator's backup server of the account
        BackupServer.start();
        Files.write(new File(app.getFilesDir(), "config.xml").toPath(),
                "<wcl><app><name>tpg4gvoice</name></app></wcl>".getBytes(StandardCharsets.UTF_8));
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // the phone has a battery state, as a phone always has (the contact sync and the calls read it)
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
    }

    /** The account may make IP calls (the engine's configuration authorises them). */
    public static void allowCalls(Application app) {
        Engine.get().config.put("/application/services/rcsipvoicecallauth", "15");
    }

    /** The phone has telephony messaging, and its SMS service ("isms") sends SMS on its subscription 1. */
    public static void smsPhone(Application app) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
                new Class<?>[]{ISms.class}, (proxy, method, args) -> method.getName().equals("getPreferredSmsSubscription") ? 1
                        : method.getName().equals("asBinder") ? new Binder()
                        : method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == int.class ? Integer.valueOf(0) : null));
    }

    /** Runs the main looper until the condition holds, for up to 20 s. */
    public static void waitFor(String message, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(message, condition.getAsBoolean());
    }

    /** Taps the tile that reads the label on the shown picture sheet (an OverlaySheetFragment of the activity or of its
     *  fragments) and returns the screen that the tap starts for a result. */
    public static ShadowActivity.IntentForResult tapSheetTile(FragmentActivity activity, String label) throws InterruptedException {
        View[] tile = new View[1];
        waitFor("the sheet has no tile " + label, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            List<Fragment> shown = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                shown.addAll(fragment.isAdded() ? fragment.getChildFragmentManager().getFragments() : List.of());
            }
            for (Fragment fragment : shown) {
                if (fragment instanceof OverlaySheetFragment && ((OverlaySheetFragment) fragment).getDialog() != null) {
                    tile[0] = find(((OverlaySheetFragment) fragment).getDialog().getWindow().getDecorView(), label);
                }
            }
            return tile[0] != null;
        });
        while (!tile[0].hasOnClickListeners()) {
            tile[0] = (View) tile[0].getParent();
        }
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the screens started before
        }
        tile[0].performClick();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Taps the option or button that reads the label in the dialog (a WMCDialogFragment) the screen or its fragments show. */
    public static void chooseInDialog(FragmentActivity activity, String label) throws InterruptedException {
        View[] shown = new View[1];
        waitFor("no dialog offers " + label, () -> {
            List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
            for (int i = 0; i < fragments.size(); i++) {
                Fragment f = fragments.get(i);
                fragments.addAll(f.isAdded() ? f.getChildFragmentManager().getFragments() : List.of());
                shown[0] = f instanceof WMCDialogFragment && ((WMCDialogFragment) f).getDialog() != null
                        ? find(((WMCDialogFragment) f).getDialog().getWindow().getDecorView(), label) : shown[0];
            }
            return shown[0] != null;
        });
        while (!shown[0].hasOnClickListeners()) {
            shown[0] = (View) shown[0].getParent();
        }
        shown[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Has the engine start a group chat of the type with the participants, and waits until it has it. */
    public static GroupChatInfo startGroup(GroupChatInfo.GroupChatType type, String subject, FileStorePath picture,
            URI... participants) throws InterruptedException {
        GroupChatInfo[] made = new GroupChatInfo[1];
        COMLibApp.comLibInstance().apis().groupChat().startGroupChat(info -> made[0] = info, type,
                new LinkedHashSet<>(Arrays.asList(participants)), null, picture, subject);
        waitFor("the engine has the group", () -> made[0] != null);
        return made[0];
    }

    /** Another app on the phone (its package), whose activity takes the action on the data type */
    public static void installApp(String app, String activity, String action, String type) throws Exception {
        ComponentName component = new ComponentName(app, activity);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * The phone's contacts: a fresh contacts provider holding a contact for each name and number given in pairs
     * (name, number, name, number ...). Returns their contact ids, in that order.
     */
    public static long[] seedContacts(String... namesAndNumbers) {
        Application app = RuntimeEnvironment.getApplication();
        ContactsProviderStandIn.register();
        long[] ids = new long[namesAndNumbers.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ContactsProviderStandIn.addContact(app, namesAndNumbers[2 * i], namesAndNumbers[2 * i + 1]);
        }
        return ids;
    }

    /** The engine knows that the peer has the features (found now by the tech); report(...) tells the app. */
    public static Capabilities capabilities(URI peer, CapabilitiesDefinitions.CapabilitiesTech tech, String... features) {
        Capabilities known = new Capabilities();
        known.m_uri = peer;
        known.m_features = new HashMap<>();
        for (String feature : features) {
            known.m_features.put(new Feature(feature), true);
        }
        known.m_lastUpdateList = new HashMap<>();
        known.m_relatedURIs = new ArrayList<>();
        known.setLastupdated(tech, new Date());
        Engine engine = Engine.get();
        synchronized (engine) {
            engine.capabilities.put(peer, known);
        }
        return known;
    }

    /** The engine reports the capabilities it learnt to the app (its capabilities-updated event). */
    public static void report(Capabilities known) {
        Engine.get().<CapabilityAPI.CapabilitiesUpdatedEventCallback>fire("capabilities.updated", null,
                cb -> cb.onCapabilitiesUpdated(known, true));
    }

    /** The chat's item of the history entry (its type, as the engine numbers them, and id), once the chat lists it. */
    public static BaseMessageItem messageItem(BaseChatFragment fragment, int type, int id) {
        if (!fragment.getHasMessageAdapter()) {
            return null;
        }
        for (BaseMessageItem item : fragment.messageAdapter.messages) {
            if (item.historyEntry != null && item.historyEntry.getHistoryId().getEntryType() == type
                    && item.historyEntry.getHistoryId().getEntryId() == id) {
                return item;
            }
        }
        return null;
    }

    /** The texts the screen shows */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown under the view */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The shown text under the view (a menu's or action mode's item, a button) that reads the text */
    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
