/*
 * Scroll listener that decides when to hide or show controls above a RecyclerView with a
 * LinearLayoutManager. It calls the abstract onHide/onShow hooks and tracks state in
 * controlsVisible and scrolledDistance. Reaching item 0 forces the controls visible. Elsewhere,
 * the distance scrolled in the toggling direction must pass 20 pixels before they switch.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

  /**
   * Accumulates dy only in the direction that would toggle, so it is positive while visible and
   * negative while hidden.
   */
  public int scrolledDistance = 0;
  public boolean controlsVisible = true;

  public void reset() {
    this.controlsVisible = true;
    this.scrolledDistance = 0;
  }

  @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    // The cast assumes a LinearLayoutManager; a missing layout manager just ends the call.
    LinearLayoutManager layoutManager =
        (LinearLayoutManager) recyclerView.getLayoutManager();
    if (layoutManager == null) {
      return;
    }

    final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
    // At the top of the list the controls are shown whatever the distance, and the counter is left
    // untouched.
    if (firstVisibleItem == 0) {
      if (!controlsVisible) {
        onShow();
        controlsVisible = true;
      }
    } else if (firstVisibleItem != RecyclerView.NO_POSITION) {
      // Toggle the controls once more than 20 pixels were scrolled in one direction
      if (scrolledDistance > 20 && controlsVisible) {
        onHide();
        controlsVisible = false;
        scrolledDistance = 0;
      } else if (scrolledDistance < -20 && !controlsVisible) {
        onShow();
        controlsVisible = true;
        scrolledDistance = 0;
      }
    }

    // The threshold is checked before dy is added, so the switch happens on the call after it is
    // crossed. For example, while visible, dy 15 then 10 gives 25, and the next call hides the
    // controls.
    if((controlsVisible && dy>0) || (!controlsVisible && dy<0)) {
      scrolledDistance += dy;
    }
  }

  public abstract void onHide();

  public abstract void onShow();
}
