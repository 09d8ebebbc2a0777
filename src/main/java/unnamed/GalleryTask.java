package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Works out, off the main thread, how the gallery items changed from the items shown to the ones
 * just loaded. The result is applied on the main thread (DispatchRunnable9's onDiffCalculated
 * step), unless the task was cancelled meanwhile.
 */
public final class GalleryTask extends CancellableTask {

    @NonNull
    public final List<ExpiringParcelable> oldItems;
    @NonNull
    public final List<ExpiringParcelable> newItems;
    @NonNull
    public final GalleryPresenter presenter;

    public GalleryTask(@NonNull List<ExpiringParcelable> oldItems, @NonNull List<ExpiringParcelable> newItems,
                       @NonNull GalleryPresenter presenter) {
        this.oldItems = oldItems;
        this.newItems = newItems;
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (cancelled.get()) {
            return;
        }
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // An item is the same media file when its key (the file path) is.
                return TextUtils.equals(oldItems.get(oldItemPosition).key, newItems.get(newItemPosition).key);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
            }
        });
        // A cancel that came while the diff ran drops the result.
        if (cancelled.get()) {
            return;
        }
        WmcTask.Builder builder = new WmcTask.Builder(presenter.taskName("onDiffCalculated"));
        builder.onMainThread = true;
        builder.setRunnable(new DispatchRunnable9(presenter, newItems, diffResult));
        ThreadManager.execute2(new WmcTask(builder));
    }
}
