package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import sg.caltevia.tpg4gvoice.components.circular.CircularRevealCardView;

/**
 * Starts the circular reveal of the call overlay card when the view is clicked.
 */
public class ClickListener implements View.OnClickListener {

  public final CallCsOverlayView overlay;

  public final View primaryView;

  public final View secondaryView;

  public ClickListener(CallCsOverlayView overlay, View primaryView, View secondaryView) {
    this.overlay = overlay;
    this.primaryView = primaryView;
    this.secondaryView = secondaryView;
  }

  @Override
  public void onClick(View v) {
    // Does nothing while the overlay's view is not shown and attached.
    if (!overlay.isVisibleAttached()) {
      return;
    }
    final CircularRevealCardView cardView = overlay.overlayView.findViewById(R.id.overlay_callcs_card_view);
    cardView.setVisibility(View.VISIBLE);
    overlay.measure(FrameLayout.LayoutParams.MATCH_PARENT, overlay.pendingState);
    // Adding a global layout listener to inflate the circular reveal animation once measure and layout has been completed
    final View customView = overlay.overlayView;
    // Returns without adding a layout listener when the overlay has no view.
    if (customView == null) {
      UiLog.w(overlay.logTag, "setUiComponents.onClick", "invalid content view state");
      return;
    }
    // The listener removes itself on its first successful layout, so the reveal runs once per
    // click.
    customView.getViewTreeObserver()
        .addOnGlobalLayoutListener(new GlobalLayoutListener(this, cardView));
  }
}
