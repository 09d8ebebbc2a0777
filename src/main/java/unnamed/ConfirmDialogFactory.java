package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * Starts a confirmation dialog: a builder with the dialog's id, title and message; the caller adds
 * the actions, then builds or shows it.
 */
public final class ConfirmDialogFactory {

    private ConfirmDialogFactory() {
    }

    @NonNull
    public static WmcDialog.DialogBuilders.Builder create(@NonNull String dialogId, @StringRes int titleRes,
            @StringRes int messageRes) {
        return WmcDialog.builder(dialogId).setTitle(titleRes).setMessage(messageRes);
    }
}
