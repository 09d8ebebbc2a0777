/*
 * View binding that looks up the three views of the progress button by id inside a layout that
 * includes it, and fails at once if any of them is absent. The button itself also serves as the
 * root, so getRoot and button return the same RelativeLayout.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;

/**
 * View binding for the progress button (progress_button): the clickable button, its label and the
 * progress wheel shown while the action runs.
 */
public final class ProgressButtonBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final RelativeLayout button;

  @NonNull public final FontTextView label;

  @NonNull public final ProgressWheel progressBar;

  private ProgressButtonBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout button,
      @NonNull FontTextView label, @NonNull ProgressWheel progressBar) {
    this.rootView = rootView;
    this.button = button;
    this.label = label;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the progress button found in rootView, the layout that includes it.
   */
  @NonNull
  public static ProgressButtonBinding bind(@NonNull View rootView) {
    // The id is reassigned before each lookup, so on failure it names the first view that was not
    // found: if the label is absent, the id is still R.id.label and the exception names that view.
    int id = R.id.button;
    RelativeLayout button = rootView.findViewById(id);
    if (button != null) {
      id = R.id.label;
      FontTextView label = rootView.findViewById(id);
      if (label != null) {
        id = R.id.progress_bar;
        ProgressWheel progressBar = rootView.findViewById(id);
        if (progressBar != null) {
          // The button is passed twice, as the root view and as the button field.
          return new ProgressButtonBinding(button, button, label, progressBar);
        }
      }
    }
    // getResourceName gives the full resource name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
