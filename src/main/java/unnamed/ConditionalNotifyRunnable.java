/*
 * Deferred call to FileSelectionHelper.processSelection with the stored params, array and id and a
 * fixed NONE size category; the mode only picks the final boolean argument.
 */
package unnamed;

import android.util.SparseArray;

public final class ConditionalNotifyRunnable implements Runnable {
    public final int mode;
    public final PreProcessorParams target;
    public final SparseArray array;
    public final int id;

    @Override
    public final void run() {
        SizedTransformation.SizeCategory sizeCategory = SizedTransformation.SizeCategory.NONE;

        // Mode 0 passes true; every other mode value, negatives included, passes false.
        switch (mode) {
            case 0:
                FileSelectionHelper.processSelection(target, array, id, sizeCategory, true);
                return;
            default:
                FileSelectionHelper.processSelection(target, array, id, sizeCategory, false);
                return;
        }
    }

    public ConditionalNotifyRunnable(PreProcessorParams target, SparseArray array, int id, int i) {
        this.mode = i;
        this.target = target;
        this.array = array;
        this.id = id;
    }
}
