/*
 * Receives the result of a group-chat info lookup and passes it on according to the owner. The
 * send presenter forwards it to its view. The broadcast revoke fragment first checks that the chat
 * is a broadcast and then hands its chat URI to RevokeManager. The hidden conversations fragment
 * opens the chat on the UI thread. The group chat fragment validates the info, stores it and
 * checks participants against the block list. Every path logs and stops on a null result, and two
 * of them also switch or close their screen.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.GroupChatInfo;

import java.util.Iterator;

import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.chats.revoke.RevokeManager;

/**
 * A shared callback for four owners. The constructor fixes kind, which selects the branch and the
 * type that target is cast to.
 */
public final class GroupChatInfoCallback3 implements GroupChatInfoListener {
    public final int kind;
    public final Object target;
    /** Kind 3: the unread count and the text the hidden group chat is opened with. */
    public final int read;
    public final String text;

    /**
     * Kind 0.
     */
    public GroupChatInfoCallback3(GroupChatSendPresenter parent) {
        this(0, parent, 0, null);
    }

    /**
     * Single field initializer behind the public constructors. Only the
     * HiddenConversationsFragment constructor passes its own read and text; the others pass 0 and
     * null.
     */
    private GroupChatInfoCallback3(int kind, Object target, int read, String text) {
        this.kind = kind;
        this.target = target;
        this.read = read;
        this.text = text;
    }

    @Override
    public final void onGroupChatInfo(GroupChatInfoWrapper result) {
        switch (kind) {
            case 0:
                GroupChatSendPresenter groupChatSendPresenter = (GroupChatSendPresenter) target;
                if (result == null) {
                    UiLog.error(groupChatSendPresenter.logTag, "loadGroupChatInfo.getGroupChatInfo", "Invalid group chat info!");
                    return;
                }
                UiLog.debug(groupChatSendPresenter.logTag, "loadGroupChatInfo.getGroupChatInfo", "gcInfo=" + result);
                ChatViewCallbacks2 chatViewCallbacks2 = groupChatSendPresenter.host;
                // With no host set, the info is only logged and then dropped.
                if (chatViewCallbacks2 != null) {
                    chatViewCallbacks2.onChatMessageReceived(result);
                    return;
                }
                return;
            case 1:
                BroadcastRevokeFragment broadcastRevokeFragment = (BroadcastRevokeFragment) target;
                if (result == null) {
                    UiLog.error(broadcastRevokeFragment.logTag, "loadStatus.getGroupChatInfo", "Invalid group chat info!");
                    // Missing info and a non-broadcast chat both post the same SwitchRunnable to
                    // the UI thread, so the fragment reacts to them identically.
                    broadcastRevokeFragment.runOnUiThread(new SwitchRunnable(broadcastRevokeFragment));
                    return;
                }
                if (result.type != GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
                    UiLog.error(broadcastRevokeFragment.logTag, "loadStatus.getGroupChatInfo", "Invalid chat type = " + result.type);
                    broadcastRevokeFragment.runOnUiThread(new SwitchRunnable(broadcastRevokeFragment));
                    return;
                }
                // Reached only for valid broadcast info: the fragment's chatUri goes to
                // RevokeManager.setSettings, with a CallbackRouter for the fragment as the
                // callback.
                RevokeManager.getInstance().setSettings(broadcastRevokeFragment.chatUri, new CallbackRouter(broadcastRevokeFragment));
                return;
            case 3:
                HiddenConversationsFragment hiddenFragment = (HiddenConversationsFragment) target;
                // A group chat whose info can't be loaded is not opened.
                if (result == null) {
                    UiLog.error(hiddenFragment.logTag, "openChatWithGroupCheck.getGroupChatInfo", "Invalid group chat info!");
                    return;
                }
                // The stored read count and text go with the info into the task posted to the UI
                // thread.
                hiddenFragment.runOnUiThread(new BackgroundTask(hiddenFragment, result, read, text));
                return;
            // Kind 2, set by the GroupChatFragment constructor.
            default:
                GroupChatFragment groupChatFragment = (GroupChatFragment) target;
                if (result == null) {
                    UiLog.error(groupChatFragment.logTag, "onActivityCreated.getGroupChatInfo", "Invalid group chat info!");
                    groupChatFragment.closeWithError(2131887295);
                    return;
                } else if (TextUtils.isEmpty(result.uri.getUsername())) {
                    if (!groupChatFragment.isEditMode()) {
                        groupChatFragment.closeWithError(2131887295);
                        return;
                    }
                    return;
                } else {
                    // A non-RCS type is reported as an assertion but does not stop the flow; the
                    // info is still stored.
                    if (result.type != GroupChatInfo.GroupChatType.GC_TYPE_RCS) {
                        UiLog.logAssertException(new IllegalArgumentException(groupChatFragment.logTag + " - invalid group chat type = " + result.type));
                    }
                    groupChatFragment.setGroupInfo(result);
                    // Closed chats skip the block-list scan. Otherwise participants are checked in
                    // order, and the first blocked one posts a single SwitchRunnable2 and ends the
                    // loop, so three blocked participants still produce one post.
                    if (GroupChatInfo.GroupChatState.GC_STATE_CLOSED != result.state) {
                        Iterator<WmcGroupChatParticipant> it = result.participants.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            WmcGroupChatParticipant next = it.next();
                            if (((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(next.getUri())) {
                                groupChatFragment.runOnUiThread(new SwitchRunnable2(groupChatFragment));
                                break;
                            }
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Kind 1.
     */
    public GroupChatInfoCallback3(BroadcastRevokeFragment parent) {
        this(1, parent, 0, null);
    }

    /**
     * Kind 2, handled by the default branch.
     */
    public GroupChatInfoCallback3(GroupChatFragment parent) {
        this(2, parent, 0, null);
    }

    /** Opens the hidden group chat (BackgroundTask kind 5) once its info is loaded. */
    public GroupChatInfoCallback3(HiddenConversationsFragment parent, int read, String text) {
        this(3, parent, read, text);
    }
}
