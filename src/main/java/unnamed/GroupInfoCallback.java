package unnamed;

/** @noinspection ALL */
public final class GroupInfoCallback implements GroupChatInfoListener {

    /**
     * Selects the branch in onResult: 0 means target is a GroupChatConversation
     * or SmsBroadcastPresenter, 1 means a
     * BroadcastChatFragment, 2 another chat screen (group chat, group MMS).
     */
    public final int kind;
    public final Object target;

    public GroupInfoCallback(GroupChatConversation conversation) {
        this.kind = 0;
        this.target = conversation;
    }

    /**
     * The SMS broadcast conversation takes the info as the group chat conversation does (kind 0).
     */
    public GroupInfoCallback(SmsBroadcastPresenter presenter) {
        this.kind = 0;
        this.target = presenter;
    }

    public GroupInfoCallback(BroadcastChatFragment fragment) {
        this.kind = 1;
        this.target = fragment;
    }

    public GroupInfoCallback(BaseChatFragment fragment) {
        this.kind = 2;
        this.target = fragment;
    }


    @Override
    public final void onGroupChatInfo(final GroupChatInfoWrapper groupChatInfoWrapper) {
        // Any kind other than 0 takes the fragment path, so target must then be a
        // BroadcastChatFragment.
        switch (this.kind) {
            case 0: {
                ConversationPresenter presenter = (ConversationPresenter) this.target;

                // A null wrapper is logged and dropped, and the host is never told.
                if (groupChatInfoWrapper == null) {
                    UiLog.error(presenter.logTag, "loadGroupChatInfo.getGroupChatInfo", "Invalid group chat info!");
                    return;
                }

                UiLog.debug(presenter.logTag, "loadGroupChatInfo.getGroupChatInfo", "participantsCount=" + groupChatInfoWrapper.participants.size() + " subject= " + groupChatInfoWrapper.subject);

                ChatViewCallbacks2 host = presenter.host;
                // With no host attached, the info is only logged.
                if (host != null) {
                    host.onChatMessageReceived(groupChatInfoWrapper);
                }
                break;
            }
            case 2: {
                // The screen stores the info and posts its own UI updates; a null wrapper is dropped.
                BaseChatFragment fragment = (BaseChatFragment) this.target;
                if (groupChatInfoWrapper == null) {
                    UiLog.error(fragment.logTag, "loadGroupChatInfo.getGroupChatInfo", "Invalid group chat info!");
                    return;
                }
                fragment.onChatMessageReceived(groupChatInfoWrapper);
                break;
            }
            default: {
                final BroadcastChatFragment fragment = (BroadcastChatFragment) this.target;
                // The update is posted to the UI thread, and the wrapper is handed over as is.
                fragment.runOnUiThread(new GroupChatInfoUpdateTask(fragment, groupChatInfoWrapper));
                break;
            }
        }
    }

}
