package sg.caltevia.tpg4gvoice.settings;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.shadows.Engine;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.chats.ui.ChatInputJobsTest;
import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactPickerActivity;
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.db.WmcDatabase;
import sg.caltevia.tpg4gvoice.privacy.AppPrivacyManager;
import sg.caltevia.tpg4gvoice.settings.ui.SettingsListActivity;
import sg.caltevia.tpg4gvoice.settings.ui.SettingsMyQRCodeActivity;
import sg.caltevia.tpg4gvoice.vowifi.ui.VoWifiListSettingsActivity;

import stubs.qrcode.QrCodeServer;

import unnamed.AppPrivacyManagerImpl;
import unnamed.ContactPickerType;
import unnamed.ContactsQrClickListener;
import unnamed.ListItemModel;
import unnamed.MyQrCodeFragment;
import unnamed.NetworkRating;
import unnamed.PasscodeConfigurationFragment;
import unnamed.PasscodeUtils;
import unnamed.SettingKey;
import unnamed.SettingsListAdapter;
import unnamed.SettingsListFragment;
import unnamed.SharedHelperHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the settings: the settings list of a set-up app; a settings page opened from it, where a
 * toggle is changed and kept; the user's QR code opened from the contacts; the app passcode set on the
 * privacy page; call waiting switched on the calls page; the return key toggled on sends a chat text; a rated
 * network of Wi-Fi calling shown with its stars.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Test
    public void settingsListShowsTheSettings() throws Exception {
        // A set-up app (onboarding done, account provisioned, permissions granted) started from the launcher.
        SetUpApp.launch();

        SettingsListActivity activity = Robolectric.buildActivity(SettingsListActivity.class).setup().get();
        SettingsListFragment top = (SettingsListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.masterFragmentContainer);
        assertTrue("the settings list is empty", top.adapter.getItemCount() > 0);
        assertTrue("the app's settings are not listed", top.adapter.indexOfKey("joyn_settings") >= 0);
    }

    @Test
    public void aNotificationsSettingIsToggledAndKept() throws Exception {
        SetUpApp.launch();
        SettingsManagerImpl settings = (SettingsManagerImpl) SettingsManager.getInstance();
        boolean before = settings.getCurrentValue(SettingKey.NOTIFICATION_VIBRATE);

        // The user opens the app's settings, then the notifications page, and clicks the vibration row.
        ActivityController<SettingsListActivity> list = Robolectric.buildActivity(SettingsListActivity.class).setup();
        row(list.get(), R.id.masterFragmentContainer, "joyn_settings").itemView.performClick();
        row(list.get(), R.id.slaveFragmentContainer, "notifications_settings").itemView.performClick();
        row(list.get(), R.id.slaveFragmentContainer, "setting_notification_vibrate").itemView.performClick();
        assertEquals("the setting the app reads did not change", !before,
                settings.getCurrentValue(SettingKey.NOTIFICATION_VIBRATE));

        // Reopened at the notifications page, the row shows the new value.
        list.pause().stop().destroy();
        Intent intent = SharedHelperHolder.getHelper()
                .createSettingsIntent(RuntimeEnvironment.getApplication(), "notifications_settings");
        SettingsListActivity again = Robolectric.buildActivity(SettingsListActivity.class, intent).setup().get();
        SettingsListAdapter.SwitchHolder vibrate = (SettingsListAdapter.SwitchHolder)
                row(again, R.id.masterFragmentContainer, "setting_notification_vibrate");
        assertEquals("the row does not show the value", !before, vibrate.toggle.isChecked());
    }

    @Test
    public void myQrCodeOpensFromTheContactsAndShowsTheCode() throws Exception {
        QrCodeServer.start();
        Engine.get().config.put("/application/public_user_identity_list/public_user_identity", "tel:+6591234567");
        SetUpApp.launch();

        // The contacts list; its QR button's listener (as ContactsListFragment makes it) gets the tap.
        ListItemModel listData = new ListItemModel.Builder(ContactPickerType.ADDRESS_BOOK).build();
        ContactPickerActivity contacts = Robolectric.buildActivity(ContactPickerActivity.class,
                SharedHelperHolder.getHelper().createContactPickerIntent(RuntimeEnvironment.getApplication(), listData))
                .setup().get();
        ContactsListFragment list = (ContactsListFragment) contacts.getSupportFragmentManager()
                .findFragmentByTag(ContactsListFragment.class.getName());
        new ContactsQrClickListener(list, 0).onClick(list.getView());
        Intent open = shadowOf(contacts).getNextStartedActivity();
        assertEquals(SettingsMyQRCodeActivity.class.getName(), open.getComponent().getClassName());

        // The QR code screen asks the QR code server for the user's code, draws it and shows it.
        SettingsMyQRCodeActivity screen = Robolectric.buildActivity(SettingsMyQRCodeActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MyQrCodeFragment qr = (MyQrCodeFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        SetUpApp.waitFor("the code was not shown", () -> qr.qrLoaded && qr.qrImage.getDrawable() != null);
        assertTrue("no code was given for the user's number",
                QrCodeServer.get().codes.get("+6591234567").startsWith("tel:+6591234567;token="));
        assertTrue("the code's image was not stored", new File(qr.qrCodePath).length() > 0);
    }

    @Test
    public void theAppPasscodeIsSetOnThePrivacyPage() throws Exception {
        SetUpApp.launch();
        assertFalse("a passcode is set already", PasscodeUtils.hasPasscode());

        // Settings, privacy, passcode protection: the passcode typed twice on the page's keypad.
        SettingsListActivity list = Robolectric.buildActivity(SettingsListActivity.class).setup().get();
        PasscodeConfigurationFragment page = privacyPage(list, "setting_passcode_protection");
        for (char digit : "24682468".toCharArray()) {
            page.getView().findViewById(PIN_KEYS[digit - '0']).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        try {
            assertTrue("the app has no passcode", PasscodeUtils.hasPasscode());
            assertTrue("the passcode page stays", list.isFinishing());

            // Opened again, the privacy page's change-passcode row asks to change the passcode that is set.
            SettingsListActivity again = Robolectric.buildActivity(SettingsListActivity.class).setup().get();
            View shown = privacyPage(again, "setting_change_passcode").binding.pinSwitcher.getCurrentView();
            assertEquals(again.getString(R.string.app_passcode_configuration_change_title),
                    ((TextView) shown.findViewById(R.id.pin_title)).getText().toString());
        } finally {
            ((AppPrivacyManagerImpl) AppPrivacyManager.getInstance()).removeAppPasscode();
        }
    }

    @Test
    public void callWaitingIsSwitchedOnTheCallsPage() throws Exception {
        SetUpApp.launch();

        // Settings, calls: a click on the call waiting row flips it, and the engine is told.
        ActivityController<SettingsListActivity> list = Robolectric.buildActivity(SettingsListActivity.class).setup();
        row(list.get(), R.id.masterFragmentContainer, "joyn_settings").itemView.performClick();
        row(list.get(), R.id.slaveFragmentContainer, "calls_settings").itemView.performClick();
        SettingsListAdapter.SwitchHolder waiting = (SettingsListAdapter.SwitchHolder)
                row(list.get(), R.id.slaveFragmentContainer, "setting_call_waiting_enable");
        boolean before = waiting.toggle.isChecked();
        waiting.itemView.performClick();
        assertEquals("the engine was not told", !before,
                Engine.get().settings.get(Arrays.asList(Settings.SettingId.APPSETTINGS_CALLWAITINGENABLE, null)));

        // Reopened at the calls page, the row shows the new value.
        list.pause().stop().destroy();
        Intent intent = SharedHelperHolder.getHelper()
                .createSettingsIntent(RuntimeEnvironment.getApplication(), "calls_settings");
        SettingsListActivity again = Robolectric.buildActivity(SettingsListActivity.class, intent).setup().get();
        assertEquals("the row does not show the value", !before, ((SettingsListAdapter.SwitchHolder)
                row(again, R.id.masterFragmentContainer, "setting_call_waiting_enable")).toggle.isChecked());
    }

    @Test
    public void theMessagesPageKeepsTheReturnKeyToggleAndAChatSendsWithIt() throws Exception {
        SetUpApp.smsPhone(RuntimeEnvironment.getApplication());
        SetUpApp.launch();
        SettingsManagerImpl settings = (SettingsManagerImpl) SettingsManager.getInstance();

        // Settings, messages: the page lists its rows; a click on "send with the return key" switches it on.
        ActivityController<SettingsListActivity> list = Robolectric.buildActivity(SettingsListActivity.class).setup();
        row(list.get(), R.id.masterFragmentContainer, "joyn_settings").itemView.performClick();
        row(list.get(), R.id.slaveFragmentContainer, "messages_settings").itemView.performClick();
        for (String key : new String[] {"setting_filter_unknown_sender", "setting_hidden_chats", "setting_reset_messages"}) {
            row(list.get(), R.id.slaveFragmentContainer, key);
        }
        SettingsListAdapter.SwitchHolder returnKey = (SettingsListAdapter.SwitchHolder)
                row(list.get(), R.id.slaveFragmentContainer, "setting_send_message_with_return_key");
        assertFalse(returnKey.toggle.isChecked());
        returnKey.itemView.performClick();
        assertTrue("the setting the app reads did not change", settings.getCurrentValue(SettingKey.SEND_MESSAGE_WITH_RETURN_KEY));

        // Reopened at the messages page, the row shows it on.
        list.pause().stop().destroy();
        Intent intent = SharedHelperHolder.getHelper()
                .createSettingsIntent(RuntimeEnvironment.getApplication(), "messages_settings");
        SettingsListActivity again = Robolectric.buildActivity(SettingsListActivity.class, intent).setup().get();
        assertTrue("the row does not show the value", ((SettingsListAdapter.SwitchHolder)
                row(again, R.id.masterFragmentContainer, "setting_send_message_with_return_key")).toggle.isChecked());

        // In a chat, a text typed and ended with the return key goes out.
        SingleChatActivity chat = ChatInputJobsTest.openChat("+15557777");
        TextView input = chat.findViewById(R.id.chat_input_message);
        SetUpApp.waitFor("the input takes no text", input::isEnabled);
        input.setText("See you at 8");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        SetUpApp.waitFor("the text does not go out", () -> Engine.get().entries(e -> e instanceof Engine.Msg
                && "See you at 8".equals(((Engine.Msg) e).content)).size() == 1);
        assertEquals("", input.getText().toString());
    }

    /** A rated network of Wi-Fi calling shows on the page of known networks with its rating as a row of stars. */
    @Test
    public void aRatedWifiCallingNetworkShowsItsStars() throws Exception {
        SetUpApp.launch();
        NetworkRating home = new NetworkRating(null, "\"Home\"", 1.5, 103.8, true, true, 3f, 0, null, 0f, null);
        home.address = "1 Orchard Road"; // its address known, so the page looks none up
        WmcDatabase.getInstance().networkRatingDao().insertAndReturnId(home);

        VoWifiListSettingsActivity page = Robolectric.buildActivity(VoWifiListSettingsActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.wmc_activity_billing_view);
        SetUpApp.waitFor("the network is not listed", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.ratingBar).getVisibility() == View.VISIBLE;
        });
        ViewGroup stars = list.getChildAt(0).findViewById(R.id.ratingBar).findViewById(R.id.star_container);
        assertNotNull("the rating shows no stars", stars);
        assertEquals(5, stars.getChildCount());
    }

    private static final int[] PIN_KEYS = {R.id.pin_btn_0, R.id.pin_btn_1, R.id.pin_btn_2, R.id.pin_btn_3, R.id.pin_btn_4,
            R.id.pin_btn_5, R.id.pin_btn_6, R.id.pin_btn_7, R.id.pin_btn_8, R.id.pin_btn_9};

    /** The page that the row of the privacy settings opens, reached from the settings list. */
    private static PasscodeConfigurationFragment privacyPage(SettingsListActivity list, String key) {
        row(list, R.id.masterFragmentContainer, "joyn_settings").itemView.performClick();
        row(list, R.id.slaveFragmentContainer, "privacy_settings").itemView.performClick();
        row(list, R.id.slaveFragmentContainer, key).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (PasscodeConfigurationFragment) list.getSupportFragmentManager().findFragmentById(R.id.slaveFragmentContainer);
    }

    /** The laid-out row of the setting in the list shown in the container. */
    static RecyclerView.ViewHolder row(SettingsListActivity activity, int container, String key) {
        shadowOf(Looper.getMainLooper()).idle();
        SettingsListFragment fragment = (SettingsListFragment) activity.getSupportFragmentManager()
                .findFragmentById(container);
        int position = fragment.adapter.indexOfKey(key);
        assertTrue(key + " is not listed", position >= 0);
        RecyclerView recycler = fragment.getView().findViewById(R.id.recycler_settings_list);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull(key + " has no row", holder);
        return holder;
    }
}
