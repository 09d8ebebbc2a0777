/*
 * Runs one of two actions on a ContentSharePageFragment: action 0 hides the group progress view
 * with View.GONE, and any other value calls updateUIComponents. The view is looked up when the
 * runnable runs.
 */
package unnamed;

import android.view.View;

public final class ViewActionRunnable implements Runnable {
    public final int action;
    public final ContentSharePageFragment owner;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.owner.getView().findViewById(R.id.group_progress).setVisibility(View.GONE);
                return;
            default:
                this.owner.updateUIComponents();
                return;
        }
    }

    public ViewActionRunnable(ContentSharePageFragment contentSharePageFragment, int i) {
        this.action = i;
        this.owner = contentSharePageFragment;
    }
}
