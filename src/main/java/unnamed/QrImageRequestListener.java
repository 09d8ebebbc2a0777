package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/**
 * Listener of the QR code image request of MyQrCodeFragment (states 4 and 5). A loaded code is
 * shown at full opacity with save and share enabled; a failed load moves the screen to the failure
 * state 7. Both callbacks return false, so the image view still receives the result.
 */
public final class QrImageRequestListener extends BaseGlideListener<Drawable> {

    public final MyQrCodeFragment fragment;

    public QrImageRequestListener(@NonNull MyQrCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model,
                                @NonNull Target<Drawable> target, boolean isFirstResource) {
        UiLog.warn(fragment.logTag, "setQRCodeGeneratedUi.onLoadFailed", "QR code image not loaded: " + e);
        fragment.qrLoaded = false;
        fragment.setQrState(7);
        return false;
    }

    @Override
    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target,
                                   @NonNull DataSource dataSource, boolean isFirstResource) {
        fragment.qrLoaded = true;
        fragment.applyQrAlpha(false);
        fragment.setProgressVisible(false);
        fragment.showActionButton();
        fragment.qrImage.setClickable(true);
        fragment.statusText.setVisibility(View.INVISIBLE);
        fragment.hintText.setVisibility(View.VISIBLE);
        if (fragment.toolbar != null) {
            fragment.setToolbarItemsEnabled(true);
        }
        return false;
    }
}
