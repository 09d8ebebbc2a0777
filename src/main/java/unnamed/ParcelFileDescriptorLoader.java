/*
 * Content fetcher that opens a ParcelFileDescriptor for a content URI and closes it when done.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ParcelFileDescriptorLoader extends ContentUriFetcher {
    /**
     * @param contentResolver the content resolver
     * @param uri             the uri
     */
    public ParcelFileDescriptorLoader(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }

    @NonNull
    @Override
    public Class<ParcelFileDescriptor> getDataClass() {
        return ParcelFileDescriptor.class;
    }

    /**
     * data is cast without a check, so it must be the object openData returned.
     */
    @Override
    public void closeData(Object data) throws IOException {
        ((ParcelFileDescriptor) data).close();
    }

    @Override
    public Object openData(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException {
        // Opens the URI read-only through the resolver and returns its ParcelFileDescriptor.
        final AssetFileDescriptor assetFd = contentResolver.openAssetFileDescriptor(uri,
                "r");

        // A null descriptor from the resolver is reported as FileNotFoundException, so callers get
        // one failure type for a missing file.
        if (assetFd == null) {
            throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }
        return assetFd.getParcelFileDescriptor();
    }
}
