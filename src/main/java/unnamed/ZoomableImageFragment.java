package unnamed;

import com.bumptech.glide.request.target.Target;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;
import uk.co.senab.photoview.PhotoTapAttacher;

public abstract class ZoomableImageFragment extends AbstractImageFragment {
    public PhotoTapAttacher photoAttacher;
    @Override
    public void onPageReady() {
        if(this.photoAttacher != null) {
            this.photoAttacher.detach();
            this.photoAttacher = null;
        }
        super.onPageReady();
    }

    @Override
    @CallSuper
    public void bindContent() {
        super.bindContent();
        this.loadImage();
    }

    public void loadImage() {
        // No request is made once the page is resumed (as MediaExchangePreviewImageFragment does
        // for gifs), so no attacher is created.
        if(this.resumed) {
            this.onPageReady();
        } else {
            // The signature is keyed on the item id, so cached images differ per item. The
            // placeholder attr is the same as getPlaceholderAttr().
            GlideOptions2 options = new GlideOptions2().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(AttributeManager.INSTANCE.getResourceId(R.attr.tpgIconInProgressFullSpace)).signature(new ObjectKey(this.historyType));
            GlideRequestBuilder requestBuilder = GlideRequestManager.with(this.imageView.getContext()).load(getImageUrl()).apply(options);
            // Clearing existing listeners leaves this one as the only listener.
            //noinspection unchecked
            requestBuilder.listener(new BaseGlideListener() {
                @Override
                public boolean onResourceReady(@NonNull final Object resource, @NonNull final Object model, @NonNull final Target target, @NonNull final DataSource dataSource, final boolean isFirstResource) {
                    // The attacher is only created once the image is ready.
                    setupPhotoAttacher();
                    return false;
                }
            });
            requestBuilder.into(this.imageView);
        }
    }

    @NonNull
    public String getImageUrl() {
        return this.entryHolder.fullPath;
    }

    public void setupPhotoAttacher() {
        this.photoAttacher = new PhotoTapAttacher(this.imageView);
        this.photoAttacher.setMaxScaleStep(2.0f);
        // Both callbacks toggle the preview's toolbars, as a tap on the page does.
        this.photoAttacher.photoTapListener = new PhotoTapAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(@NonNull final View view, final float x, final float y) {
                ZoomableImageFragment.this.toggleInfoVisibility();
            }

            @Override
            public void onOutsidePhotoTap() {
                ZoomableImageFragment.this.toggleInfoVisibility();
            }
        };
        this.photoAttacher.updateBaseMatrix();
    }

    @Override
    public void onDestroy() {
        if(this.photoAttacher != null) {
            this.photoAttacher.detach();
        }
        super.onDestroy();
    }

    @Override
    @AttrRes
    public int getPlaceholderAttr() {
        return R.attr.tpgIconInProgressFullSpace;
    }
}
