/*
 * Loads chatbot avatars with Glide in three ways: straight into an ImageView (drawAvatar),
 * asynchronously into the overlay callback (getAvatar), or blocking on a worker thread
 * (getAvatarSync). Each path uses the config's label as the image model, with a local badgeCount
 * resource drawable as thumbnail or fallback. The shared CenterCrop is applied first, followed by
 * a shape transformation chosen by getAvatarShapeTransformation. A highlighted config replaces the
 * image with the account icon resource and the highlight colour. The two async methods log an
 * error and return when called off the main thread, while the sync methods block on Glide futures.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dortatra.wcl.COMLibApp;

import java.util.concurrent.ExecutionException;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;

public final class ChatbotAvatarController implements AvatarProvider {

    private static final String LOG_TAG = "ChatbotAvatarController";

    /**
     * Shared CenterCrop passed before the shape transformation in the label and badgeCount
     * requests, so the image is cropped to fill the target before its shape is cut; the
     * highlighted account-icon requests skip it.
     */
    public final CenterCrop transitionOptions = new CenterCrop();

    /**
     * Requires the main looper and a non-null imageView; each failed check logs and returns
     * without loading anything.
     */
    public void drawAvatar(@NonNull AvatarConfig config) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ErrorReporter.reportError("This method must be called on the Main thread");
            return;
        }
        if (config.imageView == null) {
            UiLog.warn(LOG_TAG, "drawAvatar", "Invalid chatbot avatar view");
            return;
        }
        // A highlighted avatar shows only the account icon resource, shaped and highlighted, and
        // ignores the label and badgeCount.
        if (config.highlighted) {
            UiLog.debug(LOG_TAG, "drawAvatar", "Load selected avatar drawable");
            Context context = config.imageView.getContext();
            GlideRequestBuilder<Drawable> glideRequest = GlideRequestManager.with(context).asDrawable()
                    .loadResource(AttributeManager.INSTANCE.getResourceId(R.attr.ic_home_my_account));
            glideRequest.withTransformations(getAvatarShapeTransformation(context, config));
            glideRequest.downsample(DownsampleStrategy.DEFAULT);
            glideRequest.listener(new AvatarRequestListener(this, config));
            glideRequest.into(config.imageView);
            return;
        }
        Context context = config.imageView.getContext();
        // This badgeCount resource request has two roles: it is the final image when the label is
        // empty, or the thumbnail shown while the label image loads.
        GlideRequestBuilder<Drawable> glideRequest = GlideRequestManager.with(context).loadResourceDrawable(config.badgeCount);
        glideRequest.withTransformations(transitionOptions, getAvatarShapeTransformation(context, config));
        String jsScaleFactor = config.label;
        // An empty or null label means there is no remote image, so the local resource is loaded
        // directly and no overlay callback fires.
        if (TextUtils.isEmpty(jsScaleFactor)) {
            glideRequest.into(config.imageView);
            return;
        }
        GlideRequestBuilder<Drawable> imageRequest = GlideRequestManager.with(context).asDrawable();
        imageRequest.loadString(jsScaleFactor);
        imageRequest.thumbnail(glideRequest);
        // The listener forwards results to the overlay only when one is set; returning false in
        // both methods lets Glide still deliver the drawable or the error to the ImageView.
        imageRequest.listener(new BaseGlideListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, @NonNull Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                super.onLoadFailed(e, model, target, isFirstResource);
                if (config.overlay != null) {
                    config.overlay.onCleared();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model,
                                           @NonNull Target<Drawable> target, @NonNull com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                if (config.overlay != null) {
                    config.overlay.onDrawableReady(resource);
                }
                return false;
            }
        });
        imageRequest.withTransformations(transitionOptions, getAvatarShapeTransformation(context, config));
        imageRequest.downsample(DownsampleStrategy.DEFAULT);
        imageRequest.into(config.imageView);
    }

    /**
     * Unlike drawAvatar, this delivers the result only through config.overlay, so it requires both
     * frame, which sets the target size, and overlay.
     */
    public void getAvatar(@NonNull AvatarConfig config) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ErrorReporter.reportError("This method must not be called outside of the Main thread");
            return;
        }
        if (config.frame == null) {
            UiLog.warn(LOG_TAG, "getAvatar", "Invalid avatar size");
            return;
        }
        if (config.overlay == null) {
            UiLog.warn(LOG_TAG, "getAvatar", "Invalid callback");
            return;
        }
        boolean debugMode = WmcApplication.debugMode;
        Context context = COMLibApp.getContext();
        ImageSize imageSize = config.frame;
        if (config.highlighted) {
            UiLog.debug(LOG_TAG, "getAvatar", "Load selected avatar drawable");
            GlideRequestBuilder<Drawable> glideRequest = GlideRequestManager.with(context).asDrawable()
                    .loadResource(AttributeManager.INSTANCE.getResourceId(R.attr.ic_home_my_account));
            ColorDescriptor transformation = getAvatarShapeTransformation(context, config);
            RequestBuilder<Drawable> request = glideRequest.apply(new GlideOptions2().transform(transformation));
            // The CustomTarget is sized to the frame. When Glide clears it, a non-null placeholder
            // is passed on as the new drawable; otherwise the overlay is told the image was
            // cleared.
            request.into(new CustomTarget<Drawable>(imageSize.width, imageSize.height) {
                             @Override
                             public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                 config.overlay.onDrawableReady(resource);
                             }

                             @Override
                             public void onLoadCleared(@Nullable Drawable placeholder) {
                                 if (placeholder != null) {
                                     config.overlay.onDrawableReady(placeholder);
                                 } else {
                                     config.overlay.onCleared();
                                 }
                             }
                         }
            );
            return;
        }
        GlideRequestBuilder<Drawable> glideRequest = GlideRequestManager.with(context).loadResourceDrawable(config.badgeCount);
        glideRequest.withTransformations(transitionOptions, getAvatarShapeTransformation(context, config));
        // The label request is always built here, whatever the label holds, with the badgeCount
        // resource as its thumbnail.
        String label = config.label;
        GlideRequestBuilder<Drawable> imageRequest = GlideRequestManager.with(context).asDrawable();
        imageRequest.loadString(label);
        imageRequest.thumbnail(glideRequest);
        imageRequest.withTransformations(transitionOptions, getAvatarShapeTransformation(context, config));
        imageRequest.downsample(DownsampleStrategy.DEFAULT);
        imageRequest.into(new CustomTarget<Drawable>(imageSize.width, imageSize.height) {
                              @Override
                              public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                  config.overlay.onDrawableReady(resource);
                              }

                              @Override
                              public void onLoadCleared(@Nullable Drawable placeholder) {
                                  if (placeholder != null) {
                                      config.overlay.onDrawableReady(placeholder);
                                  } else {
                                      config.overlay.onCleared();
                                  }
                              }
                          }
        );
    }

    /**
     * The highlight colour stays 0 unless the config is highlighted, in which case it comes from
     * the theme attribute. The shape ordinal picks the transformation: 0 gives a rounded bitmap, 1
     * and 2 give a rounded square with its flag false or true, and 3 gives a hexagon.
     */
    @NonNull
    public final ColorDescriptor getAvatarShapeTransformation(@NonNull Context context, @NonNull AvatarConfig config) {
        int selectedHighlight = 0;
        if (config.highlighted) {
            selectedHighlight = ContextCompat.getColor(context,
                    AttributeManager.INSTANCE.getResourceId(R.attr.color_chat_grid_avatar_highlight_bg));
        }
        switch (config.shape.ordinal()) {
            case 0:
                return new RoundedBitmapTransformation(config.items, config.extraItems, selectedHighlight);
            case 1:
                return new RoundedSquareTransformation(false, config.items, config.extraItems, selectedHighlight);
            case 2:
                return new RoundedSquareTransformation(true, config.items, config.extraItems, selectedHighlight);
            default:
                UiLog.logAssertException(new IllegalArgumentException("getAvatarShapeTransformation: Invalid shape=" + config.shape));
                // unknown shapes fall back to the hexagon
            case 3:
                return new HexagonalTransformation(config.items, config.extraItems, selectedHighlight);
        }
    }

    /**
     * Blocks the calling thread on Glide's future until the image is ready, so it must not run on
     * the main thread.
     */
    @CheckResult
    @Nullable
    @WorkerThread
    public Drawable getAvatarSync(@NonNull AvatarConfig config) {
        ImageSize size = config.frame;
        if (size == null) {
            UiLog.warn(LOG_TAG, "getAvatarSync", "Invalid avatar size");
            return null;
        }
        boolean debugMode = WmcApplication.debugMode;
        Context context = COMLibApp.getContext();
        String source = config.label;
        // An empty label returns the placeholder before the highlighted check is reached, so a
        // highlighted config without a label still gets the badgeCount placeholder rather than the
        // account icon.
        if (TextUtils.isEmpty(source)) {
            return getPlaceholder(context, config);
        }
        try {
            if (config.highlighted) {
                return getSelectedAvatarSync(config);
            }
            GlideRequestBuilder request = GlideRequestManager
                    .with(context)
                    .asDrawable();
            request.loadString(source);
            request.withTransformations(transitionOptions, getAvatarShapeTransformation(context, config));
            request.downsample(DownsampleStrategy.DEFAULT);
            request.listener(new BaseGlideListener<>());
            // submit sizes the request to the frame, and get() waits for the decoded drawable; a
            // failed load surfaces as ExecutionException and falls back to the placeholder below.
            FutureTarget futureTarget = (FutureTarget) request.submit(size.width, size.height);
            return (Drawable) futureTarget.get();
        } catch (ExecutionException | InterruptedException e) {
            UiLog.error(LOG_TAG, "getAvatarSync", StringBuilderUtils.builderOf("Error loading url=[")
                    .append(source).append("]. Exception: ").append(e)
                    .toString());
            return getPlaceholder(context, config);
        }
    }

    /**
     * Loads the badgeCount resource synchronously with the same crop and shape, and returns null
     * after logging if the load fails. It reads config.frame without a null check, relying on
     * callers such as getAvatarSync to have checked it.
     */
    @Nullable
    public final Drawable getPlaceholder(@NonNull Context context, @NonNull AvatarConfig config) {
        try {
            GlideRequestBuilder request =
                    GlideRequestManager.with(context).asDrawable().loadResource(config.badgeCount);
            request.withTransformations(transitionOptions, getAvatarShapeTransformation(context, config));
            request.downsample(DownsampleStrategy.DEFAULT);
            request.listener(new BaseGlideListener<>());
            return (Drawable) ((FutureTarget) request.submit(config.frame.width, config.frame.height)).get();
        } catch (ExecutionException | InterruptedException e) {
            UiLog.logAssertException(new IllegalStateException(
                    "Exception while trying to retrieve parameterized placeholder. Exception:", e));
        }
        return null;
    }

    /**
     * Synchronous counterpart of the highlighted branch in drawAvatar: it loads the account icon
     * with the shape transformation and no CenterCrop, blocks on the future, and returns null if
     * the frame is missing or the load fails.
     */
    @Nullable
    public final Drawable getSelectedAvatarSync(@NonNull AvatarConfig config) {
        boolean debugMode = WmcApplication.debugMode;
        Context context = COMLibApp.getContext();
        ImageSize size = config.frame;
        if (size == null) {
            UiLog.warn(LOG_TAG, "getSelectedAvatarSync", "Invalid avatar size");
            return null;
        }
        try {
            GlideRequestBuilder request = GlideRequestManager
                    .with(context)
                    .asDrawable()
                    .loadResource(AttributeManager.INSTANCE.getResourceId(R.attr.ic_home_my_account));
            request.withTransformations(getAvatarShapeTransformation(context, config));
            request.downsample(DownsampleStrategy.DEFAULT);
            request.listener(new BaseGlideListener<>());
            return (Drawable) ((FutureTarget) request.submit(size.width, size.height)).get();
        } catch (ExecutionException | InterruptedException e) {
            UiLog.logAssertException(new IllegalStateException(
                    "Exception while trying to retrieve selected placeholder. Exception:", e));
        }
        return null;
    }
}
