/*
 * Adds RecyclerView.Adapter change notifications that first check the calling thread. On the main
 * looper each wrapper calls the matching notify method; on any other thread it reports an error
 * through ExceptionReporter and sends no notification. Nothing is posted to the main thread, so a
 * call from a background thread is dropped and the list is not refreshed, which means callers must
 * switch threads themselves. The wrappers are final, so subclasses cannot override the check.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

public abstract class UiThreadSafeAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    @UiThread
    public final void safeNotifyDataSetChanged() {
        // Looper.myLooper() is null on a thread without a looper, which also fails the comparison
        // and takes the report path.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ExceptionReporter.report("Adapter notifyDataSetChanged can only be run on ui thread", AppLogger.logger);
        } else {
            // The whole list is rebound, so the item or range wrappers are cheaper when the
            // changed positions are known.
            this.notifyDataSetChanged();
        }

    }

    @UiThread
    public final void safeNotifyItemChanged(int position) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ExceptionReporter.report("Adapter notifyItemChanged can only be run on ui thread", AppLogger.logger);
        } else {
            this.notifyItemChanged(position);
        }

    }

    @UiThread
    public final void safeNotifyItemChanged(int position, Object payload) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ExceptionReporter.report("Adapter notifyItemChanged can only be run on ui thread", AppLogger.logger);
        } else {
            this.notifyItemChanged(position, payload);
        }

    }

    @UiThread
    public final void safeNotifyItemInserted(int position) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ExceptionReporter.report("Adapter notifyItemInserted can only be run on ui thread", AppLogger.logger);
        } else {
            this.notifyItemInserted(position);
        }

    }

    /**
     * The data set must already reflect the move when this is called; fromPosition is where the
     * item was before the move.
     */
    @UiThread
    public final void safeNotifyItemMoved(int fromPosition, int toPosition) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ExceptionReporter.report("Adapter notifyItemMoved can only be run on ui thread", AppLogger.logger);
        } else {
            this.notifyItemMoved(fromPosition, toPosition);
        }

    }

    @UiThread
    public final void safeNotifyItemRangeChanged(int positionStart, int itemCount) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ExceptionReporter.report("Adapter notifyItemRangeChanged can only be run on ui thread", AppLogger.logger);
        } else {
            this.notifyItemRangeChanged(positionStart, itemCount);
        }

    }

    @UiThread
    public final void safeNotifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ExceptionReporter.report("Adapter notifyItemRangeChanged can only be run on ui thread", AppLogger.logger);
        } else {
            this.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

    }

    @UiThread
    public final void safeNotifyItemRangeInserted(int positionStart, int itemCount) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ExceptionReporter.report("Adapter notifyItemRangeInserted can only be run on ui thread", AppLogger.logger);
        } else {
            this.notifyItemRangeInserted(positionStart, itemCount);
        }

    }

    /**
     * itemCount counts removed items starting at positionStart; for example (3, 2) removes
     * positions 3 and 4, and items after them shift down by two.
     */
    @UiThread
    public final void safeNotifyItemRangeRemoved(int positionStart, int itemCount) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ExceptionReporter.report("Adapter notifyItemRangeRemoved can only be run on ui thread", AppLogger.logger);
        } else {
            this.notifyItemRangeRemoved(positionStart, itemCount);
        }

    }

    @UiThread
    public final void safeNotifyItemRemoved(int position) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ExceptionReporter.report("Adapter notifyItemRemoved can only be run on ui thread", AppLogger.logger);
        } else {
            this.notifyItemRemoved(position);
        }

    }
}
