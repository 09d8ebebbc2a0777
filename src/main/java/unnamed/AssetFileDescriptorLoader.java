/*
 * Overrides the LocalUriFetcher hooks so the fetched data is an AssetFileDescriptor opened in read
 * mode from a content Uri and released with close.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class AssetFileDescriptorLoader extends LocalUriFetcher
{
    public AssetFileDescriptorLoader(ContentResolver contentResolver, Uri uri)
    {
        super(contentResolver, uri);
    }

    @NonNull
    @Override
    public Class<AssetFileDescriptor> getDataClass()
    {
        return AssetFileDescriptor.class;
    }

    @Override
    public void close(Object object) throws IOException
    {
        ((AssetFileDescriptor) object).close();
    }

    @Override
    public Object openData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException
    {
        AssetFileDescriptor descriptor = contentResolver.openAssetFileDescriptor(uri, "r");
        // openAssetFileDescriptor can return null, and turning that into FileNotFoundException
        // means openData never returns null.
        if (descriptor == null)
        {
            throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }
        return descriptor;
    }

}
