package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onScrollSettled each time the list comes to rest (its scroll state turns idle).
 */
public abstract class ScrollStateListener extends RecyclerView.OnScrollListener {

  @Override
  public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
      onScrollSettled(recyclerView);
    }
  }

  /**
   * The list has stopped scrolling.
   */
  public abstract void onScrollSettled(@NonNull RecyclerView recyclerView);
}
