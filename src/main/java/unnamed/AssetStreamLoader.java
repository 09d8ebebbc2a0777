/*
 * Loads a named asset as an InputStream through the AssetManager and path handed to the base
 * AssetFetcher. openData opens the stream, closeData closes it, and getDataClass names InputStream
 * as the data type.
 */
package unnamed;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamLoader extends AssetFetcher {
    public AssetStreamLoader(AssetManager assetManager, String str) {
        super(assetManager, str);
    }

    @Override
    @NonNull
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    /**
     * The cast assumes obj came from openData, and any object that is not an InputStream throws
     * ClassCastException.
     */
    @Override
    public void closeData(Object obj) throws IOException {
        ((InputStream) obj).close();
    }

    @Override
    public Object openData(AssetManager assetManager, String str) throws IOException {
        return assetManager.open(str);
    }
}
