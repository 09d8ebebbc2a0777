/*
 * Size callback that, once a view size is known, loads the stored coordinates into the owner
 * fragment's photo view at that size. The result is reported to a view callback created with the
 * fragment.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment;

/**
 * Loads the enriched call location once the size of the view is known.
 */
public final class LocationSelectListener implements SizeChangeListener {
  public final EnrichedCallFragment owner;
  public final double latitude;
  public final double longitude;

  public LocationSelectListener(EnrichedCallFragment owner, double latitude, double longitude) {
    this.owner = owner;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @Override
  public final void onSizeChanged(int width, int height) {
    EnrichedCallFragment fragment = this.owner;
    double lat = this.latitude;
    double lng = this.longitude;
    final EnrichedCallViewCallback enrichedCallViewCallback = new EnrichedCallViewCallback(fragment, 1);
    // The loader receives the width and height just reported, so the call waits until layout gives
    // the view a size.
    EnrichedCallUtils.loadEnrichedCallLocation(fragment.binding.photoView, lat, lng, width, height, enrichedCallViewCallback);
  }
}
