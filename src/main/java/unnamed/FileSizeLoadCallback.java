/*
 * Receives loaded file store settings and turns the two parallel lists, supported views and
 * estimated sizes, into a map keyed by size category. It stores the map in the shared holder and
 * then notifies the shared lock. The holder is written before the synchronized block, so a thread
 * woken from wait on that lock finds the map already set.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.api.FileManagerAPI;
import com.dortatra.wcl.api.filemanager.FileStoreSettings;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.HashMap;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

/**
 * {@link com.dortatra.wcl.api.FileManagerAPI.LoadFileSettingsCallback Implementation} for when the load
 * is done.
 */
public class FileSizeLoadCallback implements FileManagerAPI.LoadFileSettingsCallback {

    public final CameraIdHolder resultHolder;
    public final Object lock;

    public FileSizeLoadCallback(@NonNull FileTransferTransformer transformer, @NonNull CameraIdHolder boxHolder, @NonNull Object lock) {
        resultHolder = boxHolder;
        this.lock = lock;
    }

    @Override
    public void onFileSettingsLoaded(FileStoreSettings fileStoreSettings) {
        // Views and sizes are paired by index, so a length mismatch is rejected with a
        // RuntimeException rather than assigning sizes to the wrong views.
        if (fileStoreSettings.getSupportedFileViews().size() != fileStoreSettings.getEstimatedFileSizes().length) {
            throw new RuntimeException("The number of supported file views does not coincide with the number of estimated file sizes");
        }

        HashMap<SizedTransformation.SizeCategory, Long> result = new HashMap<>();
        for (int i = 0; i < fileStoreSettings.getSupportedFileViews().size(); i++) {
            FileStorePath.View view = fileStoreSettings.getSupportedFileViews().get(i);

            // Extra-small resized and converted views get no entry in the map.
            if (view == FileStorePath.View.RESIZED_EXTRA_SMALL || view == FileStorePath.View.CONVERTED) {
                continue;
            }

            SizedTransformation.SizeCategory transformationSize = FileTransferUtils.viewToTransformationSize(view);
            // With views [RESIZED_EXTRA_SMALL, V] and sizes [10, 500], only V's category is
            // stored, mapped to 500. If two views map to the same category, the later index
            // overwrites the earlier one.
            result.put(transformationSize, fileStoreSettings.getEstimatedFileSizes()[i]);
        }

        resultHolder.value = result;

        synchronized (lock) {
            // notify must be called while holding the lock's monitor, otherwise it throws
            // IllegalMonitorStateException. It wakes one thread waiting on the lock.
            lock.notify();
        }
    }
}
