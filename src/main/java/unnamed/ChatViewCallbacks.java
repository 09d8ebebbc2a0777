/*
 * Callbacks a chat view implements on top of BaseViewCallbacks, so chat logic can drive it.
 * Through them the logic applies options, shows dismissable actions and reports send and
 * permission results. It also asks about attachment resizing when size limits are hit or a size
 * choice is needed.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Set;

public interface ChatViewCallbacks extends BaseViewCallbacks {

    void applyChatOptions(@NonNull ChatOptions chatOptions);

    /** The same end-of-operation call as onComplete, under the name the view's implementers gave it; it forwards there. */
    default void setReadyForForward(boolean isReadyForForward) {
        onComplete(isReadyForForward);
    }

    void showDismissableAction(@NonNull DismissableAction callback);

    void onSizeOptionSelected(boolean isOriginal, @NonNull DismissableAction listener);

    void setMessageActionListener(@NonNull MessageActionListener listener);

    void onSingleSendComplete(@NonNull ComLibSendResult result, @NonNull String message);

    void onPermissionResult(int requestCode, @NonNull List<String> permissions, @NonNull DismissableAction callback);

    void onResizeWarningExceed(long attachmentSizeMb, boolean isOriginal, @NonNull MessageActionListener listener);

    void onResizeMaxExceeded(long totalSizeInByte, @NonNull DismissableAction resizeCallback);

    /**
     * Passes the attachment types as integer codes, the size categories marked unsupported, and a
     * listener to report back to.
     */
    void onResizeOptionNeeded(@NonNull Set<Integer> attachmentTypes, @NonNull List<SizedTransformation.SizeCategory> unsupportedTypes, @NonNull CallbackListener2 callbackListener);

}
