package unnamed;

import android.view.View;

import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment;

/**
 * Location clicks of two screens, told apart by kind.
 * Kind 0 (EnrichedCallFragment): click on the call composer's location: the photo and location
 * actions stop taking clicks (the picker dialog's answer makes them clickable again), then the
 * location picker (or the location screen) opens once the peer passed the blacklist check.
 * Kind 1 (LocationFragment): the collapse arrow of the draggable content's toolbar collapses the
 * sheet that hosts the location screen.
 * Kind 2 (LocationFragment): the navigation arrow of the location screen's own toolbar (no
 * draggable content) goes back, as the system back key does.
 */
public final class LocationClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public LocationClickListener(EnrichedCallFragment fragment) {
        this.target = fragment;
        this.kind = 0;
    }

    public LocationClickListener(LocationFragment fragment, int kind) {
        this.target = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 2) {
            ((LocationFragment) target).requireActivity().onBackPressed();
            return;
        }
        if (kind == 1) {
            // As the other share children's sheet arrows (GalleryFragment, StickerShareFragment):
            // the sheet moves down to its toolbar.
            DraggableContentHolder holder = ((LocationFragment) target).getDraggableContentHolder();
            if (holder != null) {
                holder.collapse(true);
            }
            return;
        }
        EnrichedCallFragment fragment = (EnrichedCallFragment) target;
        fragment.setActionsClickable(false);
        fragment.runAfterBlacklistCheck(new EnrichedCallFragmentRunnable(fragment, 1));
    }
}
