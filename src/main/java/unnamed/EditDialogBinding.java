package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontButton;
import com.calmetra.wmc.uicomponents.font.FontTextInputEditText;
import com.calmetra.wmc.uicomponents.font.FontTextView;

/**
 * Views arrive from the generated subclass. progressWheel and relativeLayout1 are accepted, but no
 * field keeps them.
 */
public abstract class EditDialogBinding extends ViewDataBinding {
  /**
   * Every view field is final and set once in the constructor.
   */
  @NonNull
  public final FontButton cancelButton;

  @NonNull
  public final FontButton saveButton;

  @NonNull
  public final FontTextInputEditText inputField;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FontTextView titleView;

  @NonNull
  public final FontTextView subtitleView;

  @NonNull
  public final FontTextView hintView;

  public EditDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontButton cancelButton, FontButton saveButton, FontTextInputEditText inputField,
      ImageView imageView, ProgressWheel progressWheel, RelativeLayout relativeLayout1,
      FontTextView titleView, FontTextView subtitleView, FontTextView hintView) {
    // The superclass receives the binding component, the root and the local field count before any
    // view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.saveButton = saveButton;
    this.inputField = inputField;
    this.imageView = imageView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.hintView = hintView;
  }
}
