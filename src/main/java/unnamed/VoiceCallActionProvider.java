/*
 * Chat action that starts a voice call to a group peer built from chatId. While bound it keeps one
 * SIM-slot change subscription, created in onBind and released in onPause. performAction maps the
 * configured default call type to a call technology and builds StartCallParams. It then starts the
 * call on the chat fragment, checking record-audio permission first for technology 1.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.sdk.platform.PlatformService;

import java.util.HashSet;

public class VoiceCallActionProvider extends ActionHost.ActionBase {
    public final String chatId;

    /**
     * Non-null only while subscribed, so it blocks a second subscription and an unsubscribe with
     * nothing registered.
     */
    public PlatformService.SIMSlotInfoChangedEventCallback simSlotCallback;

    public VoiceCallActionProvider(String chatId) {
        this.chatId = chatId;
    }

    @Override
    public boolean isAvailable() {
        return CallSettings.isEnabled();
    }

    @Override
    public void onPause() {
        if (simSlotCallback == null) {
            return;
        }

        PlatformService.unsubscribeSIMSlotInfoChangedEvent(simSlotCallback);
        simSlotCallback = null;
    }

    @Override
    public void onBind(BaseFragment fragment, RecyclerView.Adapter adapter) {
        if (simSlotCallback != null) {
            return;
        }
        simSlotCallback = new ExportRequest2(fragment);
        PlatformService.subscribeSIMSlotInfoChangedEvent(simSlotCallback);
    }

    @Override
    public void performAction(BaseFragment fragment, ActionHost actionHost) {
        Peer.PeerBuilder peerBuilder = new Peer.PeerBuilder(chatId);
        // The single peer in the call is flagged as a group.
        peerBuilder.isGroup = true;
        Peer peer = peerBuilder.build();
        VoiceCallActionUtils.Companion companion = VoiceCallActionUtils.Companion;
        int reason = companion.getDefaultCallType();

        // An unavailable default is logged as an assertion and replaced by 0. The switch below
        // also rejects 0, so the action ends without a call.
        if (!companion.isCallTypeAvailable(reason)) {
            UiLog.logAssertException(new IllegalStateException(StringConcatUtils.concat("The defined voice call action default is not available, ", reason)));
            reason = 0;
        } else {
            LogUtils.logWithPrefix("default voiceCallType=", reason, "VoiceCallActionUtils", "getVoiceCallActionDefaultConfig");
        }

        // Maps the default voice call action to the call technology
        final int type;

        // Types 1 and 3 become technology 2, and types 2 and 4 become technology 1. For example,
        // reason 4 gives type 1, which then goes through the permission check. Any other value is
        // logged and yields 0.
        switch (reason) {
            case 1:
                type = 2;
                break;

            case 2:
                type = 1;
                break;

            case 3:
                type = 2;
                break;

            case 4:
                type = 1;
                break;

            default:
                UiLog.logAssertException(new IllegalArgumentException(StringConcatUtils.concat("Invalid voice call action type=", reason)));
                type = 0;
        }

        // 0 means no usable technology, so nothing is started.
        if (type == 0) {
            return;
        }

        ChatBaseFragment chat = (ChatBaseFragment) fragment;
        int tech = type;
        CallDefinitions.CallType callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY;
        HashSet<Peer> peerSet = CollectionUtils2.singletonHashSet(peer);

        boolean peersNotEmpty = !CollectionUtils2.isEmptyCollection(peerSet);
        // By this point tech is non-zero and callType is a constant, so whether this throws
        // depends only on peerSet being non-empty.
        boolean validParams = peersNotEmpty && tech != 0 && callType != null;

        if (!validParams) {
            throw new IllegalArgumentException(MessageFormatter.format("invalid params mPeers=", peerSet, " callType=", callType));
        } else {
            StartCallParams startCallParams = new StartCallParams((StartCallParams.Builder) null);
            startCallParams.peers = peerSet;
            startCallParams.tech = tech;
            startCallParams.callType = callType;
            startCallParams.subject = null;
            startCallParams.useEnrichCall = false;
            startCallParams.showWarningDialogs = true;
            // The same fixed options apply to every call this action starts.
            startCallParams.callerId = "chat-thread";
            startCallParams.useActionCall = false;
            startCallParams.phoneAccountId = "";
            startCallParams.lineIdentity = null;

            // Tech 1 needs the record-audio permission; without it the call is not started here
            // and the parameters go to StartChatCallRunnable instead.
            if (tech == 1 && !CallUtils.ensureRecordAudioPermission(chat, new StartChatCallRunnable(chat, startCallParams, 1))) {
                return;
            }

            // Reached for technology 2 directly, or for technology 1 once
            // ensureRecordAudioPermission returns true.
            chat.startCall(startCallParams);
        }
    }
}
