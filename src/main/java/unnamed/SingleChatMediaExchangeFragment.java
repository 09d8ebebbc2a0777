/*
 * Media exchange screen for a one-to-one chat that wires revoke handling into the shared chat
 * fragment. createBuilder supplies a RevokeMessageHandler for the contact, initViewHelper wraps
 * the fragment's revoke controller in a SingleChatRevokeUIHelper, and later dialog, activity
 * result and index callbacks go through that helper first.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public final class SingleChatMediaExchangeFragment extends ChatMediaExchangeFragment implements IndexListener {
    /**
     * Null until initViewHelper runs; the callbacks below dereference it without a check.
     */
    public SingleChatRevokeUIHelper presenter;

    public SingleChatMediaExchangeFragment() {
        logTag = "SingleChatMediaExchangeFragment";
    }

    @NonNull
    @Override
    public ChatActionsController.Builder createBuilder(@Nullable Bundle savedInstanceState) {
        ChatActionsController.Builder builder = new ChatActionsController.Builder();
        builder.revokeController = new RevokeMessageHandler(contactUri, savedInstanceState, this);
        return builder;
    }

    @NonNull
    @Override
    public ConversationPresenter newSpecificChatControllerInstance() {
        return new ChatConversation(this, contactUri);
    }

    @Override
    public boolean isChatTypeSupported(@Tech.TypeFlag int chatType) {
        // Every chat type is accepted.
        getContext();
        return true;
    }

    @Override
    public void onSmsAppChanged() {
        SingleChatRevokeUIHelper singleChatRevokeUIHelper = this.presenter;
        Objects.requireNonNull(singleChatRevokeUIHelper);
    }

    @Override
    public boolean dispatchDialogAction(@NonNull String dialogId, @NonNull String resultCode, @NonNull BundleParcel data) {
        // The helper gets first claim, and the parent sees the dialog only when the helper returns
        // false.
        return this.presenter.onDialogResult(dialogId, resultCode, data) || super.dispatchDialogAction(dialogId, resultCode, data);
    }

    @Override
    public void onIndexChanged(int i) {
        BaseRevokeUIHelper baseRevokeUIHelper = this.presenter;
        // Hands the new index to the helper by posting a runnable on its fragment's UI thread.
        baseRevokeUIHelper.fragment.runOnUiThread(new ActionRunnable4(baseRevokeUIHelper, i));
    }

    @Override
    public void initViewHelper(@Nullable Bundle bundle) {
        super.initViewHelper(bundle);
        // The cast expects a RevokeMessageHandler, the type createBuilder puts into the builder.
        RevokeMessageHandler revokeMessageHandler = (RevokeMessageHandler) controller.revokeController;
        this.presenter = new SingleChatRevokeUIHelper(this, revokeMessageHandler, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Null data skips the helper; otherwise the parent handles only results the helper
        // declines.
        if (data == null || !this.presenter.onActivityResult(requestCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
