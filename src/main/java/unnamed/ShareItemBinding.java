package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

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

  /**
   * All views are expected to come from one inflated share item layout. rootView is its outermost
   * RelativeLayout and is what getRoot returns.
   */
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
}
