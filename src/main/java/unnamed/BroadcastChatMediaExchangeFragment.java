/*
 * Adapts the shared chat media exchange screen to broadcast chats by plugging in
 * broadcast-specific builder, revoke, presenter and file-transfer controllers. A
 * BroadcastRevokeUiHelper, created in initViewHelper, gets first refusal on dialog actions and
 * activity results before the superclass sees them. The participant-states cache created in the
 * constructor is the fragment's event source: it is attached as listener in onResume and detached
 * and released in onPause. Its participant-state callbacks and index changes are all pushed onto
 * the UI thread as runnables.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.Map;

public final class BroadcastChatMediaExchangeFragment extends ChatMediaExchangeFragment implements IndexListener, ChatUpdateListener {

    public static final int STATE_NONE = 0;
    public BroadcastRevokeUiHelper presenter;

    public BroadcastChatMediaExchangeFragment() {
        this.logTag = "BroadcastChatMediaExchangeFragment";
        // The cache is created once per fragment; setChat refuses replacement, so this instance
        // lives as long as the fragment.
        this.chat = new BroadcastParticipantsStatesCache();
    }

    @NonNull
    @Override
    public ChatActionsController.Builder createBuilder(@Nullable Bundle currentState) {
        ChatActionsController.Builder builder = new BroadcastChatActionsController.BroadcastChatActionsBuilder();
        // The saved state and this fragment go to the revoke controller here; initViewHelper later
        // casts the controller's revokeController back to BroadcastRevokeController, which only
        // holds because this builder installs one.
        builder.revokeController = new BroadcastRevokeController(this.contactUri, currentState, this);
        return builder;
    }

    @NonNull
    @Override
    public ConversationPresenter newSpecificChatControllerInstance() {
        return new SmsBroadcastPresenter(this, this.contactUri);
    }

    @NonNull
    @Override
    public FileTransferController createChatHandler() {
        return new BroadcastFileTransferController(this.contactUri, this);
    }

    @Override
    public boolean isChatTypeSupported(@Tech.TypeFlag int type) {
        // 所有消息都支持
        getContext();
        int[] flags = ChatUtils2.FLAGS;
        return true;
    }

    @Override
    public void onSmsAppChanged() {
        // Pending revokes are retried before the type-4 announcement is removed; presenter must
        // already exist, so this depends on initViewHelper having run.
        this.presenter.retryPendingRevoke();
        getContext();
        int[] flags = ChatUtils2.FLAGS;
        this.announcementController.removeByType(4);
    }

    @Override
    public boolean dispatchDialogAction(@NonNull String dialogTag, @NonNull String dialogAction, @NonNull BundleParcel extras) {
        // Short-circuit: the superclass is asked only when the revoke helper reports the dialog as
        // not its own.
        return this.presenter.handleDialogResult(dialogTag, dialogAction, extras) || super.dispatchDialogAction(dialogTag, dialogAction, extras);
    }

    @Override
    public void onIndexChanged(int position) {
        BroadcastRevokeUiHelper helper = this.presenter;
        // The helper's fragment is this fragment, so the index update runs on this fragment's UI
        // thread.
        helper.fragment.runOnUiThread(new ActionRunnable4(helper, position));
    }


    @Override
    public void onMessageParticipantsStatesChanged(@NonNull HistoryID id,
                                                     @NonNull Map<URI, GroupChatMessage.ParticipantState> participants) {
        UiLog.debug(this.logTag, "onBroadcastEntryParticipantsStatesChanged", ToStringUtils.describeHistoryId(id));
        // Only the history id is carried into the runnable; the participant map is not forwarded,
        // and the file-transfer variant below posts the same runnable.
        this.runOnUiThread(new ActionRunnable12(this, id));
    }

    @Override
    public void onParticipantsStatesChanged(@NonNull HistoryID id, @NonNull Map<URI, FileTransferInfo.ParticipantState> participants) {
        UiLog.debug(this.logTag, "onBroadcastEntryParticipantsStatesChanged", ToStringUtils.describeHistoryId(id));
        this.runOnUiThread(new ActionRunnable12(this, id));
    }

    @Override
    public void initViewHelper(@Nullable Bundle savedState) {
        super.initViewHelper(savedState);
        BroadcastRevokeController revokeController = (BroadcastRevokeController ) this.controller.revokeController;
        // Until this line presenter is null, so any callback reaching onSmsAppChanged,
        // dispatchDialogAction or onActivityResult earlier would fail.
        this.presenter = new BroadcastRevokeUiHelper(this, revokeController, savedState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A null intent skips the helper and goes straight to the superclass; otherwise the helper
        // decides by requestCode and data.
        if (data == null || !this.presenter.handleRevokeInfoResult(requestCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        BroadcastParticipantsStatesCache cache = this.chat;
        // The listener is cleared before release so the cache holds no reference to a paused
        // fragment; onResume restores it after super.onResume.
        cache.listener = null;
        cache.release();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.chat.listener = this;
    }

    @Override
    public final void setChat(@Nullable BroadcastParticipantsStatesCache chat) {
        // The argument is ignored and only an error is logged, keeping the constructor's cache in
        // place.
        UiLog.error(this.logTag, "setBroadcastParticipantsCache", "Invalid method call!");
    }

}
