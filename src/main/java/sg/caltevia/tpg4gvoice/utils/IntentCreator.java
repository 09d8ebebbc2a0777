package sg.caltevia.tpg4gvoice.utils;

import sg.caltevia.tpg4gvoice.faq.FAQActivity;
import sg.caltevia.tpg4gvoice.store.ui.stickersstore.share.StoreShareFilteredActivity;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SplashScreenActivity;
import sg.caltevia.tpg4gvoice.backup.ui.BackupActivity;
import sg.caltevia.tpg4gvoice.backup.ui.BackupListActivity;
import sg.caltevia.tpg4gvoice.backup.ui.ProgressActivity;
import sg.caltevia.tpg4gvoice.backup.ui.RestoreActivity;
import sg.caltevia.tpg4gvoice.backup.ui.passcode.BackupPasscodeActivity;
import sg.caltevia.tpg4gvoice.privacy.ui.AppPasscodeAuthenticationActivity;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.WebviewActivity;
import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.calls.ui.CallsActivity;
import sg.caltevia.tpg4gvoice.calls.ui.dialer.CallsDialerActivity;
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallActivity;
import sg.caltevia.tpg4gvoice.calls.postcall.PostCallActivity;
import sg.caltevia.tpg4gvoice.chats.ui.GroupChatActivity;
import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.GroupChatDetailsActivity;
import sg.caltevia.tpg4gvoice.chats.ui.composer.GroupChatComposerActivity;
import sg.caltevia.tpg4gvoice.chats.ui.composer.SingleChatComposerActivity;
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactPickerActivity;
import sg.caltevia.tpg4gvoice.location.ui.LocationActivity;
import sg.caltevia.tpg4gvoice.media.camera.CameraActivity;
import sg.caltevia.tpg4gvoice.media.camera.CameraRecorderActivity;
import sg.caltevia.tpg4gvoice.media.preview.PhotoPreviewActivity;
import sg.caltevia.tpg4gvoice.mediaexchange.preview.MediaExchangePreviewActivity;
import sg.caltevia.tpg4gvoice.presence.ui.MyProfileActivity;
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity;
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningLoginACSActivity;
import sg.caltevia.tpg4gvoice.provisioning.ui.terms.TermsAndConditionsActivity;
import sg.caltevia.tpg4gvoice.qrcode.ui.ScanBotQRCodeActivity;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.settings.ui.SettingsListActivity;
import sg.caltevia.tpg4gvoice.settings.ui.SettingsMyQRCodeActivity;
import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity;
import sg.caltevia.tpg4gvoice.sketch.SketchActivity;
import sg.caltevia.tpg4gvoice.chatbots.picker.ChatbotPickerActivity;
import sg.caltevia.tpg4gvoice.store.ui.chatbots.ChatbotsStoreActivity;
import sg.caltevia.tpg4gvoice.store.ui.chatbots.catalog.ChatbotsCatalogLabelActivity;
import sg.caltevia.tpg4gvoice.store.ui.chatbots.search.ChatbotsSearchActivity;
import sg.caltevia.tpg4gvoice.vcards.ui.VCardListActivity;

import unnamed.ContactUtils;
import unnamed.ChatTheme;
import unnamed.ChatThemeManager;
import unnamed.FeatureTabs;
import unnamed.FileUtils;
import unnamed.GroupChatInfoWrapper;
import unnamed.ListItemModel;
import unnamed.UriConversationUtils;
import unnamed.LocationUtils;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import unnamed.Contact;
import unnamed.Contact3;
import unnamed.ContactPickerType;
import unnamed.LocationDisplayParams;
import unnamed.ModuleInfo;
import unnamed.ReceivedPlace;
import unnamed.SelfieSticker;
import unnamed.SettingKey;
import unnamed.SharedHelperHolder;
import unnamed.StartCallParams;
import unnamed.UiLog;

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

    /**
     * The main screen at the tab named tab; extraFlags are added to the intent's own flags (0 for
     * none).
     */
    public Intent createHomeIntent(@NonNull Context context, String tab, int extraFlags) {
        Intent intent = createTabIntent(context, tab);
        intent.addFlags(extraFlags);
        return intent;
    }

    public Intent createLaunchIntent(@NonNull Context context) {
        return createMainIntent(context);
    }

    /** The home screen shortcut's default target: the app as the launcher opens it. */
    public Intent getDefaultShortcutIntent(@NonNull Context context) {
        return createMainIntent(context);
    }

    /** The main screen at the tab of that page (its place in the bottom bar, 0 first). */
    public Intent getPageIntent(@NonNull Context context, int page) {
        int index = 0;
        for (ModuleInfo module : FeatureTabs.fullTabs) {
            if (module.enabled && !module.preloaded && index++ == page) {
                return createTabIntent(context, module.name);
            }
        }
        return createTabIntent(context, FeatureTabs.fullTabs.get(0).name);
    }

    /** The composer of a new single chat, where the user picks the peer. */
    public Intent getNewSingleChatIntent(@NonNull Context context) {
        return withTask(context, new Intent(context, SingleChatComposerActivity.class));
    }

    /** An explicit intent for one of the app's screens; the caller adds its flags and extras. */
    public Intent createIntent(@NonNull Context context, @NonNull Class<?> target) {
        return new Intent(context, target);
    }

    /** The revoke info screen of one chat (its entries still revocable); ChatRevokeHostFragment reads CHAT_URI. */
    public Intent createRevokeInfoIntent(@NonNull Context context, @NonNull URI chatUri) {
        Intent intent = new Intent(context, sg.caltevia.tpg4gvoice.chats.revoke.ui.RevokeInfoActivity.class);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_URI", chatUri);
        return intent;
    }

    /**
     * The blocked numbers screen (the contacts list's blocked-contacts entry): its contacts list
     * (ContactsListFragment, which reads the list data from the extras) lists the blocked contacts.
     */
    public Intent createManageBlockedIntent(@NonNull Context context) {
        ListItemModel.Builder builder = new ListItemModel.Builder(ContactPickerType.MANAGE_BLOCKED_CONTACTS);
        builder.items.add(unnamed.ContactEntry.BLOCKED);
        Intent intent = new Intent(context, sg.caltevia.tpg4gvoice.blacklist.ui.ManageBlockedActivity.class);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_LIST_DATA", builder.build());
        return intent;
    }

    /** The calendar app's view of the given time (a date detected in a message). */
    public Intent buildCalendarTimeIntent(long timeMillis) {
        Uri.Builder builder = android.provider.CalendarContract.CONTENT_URI.buildUpon().appendPath("time");
        android.content.ContentUris.appendId(builder, timeMillis);
        return new Intent(Intent.ACTION_VIEW, builder.build());
    }

    /** Offers one file (a content uri of the app's file provider) to the apps that take a share of its type. */
    public Intent createShareIntent(@NonNull Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Offers several files (content uri -> mime type) at once; one file goes as createShareIntent.
     * The type is the files' common type, else their common top-level type (image/ any), else any type.
     */
    public Intent createShareFilesIntent(@NonNull Map<Uri, String> files) {
        if (files.size() == 1) {
            Map.Entry<Uri, String> file = files.entrySet().iterator().next();
            return createShareIntent(file.getKey(), file.getValue());
        }
        String type = null;
        for (String mimeType : files.values()) {
            if (type == null || type.equals(mimeType)) {
                type = mimeType;
            } else if (mimeType != null && type.split("/")[0].equals(mimeType.split("/")[0])) {
                type = type.split("/")[0] + "/*";
            } else {
                type = "*/*";
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(type == null ? "*/*" : type);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(files.keySet()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Opens the link or file in whichever app handles it (browser, store, viewer). */
    public Intent createViewIntent(@NonNull Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * The action on the file or folder at path (the debug settings open the log folder with
     * ACTION_VIEW), for whichever app handles folders.
     */
    public Intent getFileIntent(@NonNull String action, @NonNull String path) {
        Intent intent = new Intent(action);
        intent.setDataAndType(FileUtils.getFileUri(path), "resource/folder");
        return intent;
    }

    /**
     * Opens url in the app's web view screen; with forceInternal, the links the page follows go
     * to openInNativeBrowser (LinkInterceptingClient). The callers add the toolbar title extras.
     */
    public Intent createWebViewIntent(@NonNull Context context, String url, boolean forceInternal, URI peer) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(WebviewActivity.EXTRA_URL, url);
        intent.putExtra(WebviewActivity.EXTRA_FORCE_INTERNAL, forceInternal);
        return intent;
    }

    /** A store item's web page in the app's web view screen, under the given toolbar title (StoreItemBinder.openWebPage). */
    public Intent createWebPageIntent(@NonNull Context context, String url, String title) {
        Intent intent = createWebViewIntent(context, url, false, null);
        intent.putExtra(WebviewActivity.EXTRA_TOOLBAR_TITLE, title);
        return intent;
    }

    /** The sticker store: the main screen's Store tab. */
    public Intent createStoreIntent(@NonNull Context context) {
        return createTabIntent(context, "Store");
    }

    /** The chatbots of one store label ("top", "new", "bots_recommended" ...); the callers pass no third value. */
    public Intent createChatbotLabelActivityIntent(Context context, String label, String unused) {
        Intent intent = new Intent(context, ChatbotsCatalogLabelActivity.class);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_LABEL", label);
        return withTask(context, intent);
    }

    /** The chatbot picker with every chatbot (no category extras). */
    public Intent createChatbotPickerIntent(Context context) {
        return withTask(context, new Intent(context, ChatbotPickerActivity.class));
    }

    /** The chatbots store opened at its "my bots" tab (the tab tag TabbedFragment selects under ACTION_GO_TO_TAB). */
    public Intent getMyBotsIntent(Context context) {
        Intent intent = createFirstIntent(context);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.action.ACTION_GO_TO_TAB", "sg.caltevia.tpg4gvoiceCHATBOT_STORE_MY_BOTS_TAB_TAG");
        return intent;
    }

    /** The store's settings: the settings list opened at the chatbot settings group. */
    public Intent getStoreSettingsIntent(Context context) {
        return createSettingsIntent(context, "chatbot_settings");
    }

    /** The store menu's info item: the app's help and FAQ screen (the store has no info page of its own). */
    public Intent getInfoIntent(Context context) {
        return withTask(context, new Intent(context, FAQActivity.class));
    }

    /**
     * The stickers already downloaded (the sticker store's download menu): the installed packages'
     * stickers in StoreShareFilteredActivity, filter 1 (the normal stickers).
     */
    public Intent createDownloadedStickersIntent(Context context) {
        Intent intent = new Intent(context, StoreShareFilteredActivity.class);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_FILTER", 1);
        return withTask(context, intent);
    }

    /** The sticker store tab's download folder: the downloaded stickers, as createDownloadedStickersIntent. */
    public Intent getDownloadFolderIntent(Context context) {
        return createDownloadedStickersIntent(context);
    }

    public Intent createChatbotSearchIntent(Context context) {
        return new Intent(context, ChatbotsSearchActivity.class);
    }

    /**
     * The My QR code screen (the contacts list's QR action). The screen reads no extras, so the
     * caller's source and flag are not passed on.
     */
    public Intent openMyQRCodeScreen(@NonNull Context context, int source, boolean fromContacts) {
        return new Intent(context, SettingsMyQRCodeActivity.class);
    }

    /** The chatbot QR code scanner (the chatbot store's scan action). */
    public Intent createScanQrCodeIntent(Context context) {
        return new Intent(context, ScanBotQRCodeActivity.class);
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

    /**
     * What a tap on the summary of several missed calls opens (CallsNotificationHandler): the call
     * log, where those calls are listed.
     */
    public Intent createDefaultIntent(@NonNull Context context) {
        return createCallLogIntent(context);
    }

    /** The call log, carrying the call that waits for a permission (as START_CALL_PARAMS). */
    public Intent createCallLogIntent(@NonNull Context context, StartCallParams params) {
        Intent intent = createCallLogIntent(context);
        intent.putExtra("sg.caltevia.tpg4gvoice.START_CALL_PARAMS", params);
        return intent;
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

    /** The system's airplane mode settings, to turn it off before a call. */
    public Intent getAirplaneModeSettingsIntent() {
        return new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
    }

    /** The system's details screen of this app, where its permissions are granted. */
    public Intent createAppDetailsIntent(@NonNull Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** The contact picker, listing what the list data asks for; its fragment reads it from the extras. */
    public Intent createContactPickerIntent(Context context, ListItemModel listData) {
        Intent intent = new Intent(context, ContactPickerActivity.class);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_LIST_DATA", listData);
        return intent;
    }

    /**
     * The share screen: the contact picker of the list data, then the items shared with the picked
     * recipients. The content type is what the share screen's fragments list (EXTRA_CONTENT_TYPE);
     * the share action type is how ShareWithActionActivity sends the items (1 files, 5 a contact ...).
     */
    public Intent createContactPickerIntent(Context context, ListItemModel listData, int contentType,
            int shareActionType, ArrayList<? extends Parcelable> items) {
        Intent intent = withTask(context, new Intent(context, ShareWithActionActivity.class));
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_LIST_DATA", listData);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CONTENT_TYPE", contentType);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SHARE_ACTION_TYPE", shareActionType);
        intent.putParcelableArrayListExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SHARE_ACTION_ITEMS", items);
        return intent;
    }

    /**
     * The contact picker's result: the picked contact points and the subject the picker was given
     * (read back as CONTACT_POINTS_PICKER_RESULT and SUBJECT by the call and group chat screens).
     */
    public Intent createResultIntent(ArrayList<? extends Parcelable> contactPoints, String subject) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_POINTS_PICKER_RESULT", contactPoints);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.SUBJECT", subject);
        return intent;
    }

    /**
     * Invites friends to the app (the contacts list's invite button): the share sheet with the
     * invite subject and text, as the e-mail invite of SocialInviteUtils words them.
     */
    public void inviteFriends(@NonNull Context context) {
        String subject = context.getString(R.string.social_invite_subject);
        String text = ContactUtils.getInvitePlaceholderText(context, R.string.social_invite_unnamed_placeholder);
        Intent intent = Intent.createChooser(createEmailIntent(context, false, subject, text, null, null, null), null);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** An SMS to the number, written in the messaging app. */
    public Intent createSmsIntent(String number) {
        return new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null));
    }

    /** An SMS to the number with the message filled in: the reply that goes with a rejected call. */
    public Intent createRejectMessageIntent(String number, String message) {
        Intent intent = createSmsIntent(number);
        intent.putExtra("sms_body", message);
        return intent;
    }

    /**
     * A mail with the given subject, text, attachments and recipients (each may be null). With
     * emailAppsOnly the apps offered are the mail apps (those that take mailto:); otherwise any app
     * that takes the text.
     */
    public Intent createEmailIntent(Context context, boolean emailAppsOnly, String subject, CharSequence text,
            ArrayList<Uri> attachments, String[] recipients, String[] ccRecipients) {
        Intent intent;
        if (attachments != null && !attachments.isEmpty()) {
            intent = new Intent(attachments.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
            intent.setType("message/rfc822");
            if (attachments.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, attachments.get(0));
            } else {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (emailAppsOnly) {
                intent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
            }
        } else if (emailAppsOnly) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
        }
        if (recipients != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        }
        if (ccRecipients != null) {
            intent.putExtra(Intent.EXTRA_CC, ccRecipients);
        }
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        return intent;
    }

    /**
     * Opens the vCard file in the app that takes vCards (the contacts app imports it); null when no
     * app can read the file.
     */
    public Intent createVCardIntent(Context context, String filePath) {
        Uri uri = TextUtils.isEmpty(filePath) ? null
                : unnamed.FileConnectionProvider.INSTANCE.getUriForPath(filePath, "text/x-vcard");
        if (uri == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "text/x-vcard");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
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

    /**
     * The chat with the peer of the ongoing call, opened from the call screen's content-share
     * button so the user can share content with them while the call goes on.
     */
    public Intent openContentShareChat(URI uri) {
        return createChatIntent(COMLibApp.getContext(), uri);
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

    /**
     * The chat with uri and message prefilled (no SIM slot chosen, -1), sent at once with
     * sendMessage (ShareWithActionActivity's forward to one recipient).
     */
    public Intent createChatIntent(@NonNull Context context, URI uri, CharSequence message, boolean sendMessage) {
        return createChatWithAttachmentsIntent(context, uri, 0, null, false, message, -1, sendMessage, null, null);
    }

    /**
     * The chat with a message prefilled: its text, subject and attachments, the SIM slot to send it
     * from, and whether the chat sends it at once (CHAT_SEND_MESSAGE).
     */
    public Intent createChatWithAttachmentsIntent(@NonNull Context context, URI uri, int entryOffset, String searchCriteria,
            boolean isXms, CharSequence message, int simSlot, boolean sendMessage, String subject,
            ArrayList<? extends Parcelable> attachments) {
        Intent intent = createChatIntent(context, uri, entryOffset, searchCriteria, isXms);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_SEND_MESSAGE", sendMessage);
        if (!TextUtils.isEmpty(message)) {
            intent.setAction("sg.caltevia.tpg4gvoice.intent.action.START_CHAT");
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_MESSAGE", message);
        }
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_SUBJECT", subject);
        }
        if (attachments != null && !attachments.isEmpty()) {
            intent.putParcelableArrayListExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_ATTACHMENTS", attachments);
        }
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.SIM_SLOT", simSlot);
        return intent;
    }

    /**
     * The chat with uri, opened to send a file: with attachments they are prefilled (CHAT_ATTACHMENTS),
     * else the chat starts on its file share action (EXTRA_OPEN_SHARE_ACTION "FILE").
     */
    public Intent createFileTransferIntent(Context context, URI uri, boolean isXms, ArrayList<? extends Parcelable> attachments) {
        Intent intent = createChatWithAttachmentsIntent(context, uri, 0, null, isXms, null, -1, false, null, attachments);
        if (attachments == null || attachments.isEmpty()) {
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_OPEN_SHARE_ACTION", "FILE");
        }
        return intent;
    }

    /**
     * The chat with uri from a notification: message prefilled (sent at once with sendMessage, from
     * simSlot) and the keyboard shown when showKeyboard (CHAT_SHOW_KEYBOARD, as the reply action sets it).
     */
    public Intent getConversationIntent(@NonNull Context context, URI uri, int entryOffset, String searchCriteria,
            boolean showKeyboard, CharSequence message, int simSlot, boolean sendMessage) {
        Intent intent = createChatWithAttachmentsIntent(context, uri, entryOffset, searchCriteria, false, message,
                simSlot, sendMessage, null, null);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_SHOW_KEYBOARD", showKeyboard);
        return intent;
    }

    /** The group chat of info with message prefilled (CHAT_MESSAGE), as a notification opens it. */
    public Intent getGroupChatIntent(@NonNull Context context, @NonNull GroupChatInfoWrapper info, int entryOffset,
            String searchCriteria, CharSequence message, boolean isXms) {
        Intent intent = createGroupChatIntent(context, info, entryOffset, searchCriteria, null, isXms);
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_MESSAGE", message);
        }
        return intent;
    }

    /**
     * The group chat of uri when only its uri is known, as the revoke notification of a broadcast
     * opens it: it opens as a broadcast (OPEN_BROADCAST), at entryOffset when a search criteria is given.
     */
    public Intent getGroupChatIntent(@NonNull Context context, @NonNull URI uri, int entryOffset,
            String searchCriteria, boolean isXms) {
        Intent intent = withTask(context, new Intent(context, sg.caltevia.tpg4gvoice.chats.ui.BroadcastActivity.class));
        intent.setAction("sg.caltevia.tpg4gvoice.intent.action.OPEN_BROADCAST");
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER", uri);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.IS_XMS", isXms);
        if (searchCriteria != null && !searchCriteria.isEmpty()) {
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SEARCH_CRITERIA", searchCriteria);
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_ENTRY_OFFSET", entryOffset);
        }
        return intent;
    }

    /**
     * The details screen of the group chat of info (GroupChatDetailsFragment reads its uri and type);
     * chatType and threadMode go on as CHAT_TYPE and CHAT_THREAD_MODE, as ChatBaseFragment reads them.
     */
    public Intent createGroupDetailsIntent(Context context, @NonNull GroupChatInfoWrapper info, int chatType,
                                           int threadMode) {
        Intent intent = new Intent(context, GroupChatDetailsActivity.class);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.GROUP_CHAT_INFO_URI", info.uri);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.GROUP_CHAT_INFO_TYPE", info.type);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.CHAT_TYPE", chatType);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_THREAD_MODE", threadMode);
        return intent;
    }

    /**
     * The media shared in the group chat of info (MediaExchangeActivity: chat types 3 and 6 show
     * ChatMediaExchangeFragment, which reads the group's uri from PHONE_NUMBER); threadMode goes on as
     * CHAT_THREAD_MODE, as MediaExchangeFragment reads it (1: opened from the spam inbox).
     */
    public Intent getGroupMediaIntent(Context context, @NonNull GroupChatInfoWrapper info, int chatType, int threadMode) {
        Intent intent = new Intent(context, sg.caltevia.tpg4gvoice.mediaexchange.MediaExchangeActivity.class);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER", info.uri);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.CHAT_TYPE", chatType);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_THREAD_MODE", threadMode);
        return intent;
    }

    /**
     * Opens the group chat of info, as the chat list opens it beside itself on tablets: the action
     * names the kind of group chat and PHONE_NUMBER holds its uri.
     */
    public Intent createGroupChatIntent(@NonNull Context context, @NonNull GroupChatInfoWrapper info) {
        return createGroupChatIntent(context, info, 0, null, null, false);
    }

    /**
     * The new group chat of info with the message it was started with prefilled (CHAT_MESSAGE) and
     * its subject (CHAT_SUBJECT), as the chat list opens it once a START_GROUP_CHAT creation is ready.
     */
    public Intent createGroupChatIntent(@NonNull Context context, @NonNull GroupChatInfoWrapper info, String message,
                                        String subject) {
        Intent intent = createGroupChatIntent(context, info, 0, null, null, false);
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_MESSAGE", message);
        }
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_SUBJECT", subject);
        }
        return intent;
    }

    /** Like the chat list's group chat on tablets: a search result opens at its entry. */
    public Intent createGroupChatIntent(@NonNull Context context, @NonNull GroupChatInfoWrapper info, int entryOffset,
                                        String searchCriteria, String action, boolean isXms) {
        // a group MMS and a broadcast have their own screens (as GroupChatShareAction and the tablet chat list open them)
        Intent intent = withTask(context, new Intent(context, info.type == GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS
                ? sg.caltevia.tpg4gvoice.chats.ui.GroupMmsActivity.class : info.type == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST
                ? sg.caltevia.tpg4gvoice.chats.ui.BroadcastActivity.class : GroupChatActivity.class));
        if (action == null) {
            if (info.type == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
                action = "sg.caltevia.tpg4gvoice.intent.action.OPEN_BROADCAST";
            } else if (info.type == GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS) {
                action = "sg.caltevia.tpg4gvoice.intent.action.OPEN_GROUP_MMS";
            } else {
                action = "sg.caltevia.tpg4gvoice.intent.action.OPEN_GROUP_CHAT";
            }
        }
        intent.setAction(action);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER", info.uri);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.IS_XMS", isXms);
        if (searchCriteria != null && !searchCriteria.isEmpty()) {
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SEARCH_CRITERIA", searchCriteria);
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_ENTRY_OFFSET", entryOffset);
        }
        return intent;
    }

    /**
     * The media exchange preview of a conversation, opened at one entry. viewTypeExceptions names the
     * kinds of entries ("VCARD|AUDIO|LOCATION") the preview leaves out.
     */
    public Intent createMediaExchangePreviewIntent(@NonNull Context context, URI uri, int entryId, boolean incoming,
                                                   int viewType, int fileHistoryType, String viewTypeExceptions,
                                                   int historyOrder) {
        Intent intent = new Intent(context, MediaExchangePreviewActivity.class);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER", uri);
        intent.putExtra("media_exchanged_preview_current_item_id", entryId);
        intent.putExtra("media_exchanged_preview_current_item_file_incoming", incoming);
        intent.putExtra("media_exchanged_preview_current_item_type", viewType);
        intent.putExtra("media_exchanged_preview_current_item_file_history_type", fileHistoryType);
        intent.putExtra("media_exchanged_preview_view_type_exceptions", viewTypeExceptions);
        intent.putExtra("media_exchanged_preview_history_order", historyOrder);
        return intent;
    }

    /**
     * The preview of one image file (PhotoPreviewActivity); features are the preview's
     * EXTRA_IMAGE_PREVIEW_FEATURES. Its result carries the picture under CAMERA_PICTURE.
     */
    public Intent createPhotoPreviewIntent(Context context, String imagePath, int features) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PHOTO_PREVIEW_IMAGE_PATH", imagePath);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_IMAGE_PREVIEW_FEATURES", features);
        return intent;
    }

    /** Turn-by-turn navigation to a point, for a maps app. */
    public Intent createNavigationIntent(double latitude, double longitude) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + latitude + "," + longitude));
    }

    /** A point in a maps app, labelled with its address when there is one. */
    public Intent createMapIntent(String address, double latitude, double longitude) {
        String point = latitude + "," + longitude;
        String query = TextUtils.isEmpty(address) ? point : point + "(" + address + ")";
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + Uri.encode(query)));
    }

    /** A maps app's search for a place written out (an address or a name). */
    public Intent createMapIntent(String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query)));
    }

    /** The user's own profile (MyProfileActivity). */
    public Intent createMyProfileIntent(Context context) {
        return withTask(context, new Intent(context, MyProfileActivity.class));
    }

    /** The settings list; SettingsListFragment reads the group it opens at under EXTRA_SETTINGS_PARENT_ID. */
    public Intent createSettingsIntent(@NonNull Context context, String parentId) {
        Intent intent = withTask(context, new Intent(context, SettingsListActivity.class));
        if (parentId != null) {
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SETTINGS_PARENT_ID", parentId);
        }
        return intent;
    }

    /** The settings list at its top. */
    public Intent createSettingsIntent(@NonNull Context context) {
        return createSettingsIntent(context, null);
    }

    /**
     * The chat actions list's action item (mute, flag, share of a chat): the messages settings
     * group, where the chat settings are.
     */
    public Intent createActionItemIntent(@NonNull Context context) {
        return createSettingsIntent(context, "messages_settings");
    }

    /**
     * The services screen a redirected call's notification opens (the call can go through another
     * service): the app has no screen of its own for it, so the settings list at its top, where the
     * premium services entry is.
     */
    public Intent createServicesIntent(@NonNull Context context) {
        return createSettingsIntent(context);
    }

    /**
     * The custom notification settings of a chat (chat details: category 0 its notifications,
     * 1 its tones). The app has no per-chat settings screen, so both open the notification settings
     * group, where the notification and tone settings are.
     */
    public Intent createCustomSettingsIntent(@NonNull Context context, URI uri, int category) {
        return createSettingsIntent(context, "notifications_settings");
    }

    /**
     * The MMS settings of a chat input (its MMS settings action): the settings list opens at the
     * group that holds the allow-sending-MMS setting, the list's top when that setting is not
     * shown. allowSendingMms is the setting's current value, which the list shows itself.
     */
    public Intent createMmsSettingIntent(Context context, boolean allowSendingMms) {
        SettingsManagerImpl settingsManager = (SettingsManagerImpl) SettingsManager.getInstance();
        String groupId = settingsManager.resolveSettingId(SettingKey.ALLOW_SENDING_MMS.key);
        UiLog.debug("IntentCreator", "createMmsSettingIntent", "group=" + groupId + " allowSendingMms=" + allowSendingMms);
        return createSettingsIntent(context, groupId);
    }

    /** The chatbot store with its tabs, the user's bots among them (a chatbot catalog's menu). */
    public Intent createFirstIntent(@NonNull Context context) {
        return withTask(context, new Intent(context, ChatbotsStoreActivity.class));
    }

    /** The chatbot search (a chatbot catalog's menu, as the base catalog's search item). */
    public Intent createSecondIntent(@NonNull Context context) {
        return createChatbotSearchIntent(context);
    }

    /** The phone's dialer, empty (the announcement action that asks the user to call). */
    public Intent buildDialIntent() {
        return new Intent(Intent.ACTION_DIAL);
    }

    /** The user's email app (the announcement action that asks the user to check the mail). */
    public Intent buildMailIntent() {
        return Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
    }

    /** The dialer with the number filled in; the user places the call. */
    public Intent createDialerWithUserIntent(@NonNull Context context, String number) {
        return new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
    }

    /** The app's dialer screen; number (tel: data) fills it in, the FAB centre starts its reveal. */
    public Intent createDialerIntent(Context context, String number, int[] fabCenterLocation) {
        Intent intent = new Intent(context, CallsDialerActivity.class);
        if (number != null) {
            intent.setData(Uri.fromParts("tel", number, null));
        }
        intent.putExtra("sg.caltevia.tpg4gvoiceintent.action.EXTRA_FAB_CENTER_LOCATION", fabCenterLocation);
        return intent;
    }

    public Intent createDialerIntent(Context context) {
        return createDialerIntent(context, null, null);
    }

    /**
     * The call screen before a call to uri: the call composer (EnrichedCallFragment reads these
     * extras), which places the call with the given type, tech and start point.
     */
    public Intent createCallIntent(Context context, URI uri, CallDefinitions.CallType callType,
            String startPoint, int tech) {
        Intent intent = new Intent(context, EnrichedCallActivity.class);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_COMPOSER_URI", uri);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_COMPOSER_CALL_TYPE", callType);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_COMPOSER_START_POINT", startPoint);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_COMPOSER_CALL_TECH", tech);
        return intent;
    }

    /** The same call screen filled with an earlier call composer: importance, subject, photo and location. */
    public Intent createCallComposerIntent(Context context, URI uri, CallDefinitions.CallType callType, int tech,
            boolean important, String subject, String photoPath, Double latitude, Double longitude, String startPoint) {
        Intent intent = createCallIntent(context, uri, callType, startPoint, tech);
        intent.putExtra("extra_urgent", important);
        if (subject != null) {
            intent.putExtra("extra_subject", subject);
        }
        if (photoPath != null) {
            intent.putExtra("extra_photo", photoPath);
        }
        if (latitude != null && longitude != null) {
            intent.putExtra("extra_latitude", latitude.doubleValue());
            intent.putExtra("extra_longitude", longitude.doubleValue());
        }
        return intent;
    }

    /**
     * The contacts app's card for a number or address that no contact of the app holds: shown when
     * the contacts app knows it, offered for creation otherwise.
     */
    public Intent createContactIntentForUri(Context context, @NonNull URI uri) {
        String username = uri.getUsername();
        Uri data = unnamed.UriUtils3.isValidMailString(username)
                ? Uri.fromParts("mailto", username, null) : Uri.fromParts("tel", username, null);
        return new Intent(android.provider.ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, data);
    }

    /**
     * The report screen of a contact's number or address (ReportContactFragment reads the peer and
     * the single-chat flag). No activity of the app hosts the report fragments, so this opens the
     * contact profile screen (ContactProfileActivity), the one the reports start from.
     */
    public Intent createReportIntent(Context context, @NonNull URI uri, boolean fromSingleChatScreen, long contactId) {
        Intent intent = new Intent(context, sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileActivity.class);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER", uri);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FROM_SINGLE_CHAT_SCREEN", fromSingleChatScreen);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_ID", contactId);
        return intent;
    }

    /** The contacts app's new-contact screen with the number filled in. */
    public Intent createInsertContactIntent(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT, android.provider.ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, number);
        return intent;
    }

    /**
     * Calls the number (ACTION_CALL); without useActionCall the dialer shows it first (ACTION_DIAL).
     * In a task of its own: CsCallHandler starts it from the application's context.
     */
    public Intent createCallIntent(String number, boolean useActionCall) {
        return new Intent(useActionCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.fromParts("tel", number, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public Intent createCallIntent(@NonNull Context context, String number) {
        return createCallIntent(number, true);
    }

    /** The post-call note to the peer of an outgoing call that was not answered (PostCallFragment reads the number). */
    public Intent createCallIntent(@NonNull Context context, @NonNull URI uri) {
        return new Intent(context, PostCallActivity.class).putExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER", uri);
    }

    /** An email composer addressed to the given addresses. */
    public Intent createEmailToIntent(@NonNull Context context, String[] emails) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, emails);
        return intent;
    }

    /**
     * Opens the photo preview of the file for the fragment's result under request 18 (the code its
     * onActivityResult takes the edited FILE_PATH from), with the default features 3.
     */
    public void openPreview(@NonNull Fragment fragment, @NonNull String path) {
        fragment.startActivityForResult(createPhotoPreviewIntent(fragment.getContext(), path, 3), 18);
    }

    /**
     * Ends the camera screen with the picture at the path as its result, as a file Uri under CAMERA_PICTURE.
     * A missing fragment (the preview screen's content not found) does nothing.
     */
    public void setCameraResult(@Nullable Fragment fragment, @NonNull String path) {
        Activity activity = fragment == null ? null : fragment.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE", Uri.fromFile(new File(path)));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * The location screen showing a received location (mode 3) in the conversation's theme, without
     * the send action.
     */
    public Intent createLocationIntent(@NonNull Activity activity, String name, String address, double latitude,
                                       double longitude, URI uri, ConversationId conversationId) {
        ChatTheme theme = conversationId == null ? ChatThemeManager.INSTANCE.getDefaultTheme()
                : ChatThemeManager.INSTANCE.getChatTheme(conversationId);
        LocationDisplayParams params = new LocationDisplayParams(0, uri, theme, false, 0, true, 3,
                new ReceivedPlace(0, name, address, latitude, longitude, uri), 0);
        Intent intent = new Intent(activity, LocationActivity.class);
        intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", DeviceUtils.isTablet());
        intent.putExtra("DISPLAY_EXTRA", params);
        return intent;
    }

    /**
     * The location screen that shares the location of the bundle (LocationUtils.createLocationBundle)
     * with uri's chat: the place shown as a received one (mode 3) with the send action, in the
     * conversation's theme; fromChatShare when opened from the chat's own share actions.
     */
    public Intent createLocationShareIntent(@NonNull Context context, URI uri, boolean fromChatShare,
                                            @NonNull Bundle locationBundle) {
        com.dortatra.wcl.Place place = LocationUtils.placeFromBundle(locationBundle);
        ConversationId conversationId = UriConversationUtils.toConversationId(uri);
        ChatTheme theme = conversationId == null ? ChatThemeManager.INSTANCE.getDefaultTheme()
                : ChatThemeManager.INSTANCE.getChatTheme(conversationId);
        LocationDisplayParams params = new LocationDisplayParams(1, uri, theme, fromChatShare,
                AttributeManager.INSTANCE.getResourceId(2130968618), false, 3,
                new ReceivedPlace(0, place.getName(), place.getAddress(), place.getLatitude(), place.getLongitude(), uri), 0);
        Intent intent = withTask(context, new Intent(context, LocationActivity.class));
        intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", DeviceUtils.isTablet());
        intent.putExtra("DISPLAY_EXTRA", params);
        return intent;
    }

    /**
     * The location picker (mode 0) in the conversation's theme; the place the user picks comes back
     * as the activity's result.
     */
    public Intent createLocationPreviewIntent(@NonNull Context context, ConversationId conversationId) {
        ChatTheme theme = conversationId == null ? ChatThemeManager.INSTANCE.getDefaultTheme()
                : ChatThemeManager.INSTANCE.getChatTheme(conversationId);
        LocationDisplayParams params = new LocationDisplayParams(0, null, theme, false,
                AttributeManager.INSTANCE.getResourceId(2130968605), false, 0, null, 0);
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", DeviceUtils.isTablet());
        intent.putExtra("DISPLAY_EXTRA", params);
        return intent;
    }

    /**
     * The saved places (location mode 1) of a location screen, in the screen's chat and theme; the
     * place picked there comes back as the activity's result. Opened from the share mode (2), the
     * saved places are shared as from the chat too.
     */
    public Intent openFavoriteLocation(@NonNull Context context, int chatType, ChatTheme chatTheme, int locationMode,
                                       URI chatUri) {
        LocationDisplayParams params = new LocationDisplayParams(chatType, chatUri, chatTheme, locationMode == 2,
                AttributeManager.INSTANCE.getResourceId(2130968605), false, 1, null, 0);
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", DeviceUtils.isTablet());
        intent.putExtra("DISPLAY_EXTRA", params);
        return intent;
    }

    /**
     * The address book in the contact picker, headed by the pinned contacts (the list data's
     * secondaryList, see ActionRunnable18).
     */
    public Intent createPinnedContactsIntent(Activity activity) {
        ListItemModel.Builder builder = new ListItemModel.Builder(ContactPickerType.ADDRESS_BOOK);
        for (Contact3 contact : ContactManager.getInstance().getAllContacts()) {
            if (contact.pinned) {
                builder.secondaryList.add(Contact.of(contact));
            }
        }
        return createContactPickerIntent(activity, builder.build());
    }

    /** The fast contacts discovery screen for the contacts with these ids (new RCS contacts). */
    public Intent createContactsDiscoveryIntent(@NonNull Context context, @NonNull ArrayList<Long> contactIds) {
        Intent intent = new Intent(context, sg.caltevia.tpg4gvoice.fcd.ui.FastContactsDiscoveryActivity.class);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_IDS", contactIds);
        return intent;
    }

    /**
     * The group composer; the mode is the composer's EXTRA_GROUP_CHAT_CREATION_MODE. Mode 4 (a group's
     * subject and photo edited from its details) is the new group chat screen's: the composer has no
     * mode 4, NewGroupChatFragment loads the group of PHONE_NUMBER and saves it.
     */
    public Intent createGroupComposerIntent(@NonNull Context context, int creationMode) {
        Intent intent = withTask(context, new Intent(context, creationMode == 4
                ? sg.caltevia.tpg4gvoice.chats.ui.NewGroupChatActivity.class : GroupChatComposerActivity.class));
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE", creationMode);
        return intent;
    }

    /**
     * The new group chat screen (subject and photo) for the participants picked in the group
     * composer: PHONE_NUMBER holds the single chat's peer, PHONE_NUMBERS the participants, and the
     * mode is the composer's creation mode.
     */
    public Intent buildComposeIntent(@NonNull Context context, URI uri, java.util.Set<URI> participants, int creationMode) {
        Intent intent = withTask(context, new Intent(context, sg.caltevia.tpg4gvoice.chats.ui.NewGroupChatActivity.class));
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER", uri);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBERS", new ArrayList<>(participants));
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE", creationMode);
        return intent;
    }

    public void checkContactUri(URI uri) {
        if (uri == null) {
            throw new IllegalArgumentException("no contact uri");
        }
    }

    /**
     * The extras a group MMS chat takes when it is opened from outside the chat list, as
     * createGroupChatIntent gives them: the conversation is an xMS one (IS_XMS).
     */
    public void addLaunchExtras(@NonNull Intent intent) {
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.IS_XMS", true);
    }

    /** The camera, its send button showing the given resource. */
    public Intent createCameraRecorderIntent(@NonNull Context context, int fabResource) {
        Intent intent = withTask(context, new Intent(context, CameraRecorderActivity.class));
        if (fabResource != 0) {
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FAB_RESOURCE", fabResource);
        }
        return intent;
    }

    /** The photo camera; its result carries the picture under CAMERA_PICTURE. */
    public Intent createCameraIntent(@NonNull Context context, boolean frontCamera) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE_FRONT_CAMERA", frontCamera);
        return intent;
    }

    /**
     * The front camera for a selfie sticker: the photo goes on to SelfieStickerActivity
     * (CAMERA_SELFIE_STICKER) with the sticker under FILE_STICKER_WRAPPER / FILE_STICKER, which
     * ImagePreviewFragment and SelfieStickerFragment read.
     */
    public Intent createStickerCameraIntent(@NonNull Context context, SelfieSticker selfieSticker) {
        Intent intent = withTask(context, createCameraIntent(context, true));
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_SELFIE_STICKER", true);
        Bundle wrapper = new Bundle();
        wrapper.putParcelable("sg.caltevia.tpg4gvoice.intent.extra.FILE_STICKER", selfieSticker);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_STICKER_WRAPPER", wrapper);
        return intent;
    }

    /** Picks an image from the gallery; the result's data is the image's uri. */
    public Intent createPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    /** The contacts of the vCard file at path (VCardListActivity); one exported from it is written under fileNameToStore. */
    public Intent createVCardListIntent(Context context, String path, String fileNameToStore) {
        Intent intent = new Intent(context, VCardListActivity.class);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_VCARD_PATH", path);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_VCARD_FILENAME_TO_STORE", fileNameToStore);
        return withTask(context, intent);
    }

    /**
     * The system ringtone picker for type (RingtoneManager.TYPE_RINGTONE 1 for calls,
     * TYPE_NOTIFICATION 2 for alerts) with existing checked; the result carries the picked uri.
     */
    public Intent createRingtonePickerIntent(int type, Uri existing) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, type);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existing);
        return intent;
    }

    /** Picks an openable file of mimeType (or of any of mimeTypes, when given); the result's data is its uri. */
    public Intent createPickFileIntent(String mimeType, String[] mimeTypes) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        if (mimeTypes != null) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        return intent;
    }

    /**
     * Picks the content to share into the screen named by source; the result's data is the picked
     * uri. The sketch ("SKETCH", its choose-from-gallery background) takes an image, the other
     * sources any openable file.
     */
    public Intent createShareActionIntent(String source) {
        if ("SKETCH".equals(source)) {
            return createPickImageIntent();
        }
        return createPickFileIntent("*/*", null);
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

    /** The list of backups (BackupListActivity). */
    public Intent createBackupListIntent(@NonNull Context context) {
        return withTask(context, new Intent(context, BackupListActivity.class));
    }

    /** The backup screen (BackupActivity). */
    public Intent openBackup(@NonNull Context context) {
        return withTask(context, new Intent(context, BackupActivity.class));
    }

    /** The progress of the download that packageName asked for (ProgressActivity, download action). */
    public Intent openDownloadProgress(@NonNull Context context, String packageName) {
        Intent intent = new Intent(context, ProgressActivity.class);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_PROGRESS",
                "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_PROGRESS_DOWNLOAD_ACTION");
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PCKG_NAME", packageName);
        return withTask(context, intent);
    }

    /**
     * The progress of the server backup that packageName restores: its callers (the backup list, the
     * found-backup screen) open it as the download starts (ProgressActivity, download action).
     */
    public Intent createBackupProgressIntent(@NonNull Context context, String packageName) {
        return openDownloadProgress(context, packageName);
    }

    /** The restore screen for the backup file at uri, unlocked with passcode ("" for none). */
    public Intent createRestoreIntent(@NonNull Context context, Uri uri, String passcode) {
        Intent intent = new Intent(context, RestoreActivity.class);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_URI", uri);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_PASSCODE", passcode);
        return withTask(context, intent);
    }

    /** The app lock screen, where the user enters the app passcode. */
    public Intent openPasscode(@NonNull Context context) {
        return new Intent(context, AppPasscodeAuthenticationActivity.class);
    }

    /** The passcode entry for the locked backup file at uri. */
    public Intent createPasscodeBackupIntent(@NonNull Context context, Uri uri) {
        Intent intent = new Intent(context, BackupPasscodeActivity.class);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_URI", uri);
        return withTask(context, intent);
    }

    /** The system's Wi-Fi network picker. */
    public Intent createWifiPickerIntent() {
        return new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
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
