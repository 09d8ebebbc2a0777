package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dortatra.wcl.COMLibApp;

/**
 * Hands a vCard photo to its callback on the main thread (VCardManager.loadVCardPhoto).
 * <ul>
 * <li>With a bitmap (a cache hit), the callback gets it as it is.</li>
 * <li>With the photo bytes a LoadPhotoRunnable read, the photo is decoded at the requested size,
 * cached unshaped under the vCard's index and path, and the callback gets it shaped as an avatar.
 * No bytes, or a failed decode, give the callback null.</li>
 * </ul>
 */
public final class BitmapDeliveryRunnable implements Runnable {

    @Nullable
    public final VCardManager.LoadPhotoRunnable source;
    @Nullable
    public final byte[] photoBytes;
    @Nullable
    public final VCardPhotoCallback callback;
    @Nullable
    public final Bitmap bitmap;

    public BitmapDeliveryRunnable(@NonNull VCardManager.LoadPhotoRunnable source, @Nullable byte[] photoBytes) {
        this.source = source;
        this.photoBytes = photoBytes;
        this.callback = null;
        this.bitmap = null;
    }

    public BitmapDeliveryRunnable(@Nullable VCardPhotoCallback callback, @Nullable Bitmap bitmap) {
        this.source = null;
        this.photoBytes = null;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    @UiThread
    public void run() {
        if (source == null) {
            if (callback != null) {
                callback.onBitmapLoaded(bitmap);
            }
            return;
        }
        final VCardManager.LoadPhotoRunnable load = source;
        final VCardManager.PhotoLoadParams request = load.request;
        if (photoBytes == null) {
            deliver(request, null);
            return;
        }
        GlideRequestManager.with(COMLibApp.getContext())
                .asBitmap()
                .load(photoBytes)
                .apply(RequestOptions.centerCropTransform().override(request.params.width, request.params.height))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The cache keeps the photo as decoded; only the delivered copy is shaped.
                        request.cache.put(VCardManager.buildCacheKey(load.vCardIndex, load.filePath), resource);
                        deliver(request, VCardManager.shapeAvatar(resource));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        UiLog.warn("VCardManager", "loadVCardPhoto", "Failed to decode vCard photo. filePath=" + load.filePath);
                        deliver(request, null);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    private static void deliver(@NonNull VCardManager.PhotoLoadParams request, @Nullable Bitmap photo) {
        // The callback is held weakly; once its owner is gone nobody is told.
        VCardPhotoCallback target = request.callback.get();
        if (target != null) {
            target.onBitmapLoaded(photo);
        }
    }
}
