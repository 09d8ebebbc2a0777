/*
 * Base data-binding class for a layout that has a toolbar with an overlay image. It holds direct,
 * non-null references to the included toolbar binding, the overlay image, the container, the
 * toolbar and a separator view. A generated subclass supplies them through the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import sg.caltevia.tpg4gvoice.components.OverlayImageView;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public abstract class ToolbarOverlayBinding extends ViewDataBinding {
  @NonNull
  public final EnrichedCallBinding includedToolbar;

  @NonNull
  public final OverlayImageView overlayImage;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final CustomToolbar toolbar;

  @NonNull
  public final View separator;

  /**
   * The first three arguments go to ViewDataBinding; the rest are stored as the view fields.
   */
  public ToolbarOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EnrichedCallBinding includedToolbar, OverlayImageView overlayImage,
      RelativeLayout container, CustomToolbar toolbar, View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includedToolbar = includedToolbar;
    this.overlayImage = overlayImage;
    this.container = container;
    this.toolbar = toolbar;
    this.separator = separator;
  }
}
