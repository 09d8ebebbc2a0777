/*
 * Handles two events for the enriched call screen: scrolling toggles the toolbar's elevation, and
 * a photo result updates the owner's photo state.
 */
package unnamed;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.snackbar.Snackbar;

import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment;

public final class EnrichedCallScrollListener implements NestedScrollView.OnScrollChangeListener, EnrichedCallUtils.PhotoCallback {

    public final EnrichedCallFragment owner;

    public EnrichedCallScrollListener(EnrichedCallFragment owner, int type) {
        this.owner = owner;
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Elevation is on whenever the content is scrolled below the top, and off at scrollY 0.
        owner.binding.toolbar.setElevation(scrollY > 0);
    }

    public void onRevokeResult(boolean result) {
        owner.photoLoaded = false;
        // A pending skip takes precedence and resets the photo whatever the result; otherwise a
        // failure resets the photo button and shows a short snackbar.
        owner.photoSet = result;
        owner.stopPhotoProgressWheel();
        if (owner.pendingPhotoSkip) {
            owner.pendingPhotoSkip = false;
            owner.resetPhoto();
        } else if (!result) {
            owner.resetPhotoButton();
            Snackbar.make(owner.binding.getRoot(), 2131886352, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }
}
