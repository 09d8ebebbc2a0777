/*
 * View binding for a layout whose root is a LinearLayout. inflate builds the view tree and wraps
 * the bottom bar in its own binding. The constructor keeps the root as anchor, which getRoot
 * returns.
 */
package unnamed;

import android.view.LayoutInflater;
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

  @NonNull
  public static RootLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with a null parent and attachToRoot false, so the caller must add
    // getRoot() to a hierarchy itself. The cast requires the layout's top element to be a
    // LinearLayout.
    View root = inflater.inflate(R.layout.activity_language_picker, null, false);
    return new RootLayoutBinding((LinearLayout) root, root.findViewById(R.id.fragment_container),
        ToolbarLayoutBinding.bind(root.findViewById(R.id.bottom_bar)));
  }

  @Override
  @NonNull
  public View getRoot() {
    return anchor;
  }
}
