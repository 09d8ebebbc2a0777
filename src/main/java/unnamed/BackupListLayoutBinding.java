/*
 * Typed view holder for the backup list layout. inflate builds the tree with no parent, looks up
 * each child by id and wraps the two included layouts as data bindings. Only the root, the
 * empty-state include, the container, the recycler view and the toolbar include are kept.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.viewbinding.ViewBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.R;

public final class BackupListLayoutBinding implements ViewBinding {
  @NonNull public final RelativeLayout rootView;

  @NonNull public final ListEmptyStateBinding emptyView;

  @NonNull public final RelativeLayout contentContainer;

  @NonNull public final ListRecyclerView recyclerView;

  @NonNull public final ToolbarLayoutBinding toolbar;

  /**
   * Takes nine views but stores five. contentContainer comes from the messagesToolbar argument.
   * messagesEmpty, scrollView, tvMessage and tvTitle are accepted and not stored.
   */
  public BackupListLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ListEmptyStateBinding emptyView,
      @NonNull RelativeLayout messagesEmpty, @NonNull RelativeLayout messagesToolbar,
      @NonNull ListRecyclerView recyclerView, @NonNull NestedScrollView scrollView,
      @NonNull ToolbarLayoutBinding toolbar, @NonNull FontTextView tvMessage,
      @NonNull FontTextView tvTitle) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.contentContainer = messagesToolbar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates backup_list_layout; the empty view and the toolbar are its data-binding includes.
   */
  @NonNull
  public static BackupListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the caller must attach getRoot() itself. The cast
    // throws ClassCastException unless the layout's top view is a RelativeLayout.
    View root = inflater.inflate(R.layout.backup_list_layout, null, false);
    return new BackupListLayoutBinding((RelativeLayout) root,
        DataBindingUtil.bind(root.findViewById(R.id.empty_view)),
        root.findViewById(R.id.messages_empty), root.findViewById(R.id.messages_toolbar),
        root.findViewById(R.id.recycler_view), root.findViewById(R.id.scroll_view),
        DataBindingUtil.bind(root.findViewById(R.id.toolbar)),
        root.findViewById(R.id.tv_message), root.findViewById(R.id.tv_title));
  }
}
