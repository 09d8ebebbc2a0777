package sg.caltevia.tpg4gvoice.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.SplashScreenActivity;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.calls.ui.CallsActivity;
import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.chats.ui.composer.GroupChatComposerActivity;
import sg.caltevia.tpg4gvoice.media.camera.CameraRecorderActivity;
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity;
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningLoginACSActivity;
import sg.caltevia.tpg4gvoice.provisioning.ui.terms.TermsAndConditionsActivity;
import sg.caltevia.tpg4gvoice.sketch.SketchActivity;
import sg.caltevia.tpg4gvoice.store.ui.chatbots.ChatbotsStoreActivity;

import unnamed.SharedHelperHolder;

/**
 * Builds the intents that open the app's screens. One instance is shared through
 * {@link SharedHelperHolder#getHelper()}.
 */
public class IntentCreator {

    private static final String EXTRA_TAB = "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_TAB";
    private static final String EXTRA_PROVISIONING = "sg.caltevia.tpg4gvoice.intent.extra.PROVISIONING";
    private static final String EXTRA_INTENT_TIMESTAMP = "sg.caltevia.tpg4gvoice.intent.extra.INTENT_TIMESTAMP";
    private static final String EXTRA_CALL_REQUEST_PERMISSIONS = "sg.caltevia.tpg4gvoice.intent.extra.CALL_REQUEST_PERMISSIONS";
    private static final String EXTRA_CALL_ID = "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_ID";
    private static final String ACTION_REQUEST_PHONE_ACCOUNT = "sg.caltevia.tpg4gvoice.intent.action.ACTION_REQUEST_PHONE_ACCOUNT";

    public static IntentCreator getInstance() {
        return SharedHelperHolder.getHelper();
    }

    /** The launcher entry, as the home screen starts it; it brings an existing task forward. */
    public Intent createMainIntent(@NonNull Context context) {
        Intent intent = Intent.makeMainActivity(new ComponentName(context, SplashScreenActivity.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public Intent createLaunchIntent(@NonNull Context context) {
        return createMainIntent(context);
    }

    /** An explicit intent for one of the app's screens; the caller adds its flags and extras. */
    public Intent createIntent(@NonNull Context context, @NonNull Class<?> target) {
        return new Intent(context, target);
    }

    public Intent createStoreIntent(@NonNull Context context) {
        return withTask(context, new Intent(context, ChatbotsStoreActivity.class));
    }

    public Intent createProvisioningMsisdnIntent(@NonNull Context context) {
        return createProvisioningIntent(context, "sg.caltevia.tpg4gvoice.intent.extra.USER_INPUT_MSISDN");
    }

    public Intent createProvisioningOtpIntent(@NonNull Context context) {
        return createProvisioningIntent(context, "sg.caltevia.tpg4gvoice.intent.extra.USER_INPUT.OTP");
    }

    public Intent createLoginAcsIntent(@NonNull Context context) {
        Intent intent = new Intent(context, ProvisioningLoginACSActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public Intent createTermsIntent(@NonNull Context context) {
        Intent intent = new Intent(context, TermsAndConditionsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /** Opens the calls tab of the main screen. */
    public Intent createCallsIntent(@NonNull Context context) {
        return createTabIntent(context, "Calls");
    }

    public Intent createCallsIntent() {
        return createCallsIntent(COMLibApp.getContext());
    }

    public Intent createCallLogIntent(@NonNull Context context) {
        return createTabIntent(context, "Calls");
    }

    /** Opens the call screen of the current call. */
    public Intent createOngoingCallIntent() {
        Context context = COMLibApp.getContext();
        return withTask(context, new Intent(context, CallsActivity.class));
    }

    /**
     * Opens the call screen of a ringing call; with requestPermissions the screen first asks for
     * the call permissions (CallScreenFragment reads the extra).
     */
    public Intent createCallPermissionsIntent(boolean requestPermissions) {
        Intent intent = createOngoingCallIntent();
        intent.putExtra(EXTRA_CALL_REQUEST_PERMISSIONS, requestPermissions);
        return intent;
    }

    /** Opens the call screen to pick the phone account (SIM) of the native call callId. */
    public Intent createPhoneAccountCallIntent(@NonNull String callId) {
        Intent intent = createOngoingCallIntent();
        intent.setAction(ACTION_REQUEST_PHONE_ACCOUNT);
        intent.putExtra(EXTRA_CALL_ID, callId);
        return intent;
    }

    /** Opens the chat list, the tab of the recent conversations. */
    public Intent createRecentTabIntent(@NonNull Context context) {
        return createTabIntent(context, "Chat");
    }

    public Intent createChatIntent(@NonNull Context context, URI uri) {
        Intent intent = withTask(context, new Intent(context, SingleChatActivity.class));
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER", uri);
        return intent;
    }

    /** Like the chat beside the list on tablets: a search result opens at its entry. */
    public Intent createChatIntent(@NonNull Context context, URI uri, int entryOffset, String searchCriteria, boolean isXms) {
        Intent intent = createChatIntent(context, uri);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.IS_XMS", isXms);
        if (searchCriteria != null && !searchCriteria.isEmpty()) {
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SEARCH_CRITERIA", searchCriteria);
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_ENTRY_OFFSET", entryOffset);
        }
        return intent;
    }

    /** The group composer; the mode is the composer's EXTRA_GROUP_CHAT_CREATION_MODE. */
    public Intent createGroupComposerIntent(@NonNull Context context, int creationMode) {
        Intent intent = withTask(context, new Intent(context, GroupChatComposerActivity.class));
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE", creationMode);
        return intent;
    }

    public void checkContactUri(URI uri) {
        if (uri == null) {
            throw new IllegalArgumentException("no contact uri");
        }
    }

    /** The camera, its send button showing the given resource. */
    public Intent createCameraRecorderIntent(@NonNull Context context, int fabResource) {
        Intent intent = withTask(context, new Intent(context, CameraRecorderActivity.class));
        if (fabResource != 0) {
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FAB_RESOURCE", fabResource);
        }
        return intent;
    }

    /** The camera opened from a floating action button, with the theme's button icon. */
    public Intent createCameraFabIntent(@NonNull Context context) {
        return createCameraRecorderIntent(context, AttributeManager.INSTANCE.getResourceId(2130969543));
    }

    public Intent createSketchIntent(@NonNull Context context) {
        return withTask(context, new Intent(context, SketchActivity.class));
    }

    /** The icon of the sketch screen's toolbar action. */
    public void addToolbarIcon(@NonNull Intent intent, int iconResource) {
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.TOOLBAR_ICON_RESOURCE", iconResource);
    }

    /** Makes the intent differ from earlier ones, so each notification keeps its own. */
    public void putTimestamp(@NonNull Intent intent) {
        intent.putExtra(EXTRA_INTENT_TIMESTAMP, System.currentTimeMillis());
    }

    /** Readies an intent built by its caller to be handed to a notification. */
    public void prepareIntent(@NonNull Intent intent) {
        putTimestamp(intent);
    }

    private Intent createProvisioningIntent(Context context, String userInput) {
        Intent intent = new Intent(context, ProvisioningActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A time-based action keeps the intent apart from earlier ones under Intent.filterEquals.
        intent.setAction(String.valueOf(System.currentTimeMillis()));
        intent.putExtra(EXTRA_PROVISIONING, userInput);
        return intent;
    }

    private Intent createTabIntent(Context context, String tab) {
        Intent intent = new Intent(context, TabNavActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_TAB, tab);
        return withTask(context, intent);
    }

    /** Outside an activity a new task is needed to start one. */
    private static Intent withTask(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
