/*
 * Address callback that hands the first address line and the coordinates captured at construction
 * to the enriched call fragment.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment;

public final class LocationSelectionListener implements AddressListener {
    
    public final EnrichedCallFragment view;
    public final double latitude;
    public final double longitude;
    
    public LocationSelectionListener(EnrichedCallFragment view, double latitude, double longitude) {
        this.view = view;
        this.latitude = latitude;
        this.longitude = longitude;
    }
    
    @Override
    public final void onAddressLoaded(String address, String secondLine, String thirdLine) {
        EnrichedCallFragment view = this.view;
        // The update runs on the fragment's UI thread. Only the first address line is passed on.
        view.runOnUiThread(new EnrichedLocationRunnable(view, address, this.latitude, this.longitude));
    }
}
