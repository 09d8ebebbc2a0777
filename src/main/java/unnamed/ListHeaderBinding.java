/*
 * Data-binding holder for a list header layout that keeps the spacer, title, subtitle, list,
 * container and more views passed in at construction. It also holds a bindable visibility flag
 * that concrete subclasses set.
 */
package unnamed;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

public abstract class ListHeaderBinding extends ViewDataBinding {

  @NonNull
  public final Space spacer;

  @NonNull
  public final FontTextView titleView;

  @NonNull
  public final FontTextView subtitleView;

  @NonNull
  public final ListRecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FontTextView moreView;

  /**
   * Bindable visibility state; concrete subclasses decide through setVisible how it is stored and
   * applied.
   */
  @Bindable
  public boolean mVisible;

  public ListHeaderBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull Space spacer, @NonNull FontTextView titleView,
      @NonNull FontTextView subtitleView, @NonNull ListRecyclerView recyclerView,
      @NonNull ConstraintLayout container, @NonNull FontTextView moreView) {
    // The superclass gets the binding component, root view and local field count before the view
    // references are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.spacer = spacer;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.recyclerView = recyclerView;
    this.container = container;
    this.moreView = moreView;
  }

  public abstract void setVisible(boolean visible);
}
