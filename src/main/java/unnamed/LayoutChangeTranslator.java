package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout change listener that translates a layout (e.g. time, status, ...) so that it lines up
 * with the end of the last item of the observed recycler view.
 */
public class LayoutChangeTranslator implements View.OnLayoutChangeListener {

  /** The {@link FileTransferMessageView} instance holding the view. */
  public final FileTransferMessageView owner;

  /** The position of the owner message of the {@link #layout}. */
  public final int position;

  /**
   * When true, the computed translation is negated so the layout moves the other way.
   */
  public final boolean reverse;

  /** The layout being translated. */
  public final LinearLayout layout;

  /**
   * @param owner Instance for the {@link FileTransferMessageView} that holds the binding of the
   *     view.
   * @param position The position of the owner message.
   * @param reverse True if the translation goes to the opposite side.
   * @param layout Layout being translated.
   */
  public LayoutChangeTranslator(
      FileTransferMessageView owner, int position, boolean reverse, LinearLayout layout) {
    this.owner = owner;
    this.position = position;
    this.reverse = reverse;
    this.layout = layout;
  }

  @Override
  public void onLayoutChange(
      View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
      int oldBottom) {

    // The listener must only be attached to a RecyclerView, or this cast throws.
    RecyclerView recyclerView = (RecyclerView) view;

    // Don't keep listening if the view is no longer being displayed. This may happen if the owner
    // instance got recycled for another message.
    if (position != owner.position) {
      // Removing itself inside the callback ends it for good; a rebind has to attach a new
      // listener.
      recyclerView.removeOnLayoutChangeListener(this);
      return;
    }

    final MmsPartsAdapter adapter = (MmsPartsAdapter) recyclerView.getAdapter();
    // An empty or missing adapter also stops listening, even if items arrive later.
    if (adapter == null || adapter.getItemCount() == 0) {
      recyclerView.removeOnLayoutChangeListener(this);
      return;
    }

    // Retrieve the last item in the list
    final ChatMessageViewHolder2 holder =
        (ChatMessageViewHolder2) ListUtils.getFromEnd(adapter.parts, -1);

    // We can't do much if the base layout of the current item is not bound. But it will keep
    // listening to it in case it becomes bound.
    final ViewDataBinding binding = holder.mBinding;
    // A width of zero means the item is not laid out yet; keep listening until a later layout
    // pass.
    if (binding == null || binding.getRoot().getWidth() == 0) {
      return;
    }

    // Calculate the difference between the width of the recycler view and the width of the last
    // item. Layout's translation should be the same as the difference to put right at the end.
    final int translationX = this.reverse ?
        -(view.getWidth() - holder.mBinding.getRoot().getWidth()) :
        view.getWidth() - holder.mBinding.getRoot().getWidth();

    // Example: a 600 px recycler view and a 450 px last item give 150, or -150 when reversed.
    this.layout.setTranslationX(translationX);
  }
}
