package unnamed;

import android.view.View;

import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment;

/**
 * Click on the call composer's photo: the photo and location actions stop taking clicks (the
 * picker dialog's answer makes them clickable again), then the photo picker opens once the peer
 * passed the blacklist check.
 */
public final class PhotoClickListener implements View.OnClickListener {
    public final EnrichedCallFragment fragment;

    public PhotoClickListener(EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.setActionsClickable(false);
        fragment.runAfterBlacklistCheck(new PhotoPickerRunnable(fragment, 1));
    }
}
