/*
 * When run, this runnable hands stored selection results to FileSelectionHelper.processSelection,
 * passing the saved params, the int-keyed result array, the request code and the size category as
 * given, with false as the last argument.
 */
package unnamed;

import android.util.SparseArray;

public final class ResultRunnable implements java.lang.Runnable {

    public final int mode;

    public final PreProcessorParams params;

    public final SparseArray results;

    public final int requestCode;

    public final SizedTransformation.SizeCategory callbackData;

    public ResultRunnable(
            PreProcessorParams params,
            SparseArray results,
            int requestCode,
            SizedTransformation.SizeCategory callbackData,
            int mode) {
        this.mode = mode;
        this.params = params;
        this.results = results;
        this.requestCode = requestCode;
        this.callbackData = callbackData;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                break;
            case 1:
            default:
                break;
        }

        FileSelectionHelper.processSelection(params, results, requestCode, callbackData, false);
    }
}
