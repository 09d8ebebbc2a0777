package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calmetra.wmc.uicomponents.font.FontButton;
import com.calmetra.wmc.uicomponents.font.FontTextInputEditText;
import com.calmetra.wmc.uicomponents.font.FontTextView;

/**
 * View binding for the database configuration layout. The constructor takes every view of the
 * layout but stores only the root, the two buttons, the input field, the small right label, the
 * title and the message view. The content container, the inputs container and the left label are
 * not kept.
 */
public final class DialogLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FontButton firstButton;

  @NonNull
  public final FontButton secondButton;

  @NonNull
  public final FontTextInputEditText inputField;

  @NonNull
  public final FontTextView smallRightLabel;

  @NonNull
  public final FontTextView titleView;

  @NonNull
  public final FontTextView messageView;

  public DialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FontButton firstButton, @NonNull FontButton secondButton,
      @NonNull ConstraintLayout dialogContentContainer,
      @NonNull FontTextInputEditText inputField, @NonNull LinearLayout inputsContainer,
      @NonNull FontTextView smallLeftLabel, @NonNull FontTextView smallRightLabel,
      @NonNull FontTextView titleView, @NonNull FontTextView messageView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.inputField = inputField;
    this.smallRightLabel = smallRightLabel;
    this.titleView = titleView;
    this.messageView = messageView;
  }

  @NonNull
  public static DialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.database_configuration_activity, null, false);
    return new DialogLayoutBinding((RelativeLayout) root, root.findViewById(R.id.first_button),
        root.findViewById(R.id.second_button), root.findViewById(R.id.dialog_content_container),
        root.findViewById(R.id.input_field), root.findViewById(R.id.inputs_container),
        root.findViewById(R.id.small_left_label), root.findViewById(R.id.small_right_label),
        root.findViewById(R.id.title_view), root.findViewById(R.id.message_view));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
