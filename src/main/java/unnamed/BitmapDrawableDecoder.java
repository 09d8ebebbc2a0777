/*
 * Decodes a BitmapDrawable for Glide in one of two modes, which the constructor used decides. Mode
 * 0 wraps another ResourceDecoder and wraps its result with the given Resources. Mode 1 accepts
 * only android.resource Uris, loads each as a Drawable through a UriLoader and converts it to a
 * bitmap resource of the requested size using a BitmapPool.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.IOException;

/**
 * A decoder decodes the desired type of resource from source Data.
 *
 */
public class BitmapDrawableDecoder<DataType> implements ResourceDecoder<DataType, BitmapDrawable> {
    /**
     * 1 for the UriLoader/BitmapPool constructor, 0 for the Resources/decoder one; context and
     * delegate hold different types in each mode and are cast to match.
     */
    public final int mode;
    public final Object context;
    public final Object delegate;


    public BitmapDrawableDecoder(UriLoader uriLoader, BitmapPool bitmapPool){
        this.mode = 1;
        this.delegate = uriLoader;
        this.context = bitmapPool;
    }

    @Override
    public boolean handles(Object source, DecodeOptions options) throws IOException {
        switch (mode) {
            case 0:
                return ((ResourceDecoder) delegate).handles(source, options);
            default:
                return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(((Uri) source).getScheme());

        }
    }

    @Override
    public Resource decode(Object model, int width, int height, DecodeOptions options) throws IOException {
        switch (mode) {
            case 0:
                Resource<BitmapDrawable> result = ((ResourceDecoder) delegate).decode(model, width, height, options);
                return ResourceWrappers.wrap((Resources) context, result);

            default:

                // The model must be a Uri in this mode; a null from the loader is returned as null
                // instead of being converted.
                Uri uri = (Uri) model;
                Resource<Drawable> resource = ((UriLoader) delegate).loadResource(uri);
                return resource == null ? null : BitmapResourceUtils.toBitmapResource(((BitmapPool) context), ((Drawable) ((LoadedDrawableResource) resource).get()), width, height);

        }
    }

    public BitmapDrawableDecoder(Resources resources, ResourceDecoder decoder) {
        this.mode = 0;
        this.context = resources;
        this.delegate = decoder;
    }

}
