/*
 * Holds the views of one share row inflated from participant_share_item, so callers reach the
 * icon, title and subtitle without repeated lookups.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;

/** The view binding for a share item view. */
public final class ShareItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;
  @NonNull
  public final ImageView icon;
  @NonNull
  public final FontTextView title;
  @NonNull
  public final FontTextView subtitle;

  public ShareItemBinding(
      @NonNull RelativeLayout rootView, @NonNull ImageView icon, @NonNull RelativeLayout root,
      @NonNull FontTextView title, @NonNull FontTextView subtitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** Inflates participant_share_item and binds its views; attachToParent adds the row to parent. */
  @NonNull
  public static ShareItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The row is inflated detached and added by hand so that root is always the row itself, since
    // inflating with attach true would return the parent instead.
    View root = inflater.inflate(R.layout.participant_share_item, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // The layout's root must be a RelativeLayout for this cast.
    return new ShareItemBinding((RelativeLayout) root, root.findViewById(R.id.icon),
        root.findViewById(R.id.root), root.findViewById(R.id.title), root.findViewById(R.id.subtitle));
  }
}
