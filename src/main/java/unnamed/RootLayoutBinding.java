package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RootLayoutBinding implements ViewBinding {

  @NonNull
  public final LinearLayout anchor;

  @NonNull
  public final ToolbarLayoutBinding bottomBar;

  public RootLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout embeddedPipContainer, @NonNull ToolbarLayoutBinding bottomBar) {
    this.anchor = rootView;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The root is the LinearLayout passed in as rootView.
    return anchor;
  }
}
