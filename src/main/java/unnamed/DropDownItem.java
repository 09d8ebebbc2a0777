package unnamed;

import androidx.annotation.Nullable;

/**
 * One entry of a {@link DropDownAdapter}: the label shown by the closed spinner and the label of
 * its row in the drop-down list.
 */
public class DropDownItem {

  @Nullable
  public final CharSequence label;
  @Nullable
  public final CharSequence dropDownLabel;

  public DropDownItem(@Nullable CharSequence label, @Nullable CharSequence dropDownLabel) {
    this.label = label;
    this.dropDownLabel = dropDownLabel;
  }
}
