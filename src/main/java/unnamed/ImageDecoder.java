package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Passes through {@link LocalFileData} data.
 */
public class ImageDecoder implements ResourceLoader {

    /**
     * {@inheritDoc}
     * <p>
     * The provided {@link Typed} data is already a file, so it's just passed through by returning
     * the same resource.
     *
     * @param context {@inheritDoc}
     * @param data    {@inheritDoc}
     * @param reqWidth is ignored
     * @param reqHeight is ignored
     *
     * @return {@inheritDoc}
     *
     * @throws IOException {@inheritDoc}
     */
    @Override
    public AssetData load(@NonNull Context context, @NonNull Typed data, int reqWidth, int reqHeight) throws IOException {
        // Returned unchanged; data that is not an AssetData throws ClassCastException, so
        // canHandle should be checked first.
        return (AssetData) data;
    }

    @Override
    public boolean canHandle(@NonNull Typed data) {
        return (data instanceof LocalFileData);
    }

    @Override
    public boolean isSupported(int capabilities) {
        // Supported when capabilities shares any bit with the mask 2.
        return Bits.intersects(capabilities, 2L);
    }
}
