package sg.caltevia.tpg4gvoice.external;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;
import sg.caltevia.tpg4gvoice.privacy.AppPrivacyManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

import unnamed.ActionCallback;
import unnamed.ActionRunnable12;
import unnamed.BlockedPeerHelper;
import unnamed.CollectionUtils2;
import unnamed.ContactEntry;
import unnamed.ContactPickerType;
import unnamed.GetFileListener;
import unnamed.DismissableAction;
import unnamed.DispatchRunnable12;
import unnamed.ListItemModel;
import unnamed.MessageActionListener;
import unnamed.MimeType;
import unnamed.ParcelableText;
import unnamed.SessionListener;
import unnamed.SharedHelperHolder;
import unnamed.SimpleResourceObject;
import unnamed.StartChatCallback;
import unnamed.SwitchRunnable2;
import unnamed.TaskRunnable4;
import unnamed.UiLog;
import unnamed.UriUtils3;

/**
 * The app's entry for other apps' intents (manifest: SENDTO/VIEW of sms:, smsto:, mms:, mmsto:
 * and SEND/SEND_MULTIPLE of any type). Addresses open their chat (after the unblock prompt for a
 * blocked peer); shared files are fetched through FileTransferUtils.sendUris and ShareCallback
 * (TaskRunnable4 kind 5 checks them) and go to the chat or the share screen; shared text goes to
 * the share screen.
 */
public class ExternalIntentReceiverActivity extends BaseActivity implements ControlListener {

    /** Permissions the shared files are read with. */
    public static final String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};

    /** The address schemes of the SENDTO/VIEW entry. */
    public static final String[] VALUES = {"sms", "smsto", "mms", "mmsto"};

    /**
     * File names that a sharing app gives every file; a clip naming one of them makes TaskRunnable4
     * copy each file under a name of its own. None known yet.
     */
    public static final String[] PLACEHOLDER_NAMES = {};

    public final String logTag = "ExternalIntentReceiverActivity";

    public ExternalIntentReceiverActivity() {
        super();
        tag = logTag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity already handled its intent.
        if (savedInstanceState == null) {
            // The intent waits for COMLib, which a process started for it has only just asked to start
            // (BaseActivity); SwitchRunnable2 handles the pending intent then.
            ((ControlManagerImpl) ControlManager.getInstance()).listeners.add(this);
            onControlEvent(((ControlManagerImpl) ControlManager.getInstance()).comLibState);
        }
    }

    /** Once COMLib is initialized, the pending intent is handled on the UI thread (once: by whoever unsubscribes). */
    @Override
    public void onControlEvent(@NonNull ControlManagerImpl.ComLibState state) {
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        if (controlManager.isComLibInitialized() && controlManager.listeners.remove(this)) {
            runOnUiThread(new SwitchRunnable2(this));
        }
    }

    @Override
    public void onDestroy() {
        ((ControlManagerImpl) ControlManager.getInstance()).listeners.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleGenericIntent();
    }

    /**
     * Routes the current intent: addresses to their chat, streams and text to sharing. Anything else
     * finishes the activity.
     */
    public void handleGenericIntent() {
        Intent intent = getIntent();
        String action = intent == null ? null : intent.getAction();
        UiLog.debug(logTag, "handleGenericIntent", "action=" + action);
        if (intent == null || action == null) {
            finish();
            return;
        }
        Uri data = intent.getData();
        if ((Intent.ACTION_SENDTO.equals(action) || Intent.ACTION_VIEW.equals(action)) && isAddressScheme(data)) {
            processAddressIntent(intent, data);
        } else if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action) || Intent.ACTION_VIEW.equals(action)) {
            processSendIntent(intent, action);
        } else {
            UiLog.warn(logTag, "handleGenericIntent", "Unsupported action " + action);
            finish();
        }
    }

    private static boolean isAddressScheme(@Nullable Uri data) {
        if (data == null || data.getScheme() == null) {
            return false;
        }
        for (String scheme : VALUES) {
            if (scheme.equalsIgnoreCase(data.getScheme())) {
                return true;
            }
        }
        return false;
    }

    /** sms:123,456?body=hi -> the addresses 123 and 456, the body "hi" (or the sms_body extra). */
    private void processAddressIntent(@NonNull Intent intent, @NonNull Uri data) {
        String uriComplete = data.toString();
        String uriClean = data.getSchemeSpecificPart();
        String body = intent.getStringExtra("sms_body");
        if (uriClean != null && uriClean.indexOf('?') >= 0) {
            String query = uriClean.substring(uriClean.indexOf('?') + 1);
            uriClean = uriClean.substring(0, uriClean.indexOf('?'));
            if (TextUtils.isEmpty(body)) {
                body = Uri.parse("sms:/?" + query).getQueryParameter("body");
            }
        }
        if (TextUtils.isEmpty(body)) {
            body = intent.getStringExtra(Intent.EXTRA_TEXT);
        }
        ArrayList<String> addresses = new ArrayList<>();
        if (uriClean != null) {
            for (String address : uriClean.split("[,;]")) {
                if (!TextUtils.isEmpty(address.trim())) {
                    addresses.add(address.trim());
                }
            }
        }
        startChatWithAddresses(uriClean, uriComplete, addresses, true,
                new String[]{body, intent.getStringExtra(Intent.EXTRA_SUBJECT)});
    }

    /**
     * Opens the chat of the first address that makes a URI; a blocked peer is asked to be unblocked
     * first (StartChatCallback). isXms opens it as an SMS/MMS conversation; extras are the message
     * text and subject to prefill.
     */
    public void startChatWithAddresses(String uriClean, String uriComplete, ArrayList<String> addresses, boolean isXms, String[] extras) {
        ArrayList<URI> uris = new ArrayList<>();
        for (String address : addresses) {
            URI uri = UriUtils3.makeUri(address);
            if (uri != null) {
                uris.add(uri);
            }
        }
        ArrayList<String> pendingExtras = new ArrayList<>();
        if (extras != null) {
            for (String extra : extras) {
                pendingExtras.add(extra);
            }
        }
        if (uris.isEmpty()) {
            UiLog.warn(logTag, "startChatWithAddresses", "No valid address in " + uriComplete);
            // Without an address the text still goes to the share screen.
            if (!pendingExtras.isEmpty() && !TextUtils.isEmpty(pendingExtras.get(0))) {
                launchIntent(createShareIntent(4, null).putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SHARE_ACTION_INFO", pendingExtras.get(0)));
            }
            finish();
            return;
        }
        URI[] chatUris = uris.toArray(new URI[0]);
        if (BlackListManager.getInstance().isBlocked(chatUris[0])) {
            BlockedPeerHelper.confirmUnblock(chatUris[0], new StartChatCallback(this, uriClean, uriComplete, isXms, chatUris, pendingExtras));
            return;
        }
        launchIntent(createChatIntent(uriClean, uriComplete, isXms, chatUris[0], pendingExtras));
        finish();
    }

    /** The chat of chatUri with the pending message text (first) and subject (second) prefilled. */
    @NonNull
    public Intent createChatIntent(String uriClean, String uriComplete, boolean isXms, @NonNull URI chatUri, @Nullable ArrayList pendingExtras) {
        UiLog.debug(logTag, "createChatIntent", "uri=" + uriClean + " from " + uriComplete);
        String message = pendingExtras != null && pendingExtras.size() > 0 ? (String) pendingExtras.get(0) : null;
        String subject = pendingExtras != null && pendingExtras.size() > 1 ? (String) pendingExtras.get(1) : null;
        return SharedHelperHolder.getHelper().createChatWithAttachmentsIntent(this, chatUri, -1, null, isXms, message, -1, false,
                subject, null);
    }

    /** Starts the single chat of an intent once its peer may be written to (ActionCallback kind 8). */
    public void startSingleChat(@NonNull Intent chatIntent) {
        launchIntent(chatIntent);
    }

    /**
     * The app is locked (ActionRunnable12, request code 88): this activity finishes, so the intent is
     * kept until the passcode unlocks the app and then started on its own task.
     */
    public void postponeActivityForResult(@NonNull Intent intent, int requestCode) {
        UiLog.debug(logTag, "postponeActivityForResult", "Postponed until unlock. Request code=" + requestCode);
        final AppPrivacyManager privacyManager = AppPrivacyManager.getInstance();
        privacyManager.subscribeOnAppLockStateChanged(new SessionListener() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onClose() {
                privacyManager.unsubscribeOnAppLockStateChanged(this);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!AppUtils.safeStartActivity(COMLibApp.getContext(), intent)) {
                    UiLog.warn(logTag, "postponeActivityForResult", "No application to handle intent " + intent);
                }
            }
        });
    }

    public void launchIntent(@NonNull Intent intent) {
        if (!AppUtils.safeStartActivity(this, intent)) {
            UiLog.warn(logTag, "launchIntent", "No application to handle intent " + intent);
            showMessageToast(2131886111);
        }
    }

    /** Shared files are fetched first (ShareCallback); shared text goes to the share screen. */
    private void processSendIntent(@NonNull Intent intent, @NonNull String action) {
        ArrayList<Uri> streams = new ArrayList<>();
        if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            ArrayList<Parcelable> extras = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (extras != null) {
                for (Parcelable extra : extras) {
                    if (extra instanceof Uri) {
                        streams.add((Uri) extra);
                    }
                }
            }
        } else if (Intent.ACTION_SEND.equals(action)) {
            Parcelable stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (stream instanceof Uri) {
                streams.add((Uri) stream);
            }
        } else if (intent.getData() != null) {
            streams.add(intent.getData());
        }
        if (!streams.isEmpty()) {
            FileTransferUtils.sendUris(streams, new ShareCallback(this, intent.getClipData(), intent.getType(), null));
            return;
        }
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (TextUtils.isEmpty(text)) {
            UiLog.warn(logTag, "processSendIntent", "Nothing to share");
            finish();
            return;
        }
        launchIntent(createShareIntent(4, CollectionUtils2.singletonArrayList(new ParcelableText(text))));
        finish();
    }

    /**
     * The checked files (TaskRunnable4 kind 5): to the chat of targetUri, or to the share screen that
     * picks the recipients.
     */
    public void handleSendStream(int size, @NonNull MimeType mimeType, @Nullable URI targetUri, @NonNull ArrayList<SimpleResourceObject> resources) {
        UiLog.debug(logTag, "handleSendStream", size + " files of " + mimeType);
        if (targetUri != null) {
            launchIntent(SharedHelperHolder.getHelper().createChatWithAttachmentsIntent(this, targetUri, -1, null, false, null, -1,
                    false, null, resources));
        } else {
            launchIntent(createShareIntent(1, resources));
        }
        finish();
    }

    /** The share screen (ShareWithActionActivity) of the share action type: 1 files, 4 text (a ParcelableText item). */
    @NonNull
    private Intent createShareIntent(int shareActionType, @Nullable ArrayList<? extends Parcelable> items) {
        ListItemModel config = new ListItemModel();
        config.type = ContactPickerType.PICK_CONTACT_POINT;
        config.capability = shareActionType == 1 ? Capability.FILE_TRANSFER : Capability.IM;
        config.items = CollectionUtils2.singletonArrayList(ContactEntry.ALL);
        config.count = 2;
        config.position = 1;
        config.enabled = true;
        config.visible = true;
        config.level = -1;
        config.itemMode = 1;
        Intent intent = SharedHelperHolder.getHelper().createContactPickerIntent(this, config, 1, shareActionType,
                items == null ? new ArrayList<SimpleResourceObject>() : items);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", true);
        return intent;
    }

    public void showMessageToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /** An error on this screen that keeps it open (ActionRunnable12: no app opens a shared vCard). */
    public void showErrorMessage(int resId) {
        AppUtils.showSnackbar(this, resId, 0);
    }

    /**
     * A wildcard subtype of a file's type takes the subtype of the intent's type of the same media
     * type: "image/*" with "image/png" gives "image/png". Any other type stays.
     */
    @NonNull
    public String replaceMediaSubtype(@NonNull String type, @NonNull String intentType) {
        int slash = type.indexOf('/');
        if (slash < 0 || !type.endsWith("/*") || intentType.endsWith("/*")) {
            return type;
        }
        String mediaType = type.substring(0, slash + 1);
        return intentType.startsWith(mediaType) ? intentType : type;
    }

    /**
     * The fetch of the shared files (FileTransferUtils.sendUris): the downloading dialog, the
     * download prompt for remote files, and the files fetched, each handled on the UI thread.
     */
    public static class ShareCallback implements GetFileListener {
        public final ExternalIntentReceiverActivity activity;
        public final ClipData clipData;
        public final String mimeType;
        public final URI targetUri;

        public ShareCallback(ExternalIntentReceiverActivity activity, ClipData clipData, String mimeType, URI targetUri) {
            this.activity = activity;
            this.clipData = clipData;
            this.mimeType = mimeType;
            this.targetUri = targetUri;
        }

        @Override
        public void onStateChanged(boolean isLoading, @NonNull DismissableAction action) {
            activity.runOnUiThread(new DispatchRunnable12(activity, isLoading, action));
        }

        @Override
        public void onEvent(@NonNull MessageActionListener event) {
            activity.runOnUiThread(new ActionRunnable12(activity, event));
        }

        @Override
        public void onItemsUpdated(boolean isStatusUpdated, @NonNull List<SimpleResourceObject> elements) {
            UiLog.debug(activity.logTag, "processStreamData.onOperationFinish", "success=" + isStatusUpdated + " files=" + elements.size());
            activity.runOnUiThread(new TaskRunnable4(this, elements, clipData, mimeType, targetUri));
        }
    }
}
