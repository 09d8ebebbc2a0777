/*
 * A single vCard-loaded callback class shared by four chat views; variant, set by the constructor,
 * picks which owner type and extra arguments the loaded list goes to. Each case recovers its typed
 * objects from the Object fields. It then posts an ActionRunnable2 carrying the owner, both
 * arguments and the list to the UI thread of the owner's fragment, or drops the list when that
 * fragment is unavailable.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;

import java.util.List;

public final class VCardsLoadedCallback implements VCardListener {
    /**
     * 0 for GroupFragment, 1 for ChatVCardOutgoingItem, 2 for ChatFileTransferBalloon and 3 for
     * FileTransferViewHolder; any value other than 0 to 2 takes the default branch.
     */
    public final int variant;
    /**
     * Typed only as Object; each switch case casts owner, firstArg and secondArg back to the types
     * its constructor stored, so variant and the stored objects must stay in step.
     */
    public final Object owner;
    public final Object firstArg;
    public final Object secondArg;

    @Override
    public final void onVCardsLoaded(List list) {
        switch (this.variant) {
            case 0:
                GroupFragment groupFragment = (GroupFragment) this.owner;
                ChatMessageVcardIncomingBinding binding = (ChatMessageVcardIncomingBinding) this.firstArg;
                FileTransferInfo fileTransferInfo = (FileTransferInfo) this.secondArg;
                BaseFragment fragment = groupFragment.chatContext;
                // Incoming and outgoing items only check that chatContext exists, whereas cases 2
                // and 3 require the controller fragment to be alive.
                if (fragment != null) {
                    fragment.runOnUiThread(new ActionRunnable2(groupFragment, binding, fileTransferInfo, list));
                    return;
                }
                return;
            case 1:
                ChatVCardOutgoingItem outgoingItem = (ChatVCardOutgoingItem) this.owner;
                ChatMessageGroupBinding binding2 = (ChatMessageGroupBinding) this.firstArg;
                FileTransferInfo fileTransferInfo2 = (FileTransferInfo) this.secondArg;
                int i = ChatVCardOutgoingItem.VIEW_TYPE_DEFAULT;
                BaseFragment fragment2 = outgoingItem.chatContext;
                if (fragment2 != null) {
                    fragment2.runOnUiThread(new ActionRunnable2(outgoingItem, binding2, fileTransferInfo2, list));
                    return;
                }
                return;
            case 2:
                ChatFileTransferBalloon balloon = (ChatFileTransferBalloon) this.owner;
                String str = (String) this.firstArg;
                ChatMessageBinding4 chatItemHolder = (ChatMessageBinding4) this.secondArg;
                BaseFragment baseFragment = balloon.mController;
                // If the controller is gone, the loaded list is dropped and nothing runs.
                if (CompatUtils.isFragmentAlive(baseFragment)) {
                    baseFragment.runOnUiThread(new ActionRunnable2(balloon, str, chatItemHolder, list));
                    return;
                }
                return;
            // Reached by variant 3, which only the FileTransferViewHolder constructor sets.
            default:
                FileTransferViewHolder viewHolder = (FileTransferViewHolder) this.owner;
                String str2 = (String) this.firstArg;
                ChatMessageBinding4 chatMessageBinding4 = (ChatMessageBinding4) this.secondArg;
                BaseFragment baseFragment2 = viewHolder.mController;
                if (CompatUtils.isFragmentAlive(baseFragment2)) {
                    baseFragment2.runOnUiThread(new ActionRunnable2(viewHolder, str2, chatMessageBinding4, list));
                    return;
                }
                return;
        }
    }

    /**
     * The string becomes firstArg and the holder secondArg, matching the casts in case 2, so the
     * argument order must not change.
     */
    public VCardsLoadedCallback(ChatFileTransferBalloon chatFileTransferBalloon, String str, ChatMessageBinding4 chatItemHolder) {
        this.variant = 2;
        this.owner = chatFileTransferBalloon;
        this.firstArg = str;
        this.secondArg = chatItemHolder;
    }

    public VCardsLoadedCallback(FileTransferViewHolder fileTransferViewHolder, String str, ChatMessageBinding4 chatMessageBinding4) {
        this.variant = 3;
        this.owner = fileTransferViewHolder;
        this.firstArg = str;
        this.secondArg = chatMessageBinding4;
    }

    public VCardsLoadedCallback(GroupFragment groupFragment, ChatMessageVcardIncomingBinding vcardBinding, FileTransferInfo fileTransferInfo) {
        this.variant = 0;
        this.owner = groupFragment;
        this.firstArg = vcardBinding;
        this.secondArg = fileTransferInfo;
    }

    public VCardsLoadedCallback(ChatVCardOutgoingItem chatVCardOutgoingItem, ChatMessageGroupBinding chatMessageGroupBinding, FileTransferInfo fileTransferInfo) {
        this.variant = 1;
        this.owner = chatVCardOutgoingItem;
        this.firstArg = chatMessageGroupBinding;
        this.secondArg = fileTransferInfo;
    }
}
