package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The chat's side of the input's quick share row (ChatInputFragment.quickShareListener): taps and
 * long presses on its actions, and the state the input asks before it scrolls the row or rebuilds
 * the actions.
 */
public interface QuickShareCallback {
    /** An action of the row was tapped. */
    void onQuickShareClick(@NonNull QuickShareAction action);

    /** An action of the row was long pressed (view is the pressed item). */
    void onQuickShareLongClick(@NonNull View view, @NonNull QuickShareAction action);

    /** The quick share panel of an action is showing: the row does not scroll meanwhile. */
    boolean isShowing();

    /** Quick share is on: the input keeps the actions it shows. */
    boolean isQuickShareEnabled();

    /** Sharing is on: the actions are built for quick share. */
    boolean isSharingEnabled();
}
