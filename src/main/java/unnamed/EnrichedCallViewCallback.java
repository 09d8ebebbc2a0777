/*
 * Forwards enriched-call callbacks to the fragment: a location result updates its flags and views,
 * and a text result fills the subject field without triggering the subject watcher.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment;

public final class EnrichedCallViewCallback implements PathConsumer, EnrichedCallUtils.LocationCallback {
    public final EnrichedCallFragment fragment;

    public EnrichedCallViewCallback(EnrichedCallFragment enrichedCallFragment, int i) {
        this.fragment = enrichedCallFragment;
    }

    public final void onPresenceChanged(boolean z) {
        EnrichedCallFragment enrichedCallFragment = this.fragment;
        // Any finished location request clears the pending flag; the result decides whether a
        // location is set.
        enrichedCallFragment.locationRequested = false;
        enrichedCallFragment.locationSet = z;
        // On failure the location container is hidden; the secondary progress is hidden in every
        // case.
        if (!z) {
            enrichedCallFragment.binding.locationContainer.setVisibility(8);
        }
        enrichedCallFragment.binding.secondaryProgress.setVisibility(8);
    }

    @Override
    public final void accept(String text) {
        EnrichedCallFragment enrichedCallFragment = this.fragment;
        // The subject watcher is bypassed so that setting the text does not trigger it.
        LockableTextUtils.setTextWithoutWatchers(text, enrichedCallFragment.binding.includedContent.editText, enrichedCallFragment.subjectWatcher);
    }
}
