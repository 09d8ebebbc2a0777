/*
 * Declares the data-binding class for an edit dialog layout. It exposes the layout's two buttons,
 * text entry field, logo and three text views as final fields, which the constructor fills once
 * from the views it is handed.
 */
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

public abstract class EditDialogBinding extends ViewDataBinding {
  @NonNull
  public final FontButton editDialogAdd;

  @NonNull
  public final FontButton editDialogMsisdnNext;

  @NonNull
  public final FontTextInputEditText editDialogEntry;

  @NonNull
  public final ImageView editDialogLogo;

  @NonNull
  public final FontTextView editDialogTitle;

  @NonNull
  public final FontTextView editDialogDescription;

  @NonNull
  public final FontTextView editDialogTextTwo;

  /**
   * Passes the binding component, root view and local field count to the base binding, then keeps
   * each view it stores so callers can reach them without looking them up by id.
   */
  public EditDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontButton editDialogAdd, FontButton editDialogMsisdnNext, FontTextInputEditText editDialogEntry,
      ImageView editDialogLogo, ProgressWheel progressWheel, RelativeLayout relativeLayout1,
      FontTextView editDialogTitle, FontTextView editDialogDescription, FontTextView editDialogTextTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editDialogAdd = editDialogAdd;
    this.editDialogMsisdnNext = editDialogMsisdnNext;
    this.editDialogEntry = editDialogEntry;
    this.editDialogLogo = editDialogLogo;
    this.editDialogTitle = editDialogTitle;
    this.editDialogDescription = editDialogDescription;
    this.editDialogTextTwo = editDialogTextTwo;
  }
}
