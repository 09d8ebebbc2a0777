package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

public class ToolbarLogoCallback implements AvatarLoadCallback {
    public final ChatbotDetailsFragment host;

    public ToolbarLogoCallback(ChatbotDetailsFragment host) {
        this.host = host;
    }

    @Override
    public void onDrawableReady(@NonNull Drawable drawable) {
        // The logo is set before the view is read, and visibility then follows the toolbar info state (host.toolbarInfoVisible).
        host.toolbar.setLogo(drawable);
        View logoView = host.toolbar.getLogoView();
        if (logoView != null) {
            logoView.setVisibility((host.toolbarInfoVisible ? View.VISIBLE : View.GONE));
        } else {
            // A missing logo view is reported rather than thrown.
            ErrorReporter.reportError("Toolbar avatar not available");
        }

    }

    /**
     * Nothing is undone here, so the toolbar keeps the last logo set.
     */
    @Override
    public void onCleared() {
    }
}
