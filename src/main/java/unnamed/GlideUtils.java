package unnamed;


import com.bumptech.glide.signature.ObjectKey;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dortatra.wcl.COMLibApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class GlideUtils {

    /**
     * Loads uri asynchronously into a target of width x height; the callback gets the bitmap on
     * success, onLoadFailed on failure, and null when the load is cleared.
     */
    @Nullable
    @UiThread
    public static CustomTarget<Bitmap> loadBitmapInto(@NonNull String uri, int width, int height,
            long invalidationKey, @NonNull BitmapLoadCallback callback) {
        // An empty or null uri is reported as a null bitmap at once, and no target is returned.
        if (TextUtils.isEmpty(uri)) {
            callback.onBitmapLoaded(null);
            return null;
        }

        String newUri = uri;
        if (StoreUtils.isAssetPath(uri)) {
            newUri = uri.replace("asset://", "file:///android_asset/");
        }

        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>(width, height) {

            @Override
            public void onLoadFailed(@Nullable Drawable er) {
                callback.onLoadFailed();
            }

            @Override
            public void onResourceReady(@NonNull Bitmap retrievedBitmap, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmapLoaded(retrievedBitmap);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                callback.onBitmapLoaded(null);
            }
        };

        boolean result = WmcApplication.debugMode;
        GlideRequestBuilder<Bitmap> bitmapRequest = GlideRequestManager.with(COMLibApp.getContext()).asBitmap();
        bitmapRequest.loadString(newUri);

        // The ObjectKey built from invalidationKey is the request signature, so a new key keeps
        // results cached under an older key from being reused.
        bitmapRequest = bitmapRequest.apply(GlideOptions2.signatureOf(new ObjectKey(invalidationKey)).frame(0L));

        BaseGlideListener<Bitmap> requestListener = new BaseGlideListener<>();
        // listener() replaces the listeners added before, so it is the only listener on the request.
        bitmapRequest.listener(requestListener);

        bitmapRequest.into(target);

        // The target is returned so the caller can keep it and later clear the request.
        return target;
    }

    @Nullable
    @WorkerThread
    public static Bitmap decodeBitmap(@NonNull String uri, int width, int height) {
        // Uses key 0, so it shares cache entries with other key-0 loads of the same uri and size,
        // such as decodeThumbnail.
        return decodeBitmapSync(uri, width, height, 0L);
    }

    @Nullable
    @WorkerThread
    public static Bitmap decodeBitmapSync(@NonNull String uri, int width, int height, long invalidationKey) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        String newUri = uri;
        if (StoreUtils.isAssetPath(uri)) {
            newUri = uri.replace("asset://", "file:///android_asset/");
        }

        try {
            boolean debug = WmcApplication.debugMode;
            GlideRequestBuilder<Bitmap> bitmapRequest = GlideRequestManager.with(COMLibApp.getContext()).asBitmap()
                    .apply(GlideOptions2.signatureOf(new ObjectKey(invalidationKey)).frame(0L));
            bitmapRequest.loadString(newUri);

            BaseGlideListener<Bitmap> requestListener = new BaseGlideListener<>();
            bitmapRequest.listener(requestListener);
            FutureTarget<Bitmap> future = bitmapRequest.submit(width, height);
            return future.get();
        } catch (InterruptedException | ExecutionException exception) {
            UiLog.error("GlideUtils", "getBitmap", "decodeBitmap. " + ": " + exception);
        }
        return null;
    }

    /**
     * The image at uri scaled and center-cropped to exactly width x height (a square snapshot's
     * background fills it); null when it cannot be loaded.
     */
    @Nullable
    @WorkerThread
    public static Bitmap getCenterCropBitmap(@NonNull String uri, int width, int height) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        try {
            // Unlike the other decoders, this passes uri unchanged, without the asset rewrite or a
            // signature key, and blocks on the future the same way.
            GlideRequestBuilder<Bitmap> bitmapRequest = GlideRequestManager.with(COMLibApp.getContext()).asBitmap()
                    .apply(new GlideOptions2().centerCrop());
            bitmapRequest.loadString(uri);
            FutureTarget<Bitmap> future = bitmapRequest.submit(width, height);
            return future.get();
        } catch (InterruptedException | ExecutionException exception) {
            UiLog.error("GlideUtils", "getCenterCropBitmap", "getCenterCropBitmap. " + ": " + exception);
        }
        return null;
    }

    @Nullable
    @WorkerThread
    public static Bitmap decodeBitmapForScreen(@NonNull String uri, long invalidationKey) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        boolean debug = WmcApplication.debugMode;
        Resources resources = COMLibApp.getContext().getResources();
        int avatarSize = resources.getDimensionPixelSize(2131166044);
        // The target size comes from AppUtils.getScreenSize given 540 and the dimension resource;
        // the decode then goes through decodeBitmapSync with the caller's key.
        Point size = AppUtils.getScreenSize(540, avatarSize);
        return decodeBitmapSync(uri, size.x, size.y, invalidationKey);
    }

    @Nullable
    @WorkerThread
    public static Bitmap decodeFirstGifFrame(@NonNull String uri, int width, int height) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        String newUri = uri;
        if (StoreUtils.isAssetPath(uri)) {
            newUri = uri.replace("asset://", "file:///android_asset/");
        }

        try {
            boolean debug = WmcApplication.debugMode;
            // Requests the uri as a GIF with no signature key; the result must be a
            // WmcGifDrawable, and only its frame 0 is returned.
            GlideRequestBuilder<WmcGifDrawable> gifRequest = GlideRequestManager.with(COMLibApp.getContext()).asGif();

            gifRequest.loadString(newUri);

            BaseGlideListener requestListener = new BaseGlideListener<>();
            gifRequest.listener(requestListener);
            RequestFutureTarget future = (RequestFutureTarget)gifRequest.submit(width, height);
            return ((WmcGifDrawable) future.get()).seekToFrameAndGet(0);
        } catch (InterruptedException | ExecutionException exception) {
            UiLog.error("GlideUtils", "getGifFirstFrameBitmap", "decodeFirstBitmap. " + ": " + exception);
        }
        return null;
    }

    @Nullable
    @WorkerThread
    public static Bitmap decodeThumbnail(@NonNull String uri) {
        // Uses a fixed 384 x 512 target with key 0.
        return decodeBitmapSync(uri, 384, 512, 0L);
    }

    @NonNull
    public static String getFileMimeType(@NonNull Context context, @NonNull File file) {
        // The default is also the result for a missing file or for one that no parser recognises.
        String mimeType = "application/octet-stream";
        if (file.exists()) {
            long startTime = System.currentTimeMillis();
            try {
                // Each registered header parser gets a fresh stream, since reading the header
                // consumes it. The loop stops at the first parser that names a type other than
                // octet-stream, and an I/O error ends it with the last value found.
                for (ImageHeaderParser parser : Glide.get(context).getRegistry().getImageHeaderParsers()) {
                    try (FileInputStream fileStream = new FileInputStream(file)) {
                        mimeType = getMimeTypeFromImageType(parser.getType(fileStream));
                    }
                    if (!"application/octet-stream".equals(mimeType)) {
                        break;
                    }
                }
            } catch (FileNotFoundException err) {
                UiLog.error("GlideUtils", "getFileTypeByMetadata",
                        "error getting file input stream:" + err.getMessage());
            } catch (IOException err) {
                UiLog.error("GlideUtils",
                        "getFileTypeByMetadata", "error reading type from input stream:" + err.getMessage());
            }
            long diff = System.currentTimeMillis() - startTime;
            LogHelper.appendAndLog(StringBuilderUtils.builderOf("file=")
                    .append(file.getPath())
                    .append(" mimetype")
                    .append(mimeType)
                    .append(" in=")
                    .append(diff),
                    " ms", "GlideUtils", "getFileTypeByMetadata");
        } else {
            UiLog.debug("GlideUtils",
                    "getFileTypeByMetadata", "invalid file=" + file.getPath());
        }
        return mimeType;
    }

    @NonNull
    public static String getMimeTypeFromImageType(@NonNull ImageHeaderParser.ImageType type) {
        String mimeTypeString;
        UiLog.debug("GlideUtils",
                "getMimeTypeFromGlideImageType", "imageType=" + type);
        // PNG and WEBP share one MIME string with their alpha variants; UNKNOWN, RAW and any
        // unlisted type give octet-stream, and an unlisted type is also logged as an assertion.
        switch (type) {
            default:
                UiLog.logAssertException(new IllegalArgumentException("Invalid option=" + type));
                // fall through
            case UNKNOWN:
                // fall through
            case RAW:
                mimeTypeString = "application/octet-stream";
                break;
            case JPEG:
                mimeTypeString = "image/jpeg";
                break;
            case PNG:
                // fall through
            case PNG_A:
                mimeTypeString = "image/png";
                break;
            case GIF:
                mimeTypeString = "image/gif";
                break;
            case WEBP:
                // fall through
            case WEBP_A:
                mimeTypeString = "image/webp";
                break;
        }
        return mimeTypeString;
    }

}
