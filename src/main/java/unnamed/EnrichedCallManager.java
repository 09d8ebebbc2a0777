/*
 * Keeps the enriched-call data exchanged with each peer and passes it between the COMLib
 * enriched-calling and file-transfer APIs and the app's listeners. Outgoing composers are sent
 * with sendEnrichedCall and stored by peer. A photo upload records its id in onUploadFileCreated,
 * and when its transfer is sending or transferred the file is attached to the composer and
 * reported to the composer fragment. Incoming composers, post-call media and state changes are
 * stored or passed to the listener lists, and blocked peers are dropped. The constructor
 * subscribes to incoming composers only if COMLib is already initialized; otherwise the manager
 * stays a control listener.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment;
import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

public class EnrichedCallManager implements EnrichedCallController, GenericFileTransferAPI.UploadFileCallback, EnrichedCallingAPI.EventIncomingCallComposerCallback, EnrichedCallingAPI.EventCallComposerStateChangeCallback, GenericFileTransferAPI.StateChangedCallback, EnrichedCallingAPI.EventIncomingPostCallCallback, EnrichedCallingAPI.EventPostCallStateChangeCallback, ControlListener {

    /**
     * Enriched-call data per peer URI, written by sendEnrichedCall for outgoing calls and by
     * onIncomingCallComposer for incoming ones. A later put for the same peer replaces the earlier
     * entry. ConcurrentHashMap rejects null keys, so lookups check the URI first.
     */
    public ConcurrentHashMap<URI, CallComposerData> callDataByUri = new ConcurrentHashMap();
    public CallComposerUploadCallback callComposerCallback;
    /**
     * Copy-on-write lists let the event callbacks iterate over a snapshot, so a listener that adds
     * or removes itself during dispatch does not break the loop.
     */
    public List<EnrichedCallTransferListener> listeners = new CopyOnWriteArrayList();
    public List<PostCallMediaListener> postCallListeners = new CopyOnWriteArrayList();
    public List<TransferUpdateListener> stateListeners = new CopyOnWriteArrayList();
    /**
     * -1 means no outgoing composer upload is known. onUploadFileCreated sets the real id, and
     * clearUploadState puts -1 back.
     */
    public int uploadFileId = -1;
    /**
     * The composer most recently sent from this side. State updates replace its composer only when
     * they concern this peer.
     */
    public CallComposerData currentCallData;
    public FileTransferInfo outgoingFileTransfer;
    /**
     * Set before subscribing, so the constructor makes the incoming-composer subscription at most
     * once per instance.
     */
    public boolean handled;

    public EnrichedCallManager() {
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        if (!controlManager.listeners.contains(this)) {
            controlManager.listeners.add(this);
        }

        // If COMLib is already up, no state event needs to be waited for. The manager leaves the
        // listener list again and subscribes to incoming call composers right away.
        if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            ControlManagerImpl controlManager2 = (ControlManagerImpl) ControlManager.getInstance();
            if (controlManager2.listeners.contains(this)) {
                controlManager2.listeners.remove(this);
            }
            if (!this.handled) {
                this.handled = true;
                COMLibApp.comLibInstance().apis().enrichedCalling().subscribeIncomingCallComposerEvent(this);
            }
        }
    }

    @Override
    public void onControlEvent(ControlManagerImpl.ComLibState state) {
        UiLog.debug("EnrichedCallManagerImpl", "onStateChanged", "State=" + state);
        // Every control event is logged, but a task is scheduled only once COMLib reports itself
        // initialized. Earlier states are ignored.
        if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {

            WmcTask.Builder builder = new WmcTask.Builder("EnrichedCallManagerImpl" + ".onStateChanged");
            builder.duplicatedPolicy = 1;
            builder.setRunnable(new DeferredActionRunnable(this));

            ThreadManager.execute2(builder.build());

        }
    }

    /**
     * Acts only when an upload id has been recorded; with -1 it just logs an error. Otherwise it
     * terminates that transfer through COMLib and resets the id and the stored transfer, so a
     * second cancel only logs.
     */
    public void cancelUploadPhoto() {
        if (this.uploadFileId == -1) {
            UiLog.error("EnrichedCallManagerImpl", "cancelUploadPhoto", "Error canceling file upload");
        } else {
            StringBuilder message = StringBuilderUtils.builderOf("File upload id: ").append(this.uploadFileId);
            UiLog.debug("EnrichedCallManagerImpl", "cancelUploadPhoto", message.toString());
            COMLibApp.comLibInstance().apis().genericFileTransfer().terminate(this.uploadFileId);
            this.clearUploadState();
        }
    }

    public void clearUploadState() {
        this.outgoingFileTransfer = null;
        this.uploadFileId = -1;
    }

    /**
     * Returns null for a null URI, an empty map or an unknown peer. The null check matters because
     * ConcurrentHashMap.get throws on a null key.
     */
    public CallComposerData getEnrichedCallData(@Nullable final URI uri) {
        CallComposerData data;
        if (uri != null && !this.callDataByUri.isEmpty()) {
            data = this.callDataByUri.get(uri);
        } else {
            data = null;
        }

        UiLog.debug("EnrichedCallManagerImpl", "getEnrichedCallData", "uri=" + uri + "; data=" + data);
        return data;
    }

    /**
     * True only when a composer has been sent and its peer equals the given URI. A null current
     * data or composer gives false.
     */
    public final boolean isCallComposerForPeer(final URI uri) {
        return this.currentCallData != null && this.currentCallData.callComposer != null && this.currentCallData.callComposer.getPeer().equals(uri);
    }

    /**
     * True only when the peer has stored data with a composer, and the entry also has either a
     * valid pre-call file or content that EnrichedCallUtils.hasContent reports for its importance
     * flag, subject and location. A null URI, an empty map, a missing entry or a null composer all
     * give false. A valid file counts even when subject and location are empty.
     */
    public boolean hasImportantComposer(@Nullable final URI uri) {
        boolean fallback = false;

        boolean result;
        done:
        {
            boolean important;
            found:
            {
                if (uri != null) {
                    missing:
                    {
                        if (!this.callDataByUri.isEmpty()) {
                            CallComposerData data = this.callDataByUri.get(uri);
                            if (data != null) {
                                EnrichedCallingCallComposer composer = data.callComposer;
                                FileTransferInfo fileTransfer = data.fileTransferInfo;
                                if (composer == null) {
                                    important = false;
                                } else if (EnrichedCallUtils.isValidFileTransfer(fileTransfer)) {
                                    important = true;
                                } else if (EnrichedCallUtils.hasContent(composer.isImportant(), composer.getSubject(), composer.getLocation())) {
                                    important = true;
                                } else {
                                    important = false;
                                }
                                break found;
                            }
                        }
                        break missing;
                    }
                }

                // Reached for a null URI, or through break missing when the map is empty or has no
                // entry for the peer.
                result = false;
                break done;
            }

            // Reached only through break found; fallback is false, so the result equals important.
            result = fallback;
            if (important) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Sends the composer first. It then records a fresh CallComposerData with the same composer,
     * display id and pre-call file as currentCallData and stores it under the peer, replacing any
     * incoming entry for that peer.
     */
    public void sendEnrichedCall(@NonNull final CallComposerData callComposerData, @NonNull final URI uri) {
        UiLog.debug("EnrichedCallManagerImpl", "sendEnrichedCall", "start send call composer: " + callComposerData + " to: " + uri);
        COMLibApp.comLibInstance().apis().enrichedCalling().sendCallComposerInfo(callComposerData.callComposer);
        this.currentCallData = new CallComposerData();
        this.currentCallData.callComposer = callComposerData.callComposer;
        this.currentCallData.displayId = callComposerData.displayId;
        this.currentCallData.setPreCallFile(callComposerData.fileTransferInfo);
        this.callDataByUri.put(uri, this.currentCallData);
    }


    /**
     * Sends the text as a reason to the peer through sendTextReason, whose first argument is null
     * here.
     */
    public void sendTextMessage(@NonNull final URI uri, @NonNull final CharSequence text) {
        COMLibApp.comLibInstance().apis().enrichedCalling().sendTextReason(null, uri, text.toString());
    }


    /**
     * Null or empty paths are rejected with a log. Otherwise the original file is uploaded, and a
     * VoiceNoteUploadCallback carries the manager, peer and path to the later steps: the upload
     * id, the state subscription and a background task.
     */
    public void sendVoiceNote(@NonNull final URI uri, @Nullable final String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            UiLog.error("EnrichedCallManagerImpl", "sendVoiceNote", "error uploading invalid file");
        } else {
            FileStorePath path = new FileStorePath(filePath, FileStorePath.View.ORIGINAL);
            UiLog.debug("EnrichedCallManagerImpl", "sendVoiceNote", "Upload voice file.");
            COMLibApp.comLibInstance().apis().genericFileTransfer().uploadFile(new VoiceNoteUploadCallback(this, uri, filePath), uri, path, null, null);
        }
    }

    /**
     * Skips a listener that is already in the list, so it is not called twice for one event.
     */
    public void addPostCallListener(@NonNull final PostCallMediaListener listener) {
        if (!this.postCallListeners.contains(listener)) {
            this.postCallListeners.add(listener);
        }

    }

    public void removePostCallListener(@NonNull final PostCallMediaListener listener) {
        if (this.postCallListeners.contains(listener)) {
            this.postCallListeners.remove(listener);
        }

    }

    @Override
    public void onCallComposerStateChanged(@NonNull final EnrichedCallingCallComposer composer, @NonNull final FileTransferInfo info) {
        StringBuilder message = StringBuilderUtils.builderOf("on data delivery update for peer: ").append(composer.getPeer()).append(", state: ")
                .append(composer.getState());
        UiLog.debug("EnrichedCallManagerImpl", "onCallComposerStateChanged", message.toString());

        EnrichedCallingCallComposer.State state = composer.getState();
        switch (state) {
            case STATE_SENT:
            case STATE_RECEIVED:
                if (isCallComposerForPeer(composer.getPeer())) {
                    this.currentCallData.callComposer = composer;
                }
            default:
                break;
        }
        for (EnrichedCallTransferListener listener : this.listeners) {
            UiLog.debug("EnrichedCallManagerImpl", "onCallComposerStateChanged", "send enriched call state changed to: " + listener);
            listener.onFileTransferEnded(composer, info);
        }
    }

    @Override
    public void onFileTransferStateChanged(@NonNull final FileTransferInfo info) {
        UiLog.debug("EnrichedCallManagerImpl", "onFileTransferStateChanged", ToStringUtils.describeFileTransferInfo(info));
        if (info.isIncoming()) {
            // Iterating the live key set is weakly consistent, so a peer added during the loop may
            // or may not be checked.
            for (URI uri : ((AbstractMap<URI, CallComposerData>) this.callDataByUri).keySet()) {
                CallComposerData data = this.callDataByUri.get(uri);
                if (data != null) {
                    EnrichedCallingCallComposer composer = data.callComposer;
                    if (composer != null) {
                        if (composer.getPreCallFileId() == info.getId()) {
                            UiLog.info("EnrichedCallManagerImpl", "handleIncomingFileTransferStateChanged", "update call composer ft info");
                            data.setPreCallFile(info);

                            // The loop ends at the first entry whose composer's id matched.
                            return;
                        }
                    }
                }
            }
        } else {
            UiLog.debug("EnrichedCallManagerImpl", "handleOutgoingFileTransferStateChanged", ToStringUtils.describeFileTransferInfo(info));
            this.outgoingFileTransfer = info;
            switch (info.getState()) {
                // SENDING and TRANSFERRED both send the file id to the transfer's peer and report
                // success to the fragment.
                case FT_STATE_SENDING:
                case FT_STATE_TRANSFERRED: {
                    UiLog.debug("EnrichedCallManagerImpl", "handleOutgoingFileTransferStateChanged", "start send file...");
                    COMLibApp.comLibInstance().apis().enrichedCalling().sendCallComposerFile(info.getPeer(), info.getId());
                    if (this.callComposerCallback != null) {
                        ((EnrichedCallFragment) this.callComposerCallback).onPhotoUploadFinished(info);
                    } else {
                        UiLog.warn("EnrichedCallManagerImpl", "handleOutgoingFileTransferStateChanged", "null call composer upload action callback");
                    }
                    break;
                }
                case FT_STATE_CANCELLED_LOCALLY:
                case FT_STATE_CANCELLED_REMOTELY:
                case FT_STATE_EXPIRED:
                case FT_STATE_FAILED: {
                    if (this.callComposerCallback != null) {
                        ((EnrichedCallFragment) this.callComposerCallback).onPhotoUploadFailed(info);
                    } else {
                        UiLog.warn("EnrichedCallManagerImpl", "handleOutgoingFileTransferStateChanged", "null call composer upload action callback");
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }
    @Override
    public void onIncomingCallComposer(@NonNull final EnrichedCallingCallComposer composer, @NonNull final FileTransferInfo info) {
        if (composer != null && composer.getPeer() != null) {
            final URI peer = composer.getPeer();
            if (((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(peer)) {
                UiLog.debug("EnrichedCallManagerImpl", "onIncomingCallComposer", "EnrichedCall | peer=" + peer + " is blocked");
            } else {
                UiLog.debug("EnrichedCallManagerImpl", "onIncomingCallComposer", "data " + composer + " for peer: " + peer + " | size: " + this.callDataByUri.size());
                this.callDataByUri.put(composer.getPeer(), new CallComposerData(composer, info));

                for (EnrichedCallTransferListener listener : this.listeners) {
                    UiLog.debug("EnrichedCallManagerImpl", "onIncomingCallComposer", "send incoming enriched call to: " + listener);
                    listener.onFileTransferStarted(composer, info);
                }
                // The call is looked up by the peer converted with PeerUtils.fromUri. The call UI
                // is refreshed only if that call exists and is in state 1.
                CallBase call = CallUtils.findCallById(PeerUtils.fromUri(peer));
                if (call != null && call.getState() == 1) {
                    UiHelper.updateCallState(call, false, false);
                }
            }
        } else {
            UiLog.error("EnrichedCallManagerImpl", "onIncomingCallComposer", "EnrichedCall | data=null | peer=null");
        }

    }

    @Override
    public void onIncomingPostCall(@NonNull final EnrichedCallingPostCall call, @NonNull final FileTransferInfo info) {
        if (call != null && call.getPeer() != null) {
            final URI peer = call.getPeer();
            UiLog.debug("EnrichedCallManagerImpl", "onIncomingPostCall", UriStringBuilder.append2("on data delivery update for peer: ", peer, ", state: ").append(call.getState()).toString());
            if (((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(peer)) {
                UiLog.debug("EnrichedCallManagerImpl", "onIncomingPostCall", "PostCall | peer=" + peer + " is blocked");
            } else {
                Iterator iterator = this.postCallListeners.iterator();

                while (iterator.hasNext()) {
                    PostCallMediaListener listener = (PostCallMediaListener) iterator.next();
                    UiLog.debug("EnrichedCallManagerImpl", "onIncomingPostCall", "send incoming post call: " + listener);
                    listener.onPostCallMediaAdded(call, info);
                }
                if (call.isIncoming()) {
                    UiLog.debug("EnrichedCallNotificationsProvider", "createPostCallNotification", "postCall= " + call);
                    if (call.getPeer() == null) {
                        UiLog.error("EnrichedCallNotificationsProvider", "createPostCallNotification", "PostCall | peer=null");
                    } else {
                        URI peer1 = call.getPeer();
                        if (NotificationUtils.isNotificationsEnabled() && !ChatUtils2.isCurrentChat(peer1)) {
                            String reason = call.getReason();
                            // With no reason text, the notification uses the voice-note string
                            // when a voice note file id is set (non-zero) and the generic media
                            // status title otherwise.
                            if (TextUtils.isEmpty(reason)) {
                                if (call.getVoiceNoteFileId() != 0) {
                                    boolean debugMode2 = WmcApplication.debugMode;
                                    reason = COMLibApp.getContext().getString(R.string.reason_voice_note);
                                } else {
                                    boolean debugMode2 = WmcApplication.debugMode;
                                    reason = COMLibApp.getContext().getString(R.string.enriched_call_media_status_title);
                                }
                            }
                            Intent intent;
                            // Tapping the notification opens the peer's chat when
                            // SettingsOverrides.isOptionEnabledFirst is true, and the call log
                            // otherwise.
                            if (SettingsOverrides.isOptionEnabledFirst()) {
                                IntentCreator intentCreator = SharedHelperHolder.getHelper();
                                boolean debugMode2 = WmcApplication.debugMode;
                                intent = intentCreator.createChatIntent(COMLibApp.getContext(), peer1);
                            } else {
                                IntentCreator intentCreator = SharedHelperHolder.getHelper();
                                boolean debugMode2 = WmcApplication.debugMode;
                                intent = intentCreator.createCallLogIntent(COMLibApp.getContext());
                            }
                            // The notification is keyed by NotificationUtils.getUriHash of the
                            // peer, and its ticker and text both show the chosen reason.
                            SinglePeerChatNotification notification = new SinglePeerChatNotification(((0x00000004 | 0x00000002) + 8), NotificationUtils.getUriHash(peer1), peer1);
                            notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.IC_Chats_Notifications));
                            notification.setTicker(reason);
                            notification.setText(reason);
                            notification.contentIntent = intent;
                            notification.setAlertOnUpdates(true);
                            notification.soundMode = ChatNotification.SoundMode.VIBRATE;
                            NotificationHelper.getController().createNotification(notification);
                        }
                    }
                }
            }
        } else {
            UiLog.error("EnrichedCallManagerImpl", "onIncomingPostCall", "PostCall | data=null | peer=null");
        }

    }

    @Override
    public void onPostCallStateChange(@NonNull final EnrichedCallingPostCall postCall, @NonNull final FileTransferInfo ft) {
        if (postCall != null && postCall.getPeer() != null) {
            if (postCall.getState() == EnrichedCallingPostCall.State.STATE_FAILED && !UriUtils3.isMessagingUri(postCall.getPeer())) {

                // A non-zero voice note file id marks an attached voice note. Only then is the
                // transfer's stored file measured.
                final boolean hasVoiceNote = postCall.getVoiceNoteFileId() != 0;
                int voiceNoteDuration = 0;
                if (hasVoiceNote) {
                    final String fullPath = FileStore.fullpath(ft.getFilePath());
                    final int duration = AudioUtils.INSTANCE.getDuration(fullPath);
                    // Integer division by 1000 drops the remainder, so a duration of 12500 becomes
                    // 12. Without a voice note the value stays 0.
                    voiceNoteDuration = duration / 1000;
                }

                final URI uri = UriUtils3.normalizeUriWithSchema(postCall.getPeer(), URI.Schema.SCHEMA_SMS);
                final int finalDuration = voiceNoteDuration;
                SimCardUtils.requestActiveSlot(new PostCallFailureTask(this, uri, hasVoiceNote, postCall, finalDuration));
            }

            UiLog.debug("EnrichedCallManagerImpl", "onPostCallStateChange", StringBuilderUtils.builderOf("On data state changed id=").
                    append(postCall.getId()).append(" for peer: ").append(postCall.getPeer()).append(", state: ").append(postCall.getState()).toString());
            // The listeners receive onPostCallMediaStateChanged on every state change, including the
            // failure handled above.
            for (PostCallMediaListener listener : this.postCallListeners) {
                UiLog.debug("EnrichedCallManagerImpl", "onPostCallStateChange", "send post call state changed: " + listener);
                listener.onPostCallMediaStateChanged(postCall, ft);
            }
            return;
        } else {
            UiLog.error("EnrichedCallManagerImpl", "onPostCallStateChange", "PostCall | data=null | peer=null");
            return;
        }
    }

    @Override
    public void onUploadFileCreated(final int fileId) {
        LogUtils.logWithPrefix("on call composer file created, id: ", fileId, "EnrichedCallManagerImpl", "onUploadFileCreated");
        // The id is stored before the follow-up UploadFileCreatedTask is queued, so
        // cancelUploadPhoto can already terminate this upload.
        this.uploadFileId = fileId;
        WmcTask.Builder builder = new WmcTask.Builder("EnrichedCallManagerImpl" + ".onUploadFileCreated");
        builder.setRunnable(new UploadFileCreatedTask(this, fileId));
        ThreadManager.execute2(builder.build());

    }
}
