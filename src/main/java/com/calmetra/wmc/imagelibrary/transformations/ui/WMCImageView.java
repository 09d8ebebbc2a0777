/*
 * Hosts a crop-capable image view and a crop overlay, and loads images into them through Glide
 * with a sorted list of bitmap transformations whose cache key forms part of the request
 * signature. Touches are taken by onInterceptTouchEvent and passed through onTouchEvent: first to
 * the subscribed touch listeners, then to the overlay when it is visible, then to the gesture
 * detectors chosen by an XML flag, or else to the overlay touch listeners. Cropping runs as
 * startCrop, then applyCrop, which adds a CropTransformation and reloads, then onCropStopped; crop
 * state, signature, initial scale and the touch flag survive saved-state restore. initView must
 * inflate and find the child views before any attribute setter runs, because those setters use
 * cropImageView and cropOverlayView.
 */
package com.calmetra.wmc.imagelibrary.transformations.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calmetra.wmc.imagelibrary.transformations.ui.overlay.CropOverlayView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.R;
import unnamed.ImageTarget;
import unnamed.BitmapCallback;
import unnamed.RectUtils;
import unnamed.ScaleSnapHelper;
import unnamed.OverlayClipRenderer;
import unnamed.Cancellable;
import unnamed.PointTest;
import unnamed.ImageTransformState;
import unnamed.ImageLoadCallback;
import unnamed.TouchListenerHolder;
import unnamed.GlideOptions2;
import unnamed.ItemPriorityComparator;
import com.bumptech.glide.signature.ObjectKey;
import unnamed.CircleOverlayDrawer;
import unnamed.ScaleGestureListener;
import unnamed.ImageViewport;
import unnamed.ImageZoomScaleListener;
import unnamed.Bits;
import unnamed.ImageLoadListener;
import unnamed.ScrollGestureListener;
import unnamed.DeferredAction2;
import unnamed.GestureHandler;
import unnamed.AspectRatio;
import unnamed.CompatUtils;
import unnamed.PathSink;
import unnamed.ViewIds2;
import unnamed.SharedHolder;
import unnamed.MultiBitmapTransformation;
import unnamed.StringKey;
import unnamed.MultiTouchDetector;
import unnamed.PaintState;
import unnamed.GpuFilterTransformation;
import unnamed.CropTransformation;
import unnamed.BitmapTransformation;
import unnamed.CollectionUtils2;
import unnamed.CropAnimation2;
import unnamed.BitmapImageTarget2;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import unnamed.GlideRequestManager;
import unnamed.RotationSnapHelper;
import unnamed.ColorTransformation;
import unnamed.LimitViewsRunnable;
import unnamed.ImageSetCallback;

@SuppressWarnings("unused")
public class WMCImageView<T extends BitmapCallback> extends FrameLayout implements
        ImageTarget, ImageViewport, PathSink, Cancellable, Animation.AnimationListener, PointTest {

    /**
     * Crop state meaning no crop has begun. The other crop states used here are 1, cropping (see
     * isCropping), and 2, set when a crop stops without being cancelled.
     */
    public static final int NO_STATE = 0;

    /**
     * Free-form keyed values, created empty in initView.
     */
    public Map<String, Object> tags;
    /**
     * Each listener gets every touch event that reaches onTouchEvent while imageState is not 2,
     * before the overlay sees it; their return values are ignored.
     */
    public List<View.OnTouchListener> touchListeners;

    /**
     * Glide target that wraps cropImageView. It is created only in setBitmapRequest, which runs
     * only when XML attributes are given, so loading an image requires a view built with
     * attributes.
     */
    public BitmapImageTarget2 bitmapTarget;

    public String logTag;
    /**
     * Receives refresh and progress notifications. setImage, a refreshing applyCrop and any change
     * of imageState call it directly, so it must be set before those run; onImageLoaded alone
     * checks it for null.
     */
    public T listener;
    /**
     * Sorted by an ItemPriorityComparator; its cacheKey is appended to the signature of every
     * load, so each change to this list gives a new Glide cache entry.
     */
    public MultiBitmapTransformation transformations;

    /**
     * 0 means idle, 1 means a touch is in progress or the overlay consumed it, and 2 means the
     * image is being wrapped to the crop bounds, which makes onTouchEvent swallow all input;
     * cancel returns 2 to 0.
     */
    public int imageState;
    /**
     * Image scale captured by onCropStart while cropState is NO_STATE; it is saved and restored
     * with the view state.
     */
    public float initialScale;
    /**
     * Set true whenever setImage or a refreshing applyCrop starts a load; initView resets it to
     * false.
     */
    public boolean pendingImageLoad;
    /**
     * Current crop state (see NO_STATE); changed only through setCropState, so previousCropState
     * always holds the state it replaced.
     */
    public int cropState;

    public int previousCropState;
    public View topLimitView;
    /**
     * When true, touches that the overlay does not consume go to the gesture detectors; when
     * false, they go to overlayTouchListeners instead.
     */
    public boolean imageViewTouchEnabled;
    /**
     * True only while updateCropRect moves the overlay without animation.
     */
    public boolean isCropUpdating;
    public CropOverlayView cropOverlayView;
    public String imagePath;
    public CropImageView cropImageView;

    public View bottomLimitView;
    /**
     * From XML; when no transformations are set, it alone decides whether the target keeps the
     * current image while a new one loads.
     */
    public boolean smoothImageChange;
    /**
     * From XML; when transformations are set and this is false, the target is always allowed to
     * clear the current image during a load.
     */
    public boolean smoothImageTransformation;
    /**
     * Creation time in milliseconds as text, used as the prefix of every Glide signature; it is
     * saved and restored so that cache keys still match after restore.
     */
    public String signature;

    /**
     * From XML; animateToRect animates the crop change only when this is true.
     */
    public boolean autoZoomEnabled;
    /**
     * Built once in setAutoZoom; updateCropRect refills its start and end matrices and rects
     * before each run.
     */
    public CropAnimation2 autoZoomAnimation;
    /**
     * Held without duplicates by subscribeOverlayTouchListener; these listeners get events only
     * while imageViewTouchEnabled is false.
     */
    public List<View.OnTouchListener> overlayTouchListeners;
    /**
     * Null unless a nonzero scale snap value is set in XML; every caller checks for null before
     * use.
     */
    public ScaleSnapHelper scaleSnapTool;
    /**
     * Null unless a nonzero rotation snap value is set in XML.
     */
    public RotationSnapHelper rotationSnapTool;
    /**
     * Holds the detectors built by setGestureDetector; any detector whose flag is not set stays
     * null.
     */
    public GestureHandler gestureHelper;

    /**
     * Midpoint of the first two pointers, updated on every multi-touch event before any early
     * return; pointers at x 100 and 300 give 200.
     */
    public float pointerMidX;
    public float pointerMidY;

    /**
     * Constructor
     * @param context {@link Context}
     */
    public WMCImageView(@NonNull Context context) {
        // Delegates with null attributes, so initView takes the no-attribute path and sets up only
        // the gesture detectors.
        this(context, null);
    }

    /*
     * ***********************************************************************************************
     * Constructors
     * **********************************************************************************************
     */

    /**
     * Constructor
     * @param context {@link Context}
     * @param attrs {@link AttributeSet}
     */
    public WMCImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // A defStyleAttr of 0 means no default style attribute is applied.
        this(context, attrs, 0);
    }

    /**
     * Constructor
     * @param context {@link Context}
     * @param attrs {@link AttributeSet}
     * @param defStyleAttr Define tyle attribute
     */
    public WMCImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so the FrameLayout is complete before the layout is inflated into it.
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Load the image into the image view
     * @param imagePath Path of the image to load
     * @param forceReload TRUE to only submit the request, FALSE to load it into the image target
     * @param callback Callback for receiving the loaded image
     */
    @SuppressLint("CheckResult")
    @UiThread
    public void loadImageInternal(final @NonNull String imagePath,
                                  final boolean forceReload,
                                  final @NonNull ImageLoadCallback callback) {
        // Stored so that applyCrop, setImageFilter and reloadImage can reload the same path later.
        this.imagePath = imagePath;
        GlideRequestBuilder<Bitmap> imageRequest;
        // With signature "S" and a cache key "K", the key is "S: K"; any change to the
        // transformation list changes it, so Glide does not return a cached bitmap made with the
        // old transformations.
        String imageSignature = signature + ": " + transformations.cacheKey;
        SharedHolder.instance.logDebug(logTag, "loadImage",
                "imagePath=" + imagePath + ", signature=" + imageSignature);
        // AUTOMATIC lets Glide pick what to cache on disk, and dontAnimate stops Glide from
        // cross-fading the new bitmap in.
        GlideOptions2 options = GlideOptions2.signatureOf(new ObjectKey(imageSignature))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontAnimate();

        // Set scale technique
        switch (cropImageView.getWMCScaleType()) {
            case 0:
                // No scale transformation
                break;
            case 1:
                options.centerCrop();
                break;
            case 2:
            case 3:
                options.fitCenter();
                break;
            default:
                SharedHolder.instance.logRuntimeException(new IllegalArgumentException("addScaleTransformation: " +
                        "Invalid WMCScaleType=" + cropImageView.getWMCScaleType()));
                break;
        }

        // Add transformations to apply after loading the image (crop, color, etc)
        final boolean ignoreClearResource;
        // Decides whether the target must keep showing the old bitmap while the new one loads. For
        // example, with smooth transformations on, one transformation whose digest size is 8 gives
        // false, so the image may be cleared, while two transformations give true.
        if (transformations.isEmpty()) {
            ignoreClearResource = smoothImageChange;
        } else { // Transformations to apply
            // The whole MultiBitmapTransformation is passed as one transformation, so it runs in
            // its sorted order.
            options.transform(transformations); // Add the list of transformations
            if (smoothImageTransformation) {
                // A single transformation of type 4 or 8 clears the current image
                ignoreClearResource = !(transformations.size() == 1 &&
                        (transformations.transformations.get(0).getDigestSize() == 8 ||
                                transformations.transformations.get(0).getDigestSize() == 4));
            } else { // Smooth transformation FALSE
                ignoreClearResource = false;
            }
        }

        // Set flag for not clearing the current image on target
        BitmapImageTarget2 target = bitmapTarget;
        // Writes the flag only when it changes, so a log line is written only when the value
        // actually changes.
        if (ignoreClearResource != target.mIgnoreClearResource) {
            SharedHolder.instance.logDebug("BitmapWMCImageViewTarget", "setIgnoreClearResource",
                    "ignoreClearResource=" + ignoreClearResource);
            target.mIgnoreClearResource = ignoreClearResource;
        }

        // Each call builds a new bitmap request from the current context, path and options.
        imageRequest = GlideRequestManager.with(getContext())
                .asBitmap()
                .load(imagePath)
                .apply(options)
                .listener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException exception, @Nullable Object model,
                                                @NonNull Target<Bitmap> target, boolean isFirstResource) {
                        SharedHolder.instance.logWarning(logTag, "loadImage", "Image load failed! Exception=" +
                                (exception == null ? "null" : exception.getMessage()));
                        // The caller receives null on failure; returning false lets Glide also
                        // notify the target's onLoadFailed.
                        callback.onResult(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@Nullable Bitmap result, @NonNull Object model,
                                                   @NonNull Target<Bitmap> target,
                                                   @NonNull DataSource dataSource, boolean isFirstResource) {
                        if (result == null) {
                            SharedHolder.instance.logError(logTag, "loadImage",
                                    "Image load failed! Bitmap result is null! Signature=" + imageSignature);
                        } else {
                            SharedHolder.instance.logDebug(logTag, "onResourceReady",
                                    "Signature=" + imageSignature + ", dataSource=" + dataSource);
                        }

                        // Whatever the callback returns is passed back to Glide: true stops Glide
                        // from delivering the bitmap to the target, false lets the target show it.
                        return callback.onResult(result);
                    }
                });

        // Check load image method
        if (forceReload) {
            imageRequest
                    .submit();
        } else {
            imageRequest
                    .into(bitmapTarget);
        }
    }

    /**
     * Called when the first load occurrence occurs
     */
    @CallSuper
    public void onFirstImageLoad() {
        // Called from onImageLoaded on every load until a crop begins; it copies the image view's
        // crop rect into the overlay so the two start out matching.
        SharedHolder.instance.logDebug(logTag, "onFirstImageLoad", "");
        cropOverlayView.setCropRectF(cropImageView.getCropRect());
    }

    /**
     * Crop started
     */
    @CallSuper
    public void onCropStart() {
        // The scale is captured only while no crop has begun, which is the first crop, or again if
        // that first crop was cancelled back to NO_STATE.
        if (cropState == NO_STATE) {

            // Get the original scale for this image once
            initialScale = getImageInfo().scale;
            SharedHolder.instance.logDebug(logTag, "onFirstCropStart",
                    "Initial scale=" + initialScale);
        }

        // The state changes before the overlay is shown and touch is enabled.
        setCropState(1);
        setCropViewVisible(true);
        setImageViewTouchEnable(true);
    }

    /**
     * Crop stopped
     * @param wasCancelled TRUE if the current crop request has been cancelled or FALSE if the user
     *                     has applied it and no other cropping request should occur
     */
    @CallSuper
    public void onCropStopped(boolean wasCancelled) {
        // With wasCancelled the state goes back to previousCropState; otherwise it becomes 2.
        // Either way the overlay is hidden and image touch is turned off.
        SharedHolder.instance.logDebug(logTag, "onCropStopped", "wasCancelled=" + wasCancelled);
        setCropState(wasCancelled ? previousCropState : 2);
        setCropViewVisible(false);
        setImageViewTouchEnable(false);
    }

    /**
     * Starts cropping, updating the scale snap target on the first crop
     */
    @CallSuper
    public void startCrop() {
        // On the first crop, the scale snap target is moved to the current image scale before the
        // crop state changes; scaleSnapTool is null when no scale snap is configured.
        if (cropState == NO_STATE && scaleSnapTool != null) {
            updateScaleSnapTarget();
        }
        onCropStart();
    }

    /**
     * Reset all attributes and related values to their default values
     */
    @CallSuper
    public void initView(@NonNull Context context,
                         @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        // Also resets the state fields, so it is safe to call as the single initialisation path
        // from every constructor.
        logTag = "WMCImageView";
        signature = String.valueOf(System.currentTimeMillis());

        // Attaches the inflated layout to this view; findViews relies on it to find the image and
        // overlay children.
        LayoutInflater.from(context).inflate(getLayoutRedId(), this, true);
        findViews();

        // Transformations stay sorted by this comparator, and the order becomes part of the cache
        // key.
        transformations = new MultiBitmapTransformation(new ItemPriorityComparator());
        touchListeners = new ArrayList<>();
        overlayTouchListeners = new ArrayList<>();
        tags = new HashMap<>();

        imagePath = "";
        pendingImageLoad = false;
        imageViewTouchEnabled = true;
        cropState = NO_STATE;
        previousCropState = NO_STATE;
        imageState = 0;

        // Load attributes from the xml definition
        if (attrs == null) {
            // Without attributes, no bitmap target, auto-zoom animation, snap helpers or overlay
            // drawer are created; only gestures are set up, with flag 0.
            setGestureDetector(0);
            return;
        }

        // The TypedArray must be recycled at the end. The setters below read from it while it is
        // still open, and setSnapValues reads the image info, so the views must already be found.
        TypedArray attributes = context.obtainStyledAttributes(
                attrs, R.styleable.WMCImageView, defStyleAttr, 0);
        setBitmapRequest(attributes);
        setSnapValues(attributes);
        setAutoZoom(attributes);
        setViewsAttrs(attributes);
        // The XML gesture flag defaults to 0, the same value used when no attributes are given.
        setGestureDetector(attributes.getInt(R.styleable.WMCImageView_gesturesDetector, 0));

        attributes.recycle();
    }

    /**
     * Find all related views
     */
    @CallSuper
    public void findViews() {
        // Apply crop image view configuration
        cropImageView = (CropImageView) findViewById(ViewIds2.civ_image_view);
        // The image view reports back to this view as its listener, and the overlay does the same
        // through its callback below.
        cropImageView.setListener(this);
        setImageViewComponents(cropImageView);

        // Apply overlay view configuration
        cropOverlayView = (CropOverlayView) findViewById(ViewIds2.v_overlay_view);
        cropOverlayView.setCropOverlayCallback(this);
    }

    /**
     * Save current state
     * @return State to be saved
     */
    @NonNull
    public CropSavedState createSavedState(@NonNull Parcelable superState) {
        // Subclasses can return a subclass here to save more fields, together with an override of
        // copyStateTo.
        return new CropSavedState(superState);
    }

    /**
     * Copy state configuration
     * @param savedState {@link WMCImageView.CropSavedState}
     */
    @CallSuper
    public void copyStateTo(@NonNull CropSavedState savedState) {
        // These are the same five fields that onRestoreInstanceState reads back.
        savedState.cropState = cropState;
        savedState.previousCropState = previousCropState;
        savedState.signature = signature;
        savedState.initialScale = initialScale;
        savedState.imageViewTouchEnabled = imageViewTouchEnabled;
    }

    public int getClearAllTransformationsType() {
        // Matches the value that clearTransformations treats as clearing every transformation.
        return 15;
    }

    /*
     * ***********************************************************************************************
     * Public methods
     * **********************************************************************************************
     */

    /**
     * Add a new transformation
     * @param transformation {@link StringKey}
     */
    public void addTransformation(@NonNull StringKey transformation) {
        // remove(Object) uses equals, so adding a transformation equal to one already present
        // replaces it instead of adding a duplicate. The list is re-sorted and its cache key
        // rebuilt after the add.
        MultiBitmapTransformation current = transformations;
        current.transformations.remove(transformation);
        current.buildCacheKey();
        MultiBitmapTransformation updated = transformations;
        updated.transformations.add(transformation);
        CollectionUtils2.sortList(updated.transformations, updated.comparator);
        updated.buildCacheKey();
    }

    /**
     * Subscribe a listener for the touch events not handled by the image view
     * @param listener {@link View.OnTouchListener}
     */
    public void subscribeOverlayTouchListener(@NonNull View.OnTouchListener listener) {
        // contains uses equals, so an equal listener is refused with only a warning.
        if (overlayTouchListeners.contains(listener)) {
            SharedHolder.instance.logWarning(logTag, "subscribeOverlayTouchListener",
                    "Trying to subscribe the same touch listener!");
            return;
        }
        overlayTouchListeners.add(listener);
    }

    /**
     * Sets image scaling type chosen by usage
     * @param wmcScaleType Image scale type
     */
    public void setWMCScaleType(int wmcScaleType) {
        cropImageView.setWMCScaleType(wmcScaleType);
    }

    /**
     * @return Current crop state
     */
    public int getCropState() {
        return cropState;
    }

    /**
     * Check if its crop state
     * @return True or false if is in crop state or not
     */
    public boolean isCropping() {
        return cropState == 1;
    }

    /**
     * Set image color
     * @param color Color to set as background
     */
    @UiThread
    public void setColorImage(@ColorInt int color) {
        // Creates a blank bitmap file the size of the view in Glide's disk cache folder, then
        // loads it with a ColorTransformation for the given color.
        String path = null;
        Context context = getContext();
        int width = getWidth();
        int height = getHeight();

        Bitmap bitmap = null;
        String diskCachePath = "";
        String fileName = "/empty_image.png";
        FileOutputStream out = null;

        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            // mkdirs returns true only when it creates the folder now; an existing folder is
            // accepted through the exists and isDirectory checks, and anything else leaves the
            // path empty.
            diskCachePath = new File(cacheDir, "image_manager_disk_cache").mkdirs() ?
                    new File(cacheDir, "image_manager_disk_cache").getAbsolutePath() :
                    new File(cacheDir, "image_manager_disk_cache").exists() &&
                            new File(cacheDir, "image_manager_disk_cache").isDirectory() ?
                            new File(cacheDir, "image_manager_disk_cache").getAbsolutePath() :
                            "";
        } else {
            // Logged under Glide's tag only when that tag is loggable at error level.
            if (Log.isLoggable("Glide", Log.ERROR)) {
                Log.e("Glide", "default disk cache dir is null");
            }
        }

        if (TextUtils.isEmpty(diskCachePath)) {
            SharedHolder.instance.logWarning("Utils", "createEmptyImageBitmap",
                    "Photo cache dir does not exits!");
        } else {
            // The name is fixed and the file is written only when it is missing, so every color
            // shares one file whose size comes from the first successful call.
            File imgForLocalImplementation = new File(diskCachePath, fileName);

            path = imgForLocalImplementation.getAbsolutePath();

            if (!imgForLocalImplementation.exists()) {
                boolean result;

                try {
                    // Bitmap.createBitmap throws IllegalArgumentException for a width or height of
                    // 0, which the catch below handles as a failure.
                    out = new FileOutputStream(path);

                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    // JPEG at quality 100; the bitmap is needed only to write the file, so it is
                    // recycled in finally.
                    result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException | IllegalArgumentException e) {
                    SharedHolder.instance.logError("Utils", "createEmptyImageBitmap",
                            "Could not create an empty background: " + e.getMessage());
                    result = false;
                } finally {
                    // closeQuietly runs even when opening the stream failed and out is still null.
                    AppUtils.closeQuietly(out);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }

                // On a write failure (or a view not laid out yet, with no size) the partial file is
                // deleted, so a later call writes it again, and the path is cleared, so no color
                // transformation is added and no load starts.
                if (!result) {
                    imgForLocalImplementation.delete();
                    path = null;
                }
            }
        }

        // An empty path means the cache folder was missing or writing failed; in that case no
        // transformation is added and nothing loads.
        if (TextUtils.isEmpty(path)) {
            SharedHolder.instance.logWarning(logTag, "setColorImage", "Not able to set image! Color=" + color + " path=" + path);
        } else {
            // The color is carried by the transformation, so reloading the same blank file with
            // another color gives a new cache key.
            ColorTransformation colorTransformation = new ColorTransformation(color);
            addTransformation(colorTransformation);
            setImage(path);
        }
    }

    /**
     * @return Current image matrix
     */
    @NonNull
    public Matrix getCurrentImageMatrix() {
        // Reads the matrix from the image view's current transform state.
        return cropImageView.getImageInfo().matrix;
    }

    /**
     * @return Bitmap of cropview
     */
    @Nullable
    public Bitmap getCurrentDrawingCache() {
        // Drawing cache is turned on in setImageViewComponents; true asks for the autoscaled
        // cache.
        return cropImageView.getDrawingCache(true);
    }

    /**
     * Removes the transformations that are part of the mask of "types"
     * @param types Types that will be removed
     */
    public void clearTransformations(int types) {
        SharedHolder.instance.logDebug(logTag, "clearTransformations", "Types=" + types);
        // Nothing to remove and no cache key to rebuild.
        if (transformations.isEmpty()) {
            return;
        }

        // Clear all transformations
        if (types == 15) {
            MultiBitmapTransformation all = transformations;
            all.transformations.clear();
            all.buildCacheKey();
            return;
        }

        int firstSize = transformations.size();

        List<StringKey> innerTransformations = transformations.transformations;
        for (int i = 0; i < innerTransformations.size(); i++) {
            // After a removal i is stepped back, so the item that shifted into slot i is checked
            // too. With [A, B, C] where A and B match, A is removed, B moves to slot 0 and is
            // removed, then C is checked.
            if (Bits.intersects(innerTransformations.get(i).getDigestSize(), types)) {
                innerTransformations.remove(i);
                i--;
            }
        }

        // The list is re-sorted and its cache key rebuilt only when something was removed, so an
        // unchanged list keeps its key.
        if (firstSize != transformations.size()) {
            MultiBitmapTransformation remaining = transformations;
            CollectionUtils2.sortList(remaining.transformations, remaining.comparator);
            remaining.buildCacheKey();
        }
    }

    /**
     * Apply a crop to the current image
     * @param refreshView To refresh view or not
     */
    public void applyCrop(final boolean refreshView) {
        // Captures the overlay rect and the current image matrix now, before the reload changes
        // the image.
        CropTransformation cropTransformation = new CropTransformation(
                cropOverlayView.getOverlayViewRectF(), getCurrentImageMatrix());

        addTransformation(cropTransformation);
        // Marks the load pending and tells the listener to show refreshing only when refreshView
        // is set.
        if (refreshView) {
            pendingImageLoad = true;
            listener.setRefreshing(!transformations.isEmpty());
        }
        // Reloads the current path, so the new crop is applied on top of any other
        // transformations.
        loadImage(imagePath, new ImageLoadListener(this, refreshView));
    }

    /**
     * Set touch enable
     * @param touchEnable Set to enable touch true or false
     */
    public void setImageViewTouchEnable(boolean touchEnable) {
        imageViewTouchEnabled = touchEnable;
    }

    /**
     * Set image matrix transformation
     * @param matrix {@link Matrix}
     */
    public void setImageMatrix(@NonNull Matrix matrix) {
        // Passes the matrix straight to the crop image view.
        cropImageView.setImageMatrix(matrix);
    }

    /**
     * Rotate by degrees
     * @param degrees Degrees to rotate
     * @param focusX X axis
     * @param focusY Y Axis
     */
    public void zoom(float degrees, float focusX, float focusY) {
        cropImageView.rotate(degrees, focusX, focusY);
    }

    /**
     * Moves the image with a scroll of the finger (the scroll gesture's distances, last minus
     * current position).
     * @return true, the scroll is handled
     */
    public boolean onTranslate(float deltaX, float deltaY) {
        // The distances are last minus current position, so they are negated: a deltaX of -10, a
        // finger moving 10 px right, moves the image 10 px right.
        cropImageView.translate(-deltaX, -deltaY);
        return true;
    }

    /**
     * Rotates the image with the rotate gesture
     * @param degrees Degrees to rotate
     * @param centerX X axis of the rotation center
     * @param centerY Y axis of the rotation center
     */
    public void onRotate(float degrees, float centerX, float centerY) {
        // Rotates by the given degrees around the gesture center.
        cropImageView.rotate(degrees, centerX, centerY);
    }

    /**
     * Check to see if rectF is inside area
     */
    public final boolean isRectInside(@NonNull RectF rectF) {
        // Compares against this view's bounds in parent coordinates and uses strict inequalities,
        // so a rect that touches an edge is not inside.
        return rectF.left > getLeft()
                && rectF.top > getTop()
                && rectF.right < getRight()
                && rectF.bottom < getBottom();
    }

    /**
     * Reports a null limit view through logRuntimeException and does not throw itself; a non-null
     * one is only logged.
     */
    public final void validateLimitView(@Nullable View limitView, boolean topView) {
        if (limitView == null) {
            SharedHolder.instance.logRuntimeException(new IllegalArgumentException(
                    "validateLimitView: Invalid limit view defined! isTopView=" + topView
            ));
        } else {
            SharedHolder.instance.logDebug(logTag, "validateLimitView", "Valid limit view found! isTopView=" + topView);
        }
    }

    /**
     * A snap value of 0, the default, disables that snap helper; negative values are reported and
     * treated as 0.
     */
    private void setSnapValues(@NonNull TypedArray attributes) {
        // Get values from xml
        float rotationSnapValue = attributes.getFloat(
                R.styleable.WMCImageView_rotationSnapValue, 0.0F);
        float scaleSnapValue = attributes.getFloat(
                R.styleable.WMCImageView_scaleSnapValue, 0.0F);

        // Fix invalid values
        if (rotationSnapValue < 0) {
            SharedHolder.instance.logRuntimeException(new IllegalArgumentException("setSnapValues: " +
                    "Snap value should not be negative! rotationSnapValue=" + rotationSnapValue));
            rotationSnapValue = 0.0F;
        }
        if (scaleSnapValue < 0) {
            SharedHolder.instance.logRuntimeException(new IllegalArgumentException("setSnapValues: " +
                    "Snap value should not be negative! scaleSnapValue" + scaleSnapValue));
            scaleSnapValue = 0.0F;
        }
        SharedHolder.instance.logDebug(logTag, "setSnapValues",
                "rotationSnapValue==" + rotationSnapValue + ", scaleSnapValue=" + scaleSnapValue);

        // Get image info
        ImageTransformState imageInfo = getImageInfo();

        // Apply new configuration
        if (rotationSnapValue != 0.0F) {
            // Unlike a negative snap value, a missing or empty target array throws, so a nonzero
            // rotation snap needs a non-empty array resource.
            int rotationSnapValuesArrayId = attributes.getResourceId(
                    R.styleable.WMCImageView_rotationSnapTargetValuesArray, 0);

            if (rotationSnapValuesArrayId == 0) {
                throw new IllegalArgumentException("getRotationSnapValuesArray: " +
                        "Missing rotation snap values array!");
            }

            int[] rotationSnapValuesArray = getResources().getIntArray(
                    rotationSnapValuesArrayId);

            if (rotationSnapValuesArray.length == 0) {
                throw new IllegalArgumentException("getRotationSnapValuesArray: " +
                        "Invalid snap values array!");
            }

            rotationSnapTool = new RotationSnapHelper(
                    imageInfo, rotationSnapValue,
                    rotationSnapValuesArray);
            SharedHolder.instance.logDebug(logTag, "setSnapValues",
                    "RotationSnapTool=" + rotationSnapTool.toString());
        }

        if (scaleSnapValue != 0.0F) {
            // The current image scale is the first snap target; updateScaleSnapTarget moves it
            // later at crop start and on restore.
            scaleSnapTool = new ScaleSnapHelper(imageInfo, scaleSnapValue, imageInfo.scale);
            SharedHolder.instance.logDebug(logTag, "setSnapValues",
                    "ScaleSnapTool=" + scaleSnapTool.toString());
        }
    }

    /**
     * Drawing cache backs getCurrentDrawingCache, and removing focus keeps key and focus handling
     * away from the image view.
     */
    public void setImageViewComponents(@NonNull CropImageView cropImageView) {
        // Apply special configuration to the image view
        cropImageView.setDrawingCacheEnabled(true);
        cropImageView.setFocusableInTouchMode(false);
        cropImageView.setFocusable(false);
    }

    /**
     * Moves the crop from oldRect to newRect, shifting by the difference of their centers. With
     * updateAspectRatio, the old aspect ratio is fitted into the new rect. For example, old 100x50
     * and new 80x80 give a heightSimulation of 160, which is more than 80, so the second branch
     * gives a widthSimulation of 40 and a top of 20, a rect 40 tall.
     */
    public void updateCropRect(@NonNull RectF oldRect, @NonNull RectF newRect, boolean updateAspectRatio, boolean animate) {
        float oldCenterY = oldRect.centerY();
        float oldCenterX = oldRect.centerX();

        float newCenterY = newRect.centerY();
        float newCenterX = newRect.centerX();

        // The move between centers: from a center at (50, 50) to one at (70, 40) gives dx 20 and
        // dy -10.
        float dx = newCenterX - oldCenterX;
        float dy = newCenterY - oldCenterY;

        RectF newCropRect;
        if (updateAspectRatio) {
            float oldHeight = oldRect.height();
            float oldWidth = oldRect.width();

            float newHeight = newRect.height();
            float newWidth = newRect.width();

            float scaleHeight = newHeight / oldHeight;
            float scaleWidth = newWidth / oldWidth;

            // The width the old shape would have at the new height; it fits when it is no wider
            // than the new rect.
            float heightSimulation = oldWidth * scaleHeight;
            if (heightSimulation <= newWidth) {
                float newLeft = (newWidth - heightSimulation) / 2;
                newCropRect = new RectF(newLeft, newRect.top, heightSimulation + newLeft, newRect.bottom);
            } else {
                float widthSimulation = oldHeight * scaleWidth;
                float newTop = (newHeight - widthSimulation) / 2;
                newCropRect = new RectF(newRect.left, newTop, newRect.right, widthSimulation + newTop);
            }
        } else {
            newCropRect = new RectF(newRect);
        }

        // The animated path leaves the overlay alone and animates from the current image matrix to
        // that matrix translated by the center move and then scaled around the new center.
        if (animate) {
            CropAnimation2 animation = autoZoomAnimation;
            float scale = RectUtils.computeScale(oldRect, newCropRect);
            Matrix currentMatrix = getImageInfo().matrix;

            // Update animation
            Matrix newMatrix = new Matrix(currentMatrix);
            newMatrix.postTranslate(dx, dy);
            newMatrix.postScale(scale, scale, newCenterX, newCenterY);

            // The animation is reused, so its start and end values are overwritten and reset is
            // called before each run.
            currentMatrix.getValues(animation.startMatrix);
            newMatrix.getValues(animation.endMatrix);

            animation.startRect.set(oldRect);
            animation.endRect.set(newCropRect);

            animation.reset();

            // Run animation
            startAnimation(animation);
        } else {
            // The flag is set only for the two overlay calls, so code reading it sees it true only
            // during this update.
            isCropUpdating = true;
            cropOverlayView.moveCropRect(dx, dy, true);
            cropOverlayView.updateCropRect(newCropRect, newCenterX, newCenterY);
            isCropUpdating = false;
        }
    }

    @CallSuper
    @UiThread
    public void setCropViewAspectRatio(@NonNull AspectRatio aspectRatio) {
        cropOverlayView.setAspectRatio(aspectRatio);
    }

    @UiThread
    public void setImage(@NonNull String imagePath) {
        // A null callback loads with no caller notification.
        setImage(imagePath, null);
    }

    @UiThread
    public void setImageFilter(@NonNull GpuFilterTransformation filterTransformation) {
        // Always reloads after the filter is added.
        setImageFilter(filterTransformation, true);
    }

    @UiThread
    public void setCropViewVisible(boolean visible) {
        // GONE also stops onTouchEvent from offering events to the overlay, since that depends on
        // VISIBLE.
        cropOverlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @LayoutRes
    public int getLayoutRedId() {
        // Subclasses may override this; the layout must contain the two views that findViews looks
        // up.
        return R.layout.wmc_image_view_layout;
    }

    /**
     * @param imagePath Image path for loading images
     */
    @UiThread
    public void loadImage(@NonNull String imagePath, @NonNull ImageLoadCallback callback) {
        // Always loads into the visible target and never only submits.
        loadImageInternal(imagePath, false, callback);
    }

    /**
     * @param listener BitmapCallback to make it work
     */
    public void setListener(@Nullable T listener) {
        this.listener = listener;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Parcelable state) {
        // The cast requires the state produced by onSaveInstanceState.
        final CropSavedState savedState = (CropSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        cropState = savedState.cropState;
        previousCropState = savedState.previousCropState;
        signature = savedState.signature;
        initialScale = savedState.initialScale;
        imageViewTouchEnabled = savedState.imageViewTouchEnabled;
        // The snap target follows the restored image scale.
        if (scaleSnapTool != null) {
            updateScaleSnapTarget();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // CropSavedState needs a non-null super state, so EMPTY_STATE stands in when the parent
        // returns null.
        CropSavedState state = createSavedState(superState != null ? superState : View.BaseSavedState.EMPTY_STATE);
        copyStateTo(state);
        return state;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        // The midpoint is tracked even when the event is later swallowed.
        if (ev.getPointerCount() > 1) {
            pointerMidX = (ev.getX(0) + ev.getX(1)) / 2;
            pointerMidY = (ev.getY(0) + ev.getY(1)) / 2;
        }

        // Ignore touches while the image is wrapped to the crop bounds
        if (imageState == 2) {
            return true;
        }

        // Call all view listeners (these listeners are added by underlying layers)
        for (View.OnTouchListener listener : touchListeners) {
            listener.onTouch(this, ev);
        }

        // Check if the overlay view can handle the event
        final boolean overlayCanHandleTouchEvent = cropOverlayView.getVisibility() == View.VISIBLE;
        // When the overlay is visible and consumes the event, the image counts as in touch (state
        // 1) and gestures do not see the event.
        if (overlayCanHandleTouchEvent && cropOverlayView.onTouchEvent(ev)) {
            setImageState(1);
            return true;
        }

        if (imageViewTouchEnabled) {
            // Touch still in progress
            boolean touchEvent = ev.getAction() != MotionEvent.ACTION_UP &&
                    ev.getAction() != MotionEvent.ACTION_CANCEL;

            // Touch ended while the crop overlay is shown
            boolean isWithin = overlayCanHandleTouchEvent && !touchEvent;

            // Call image scale listeners
            GestureHandler helper = gestureHelper;
            // The three detectors are fed in this order; each one is null unless its gesture flag
            // was set.
            MultiTouchDetector touchListener = helper.touchListener;
            if (touchListener != null) {
                touchListener.onTouchEvent(ev);
            }

            ScaleGestureDetector scaleDetector = helper.scaleDetector;
            if (scaleDetector != null) {
                scaleDetector.onTouchEvent(ev);
            }

            GestureDetector gestureDetector = helper.gestureDetector;
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(ev);
            }

            // Change scale state depending of event
            if (isWithin) {
                // This view is passed as the Cancellable; its cancel() moves state 2 back to 0,
                // which lets touches through again.
                setImageState(2);
                cropImageView.setImageToWrapCropBounds(this);
            } else {
                // Without the overlay, a touch in progress sets state 1 and the end of the gesture
                // sets state 0.
                setImageState(touchEvent ? 1 : 0);
            }
        } else { // If image view can not handle event
            // Notify all subscribed listeners
            for (View.OnTouchListener listener : overlayTouchListeners) {
                listener.onTouch(this, ev);
            }
        }

        // The event is always consumed, so touch events are never passed on to parent handlers.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        // Handle the touch only in this view
        onTouchEvent(ev);
        return true;
    }

    @CallSuper
    @UiThread
    public void onImageLoaded(@Nullable Bitmap loadedImage) {
        // Until a crop begins, every load resyncs the overlay with the image view's crop rect.
        if (cropState == NO_STATE) {
            onFirstImageLoad();
        }

        if (listener == null) {
            return;
        }

        // Posted to run on the UI thread after the current work; the flag is true only when a
        // bitmap arrived.
        post(new DeferredAction2(this, loadedImage != null));

    }

    @Override
    public void onAnimationStart(@NonNull Animation animation) {

    }

    @Override
    public void onAnimationEnd(@NonNull Animation animation) {
        // fillAfter keeps the animated end state until the animation is cleared here.
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animation animation) {

    }

    @Override
    public void transformPoints(@NonNull float[] array) {

    }

    @Override
    public boolean containsPoint(float x, float y) {
        cropImageView.translate(-x, -y);
        return true;
    }

    @Override
    public void cancel() {
        // Only state 2, the wrap to crop bounds, is reset; other states are left as they are.
        if (imageState == 2) {
            setImageState(0);
        }
    }

    /**
     * Always stores the new crop rect in the image view. It animates only when auto zoom is on and
     * touchIndex is neither -1 nor 4, passing the new rect as the starting rect and the old rect,
     * or a centered fit, as the target.
     */
    @CallSuper
    @Override
    public void animateToRect(@NonNull RectF oldCropRectF, @NonNull RectF newCropRectF, int touchIndex) {

        // Update the crop image view real crop rect
        cropImageView.setCropRect(newCropRectF);

        boolean update = autoZoomEnabled && touchIndex != -1 && touchIndex != 4;

        if (update) {
            boolean isFixedAspectRatio = cropOverlayView.aspectRatio.locked;
            SharedHolder.instance.logDebug(logTag, "autoZoomImage",
                    "Crop window changed! isFixedAspectRatio=" + isFixedAspectRatio + ", touchIndex=" + touchIndex);

            if (isFixedAspectRatio) {
                updateCropRect(newCropRectF, oldCropRectF, false, true);
            } else {
                // Center a rect with the crop window aspect ratio inside the overlay frame
                RectF coereInsideRect = new RectF(oldCropRectF);
                CropOverlayView overlay = cropOverlayView;
                float ratio = newCropRectF.width() / newCropRectF.height();
                int frameWidth = overlay.imageWidth;
                int frameHeight = overlay.imageHeight;
                int fitHeight = (int) (frameWidth / ratio);
                if (fitHeight > frameHeight) {
                    int fitWidth = (int) (ratio * frameHeight);
                    // The subtraction and division are done on ints, so an odd difference drops
                    // half a pixel before the value becomes a float.
                    float offsetX = (frameWidth - fitWidth) / 2;
                    float left = overlay.imageOffsetX;
                    float top = overlay.imageOffsetY;
                    coereInsideRect.set(left + offsetX, top, left + fitWidth + offsetX, frameHeight + top);
                } else {
                    float offsetY = (frameHeight - fitHeight) / 2;
                    float left = overlay.imageOffsetX;
                    float top = overlay.imageOffsetY;
                    coereInsideRect.set(left, top + offsetY, frameWidth + left, top + fitHeight + offsetY);
                }

                updateCropRect(newCropRectF, coereInsideRect, false, true);
            }
        }
    }

    @Override
    public void lineTo(float x, float y) {

    }

    @Override
    public void cubicTo(float scale, float focusX, float focusY) {

    }

    @Override
    public void quadTo(float rotation, float centerX, float centerY) {

    }

    @Override
    public void onScaleChanged(float scale, float focusX, float focusY) {

    }

    @Override
    public void onRotationChanged(float degrees, float focusX, float focusY) {

    }

    @Override
    public void setScaleAndCenter(float scaleAndCenter, float centerX, float centerY) {

    }

    @Override
    public void setCenter(float centerX, float centerY) {

    }

    @NonNull
    @Override
    public ImageTransformState getImageInfo() {
        // Comes straight from the crop image view; the snap helpers, onCropStart and
        // updateCropRect all read it through here.
        return cropImageView.getImageInfo();
    }

    public boolean canZoomTo(float newScale, float focusX, float focusY) {
        return cropImageView.zoomBy(newScale, focusX, focusY);
    }

    /**
     * Save and restore the view state
     */
    public static class CropSavedState extends View.BaseSavedState {

        /**
         * Needed by Parcelable so the framework can rebuild the state from a Parcel.
         */
        public static final Parcelable.Creator<CropSavedState> CREATOR =
                new Parcelable.Creator<CropSavedState>() {
                    public CropSavedState createFromParcel(Parcel in) {
                        return new CropSavedState(in);
                    }

                    public CropSavedState[] newArray(int size) {
                        return new CropSavedState[size];
                    }
                };

        public int cropState;
        public int previousCropState;
        public String signature;
        public float initialScale;
        public boolean imageViewTouchEnabled;

        public CropSavedState(@NonNull Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(@NonNull Parcel out, int flags) {
            // The fields are written in the same order that the Parcel constructor reads them;
            // changing one side alone corrupts restore.
            super.writeToParcel(out, flags);
            out.writeInt(cropState);
            out.writeInt(previousCropState);
            out.writeString(signature);
            out.writeFloat(initialScale);
            CompatUtils.writeBoolean(out, imageViewTouchEnabled);
        }

        public CropSavedState(@NonNull Parcel in) {
            super(in);
            cropState = in.readInt();
            previousCropState = in.readInt();
            signature = in.readString();
            initialScale = in.readFloat();
            imageViewTouchEnabled = CompatUtils.readBoolean(in);
        }
    }

    private void setBitmapRequest(@NonNull TypedArray attributes) {
        // Both flags default to false and are read by loadImageInternal on each load.
        smoothImageChange = attributes.getBoolean(R.styleable.WMCImageView_smoothImageChange, false);
        smoothImageTransformation = attributes.getBoolean(R.styleable.WMCImageView_smoothImageTransformation, false);
        SharedHolder.instance.logDebug(logTag, "setBitmapRequest",
                "mSmoothImageChange=" + smoothImageChange +
                        ", mSmoothImageTransformation=" + smoothImageTransformation);

        // Needs cropImageView, so findViews must run first.
        bitmapTarget = new BitmapImageTarget2(cropImageView);
    }

    private void setAutoZoom(@NonNull TypedArray attributes) {
        autoZoomEnabled = attributes.getBoolean(
                R.styleable.WMCImageView_autoZoomEnabled, false);
        // Defaults to the platform's medium animation time.
        int animationDuration = attributes.getInteger(
                R.styleable.WMCImageView_autoZoomAnimationDuration,
                getResources().getInteger(android.R.integer.config_mediumAnimTime));

        // A negative duration is reported and replaced with 0.
        if (animationDuration < 0) {
            SharedHolder.instance.logRuntimeException(new IllegalArgumentException(
                    "setAutoZoom: Invalid animation duration=" + animationDuration)
            );
            animationDuration = 0;
        }

        autoZoomAnimation = new CropAnimation2(this);
        autoZoomAnimation.setDuration(animationDuration);
        // Keeps the final transform after the animation ends until onAnimationEnd clears it.
        autoZoomAnimation.setFillAfter(true);
        autoZoomAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // This view is the listener, so onAnimationEnd clears the animation when it finishes.
        autoZoomAnimation.setAnimationListener(this);

        // Configure the animation duration
        autoZoomAnimation.setDuration(animationDuration);

        SharedHolder.instance.logDebug(logTag, "setAutoZoom",
                "mIsAutoZoomEnabled=" + autoZoomEnabled +
                        ", animationDuration=" + animationDuration);
    }

    @CallSuper
    public void setViewsAttrs(@NonNull TypedArray attributes) {
        // Defaults to 0, the scale type under which loadImageInternal adds no Glide scaling.
        int imageScaleType = attributes.getInt(R.styleable.WMCImageView_imageScaleType, 0);
        cropImageView.setWMCScaleType(imageScaleType);

        // Crop overlay attributes
        PaintState config = new PaintState();
        // A color default of -1 is 0xFFFFFFFF, opaque white; sizes and counts default to 0 and
        // flags to false.
        config.frameColor = attributes.getColor(R.styleable.WMCImageView_overlayFrameColor, -1);
        config.bordersColor = attributes.getColor(R.styleable.WMCImageView_overlayBordersColor, -1);
        config.bordersWidth = attributes.getDimension(R.styleable.WMCImageView_overlayBordersWidth, 0.0F);
        config.cornersColor = attributes.getColor(R.styleable.WMCImageView_overlayCornersColor, -1);
        config.cornersWidth = attributes.getDimension(R.styleable.WMCImageView_overlayCornersWidth, 0.0F);
        config.cornersTouchAreaSize = attributes.getDimensionPixelSize(R.styleable.WMCImageView_overlayCornersTouchAreaSize, 0);
        config.guidelinesColor = attributes.getColor(R.styleable.WMCImageView_overlayGuidelinesColor, -1);
        config.guidelinesWidth = attributes.getDimension(R.styleable.WMCImageView_overlayGuidelinesWidth, 0.0F);
        config.guidelinesRowsCount = attributes.getInteger(R.styleable.WMCImageView_overlayGuidelinesRowsCount, 0);
        config.guidelinesColumnsCount = attributes.getInteger(R.styleable.WMCImageView_overlayGuidelinesColumnsCount, 0);
        config.touchEnabled = attributes.getBoolean(R.styleable.WMCImageView_overlayTouchEnabled, false);
        config.movementsEnabled = attributes.getBoolean(R.styleable.WMCImageView_overlayMovementsEnabled, false);

        // Shape 0 uses OverlayClipRenderer and 1 uses CircleOverlayDrawer; any other value,
        // including the -1 default, is reported and falls back to OverlayClipRenderer.
        int overlayShape = attributes.getInteger(R.styleable.WMCImageView_overlayShape, -1);
        config.shape = overlayShape;
        CropOverlayView overlay = cropOverlayView;
        overlay.cropConfig = config;
        if (overlayShape == 0) {
            overlay.overlayDrawer = new OverlayClipRenderer(config, overlay);
        } else if (overlayShape == 1) {
            overlay.overlayDrawer = new CircleOverlayDrawer(config, overlay);
        } else {
            SharedHolder.instance.logRuntimeException(new IllegalArgumentException(
                    "initOverlayDrawer: Invalid overlay shape = " + overlayShape));
            overlay.overlayDrawer = new OverlayClipRenderer(overlay.cropConfig, overlay);
        }

        // Limit image view configuration
        int topLimitViewId, bottomLimitViewId;
        // -1 means no limit view for that edge.
        topLimitViewId = attributes.getResourceId(R.styleable.WMCImageView_inCropImageTopLimitView, -1);
        bottomLimitViewId = attributes.getResourceId(R.styleable.WMCImageView_inCropImageBottomLimitView, -1);

        final boolean hasTopView = topLimitViewId != -1;
        final boolean hasBottomView = bottomLimitViewId != -1;

        if (hasTopView || hasBottomView) {
            // Posted so that it runs on the UI thread after construction finishes.
            post(new LimitViewsRunnable(this, hasTopView, topLimitViewId,
                    hasBottomView, bottomLimitViewId));
        } else {
            SharedHolder.instance.logDebug(logTag, "setLimitViews", "No limit views defined");
        }
    }

    @UiThread
    public void setImage(@NonNull String imagePath,
                         final @Nullable ImageLoadCallback callback) {
        // Refreshing is shown only when there are transformations to apply.
        pendingImageLoad = true;
        listener.setRefreshing(!transformations.isEmpty());
        loadImage(imagePath, new ImageSetCallback(this, callback, 0));
    }

    @UiThread
    public void setImageFilter(@NonNull GpuFilterTransformation filterTransformation,
                               boolean forceReload) {
        // An equal filter already in the list is replaced, so filters do not stack.
        addTransformation(filterTransformation);
        if (forceReload) {
            setImage(imagePath);
        }
    }

    private void setGestureDetector(final int gesturesDetector) {
        // When Bits.intersects reports the flag against 0, the view is made non-clickable and
        // gestureHelper is not created.
        if (Bits.intersects(gesturesDetector, 0L)) {
            setClickable(false);
            return;
        }

        gestureHelper = new GestureHandler(this);
        Context context = getContext();

        // Each flag enables one of the gesture detectors
        if (Bits.intersects(gesturesDetector, 1L)) {
            // Flag 1 adds a scroll GestureDetector with double-tap handling turned off.
            gestureHelper.gestureDetector = new GestureDetector(context, new ScrollGestureListener(gestureHelper));
            gestureHelper.gestureDetector.setOnDoubleTapListener(null);
        }

        if (Bits.intersects(gesturesDetector, 2L)) {
            // Flag 2 adds a TouchListenerHolder driven by a ScaleGestureListener.
            gestureHelper.touchListener = new TouchListenerHolder(context, new ScaleGestureListener(gestureHelper));
        }
        if (Bits.intersects(gesturesDetector, 4L)) {
            // Flag 4 adds a ScaleGestureDetector; quick scale, the double-tap-and-drag zoom, is
            // turned off.
            gestureHelper.scaleDetector = new ScaleGestureDetector(context, new ImageZoomScaleListener(gestureHelper));
            gestureHelper.scaleDetector.setQuickScaleEnabled(false);
        }
    }

    public final void updateScaleSnapTarget() {
        // Requires scaleSnapTool to be non-null; both callers check this.
        scaleSnapTool.setScaleSnapTargetValue(getImageInfo().scale);
        SharedHolder.instance.logDebug(logTag, "setScaleSnapTargetValue",
                "mScaleSnapTool=" + scaleSnapTool.toString());
    }

    @UiThread
    public void reloadImage(boolean notify) {
        // Removes transformations matching type 2 and reloads the current path only when notify is
        // true.
        clearTransformations(2);
        if (notify) {
            setImage(imagePath);
        }
    }

    @UiThread
    public void setCropViewAspectRatio(int typeRatio) {
        AspectRatio ratio;
        CropImageView crop = cropImageView;
        switch (typeRatio) {
            case 0: {
                // Cases 0 and 1 build the ratio from the image info's translateX and translateY;
                // they differ only in the last flag, false or true.
                ImageTransformState imageInfo = crop.getImageInfo();
                ratio = new AspectRatio(imageInfo.translateX, imageInfo.translateY, false);
                break;
            }
            case 1: {
                ImageTransformState imageInfo = crop.getImageInfo();
                ratio = new AspectRatio(imageInfo.translateX, imageInfo.translateY, true);
                break;
            }
            case 2: {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // Case 2 uses the display's pixel width and height.
                CompatUtils.getDisplay(crop.getContext()).getMetrics(displayMetrics);
                ratio = new AspectRatio(displayMetrics.widthPixels, displayMetrics.heightPixels);
                break;
            }
            case 3:
                ratio = new AspectRatio(1.0F, 1.0F, true);
                break;
            case 4:
                ratio = new AspectRatio(2.0F, 3.0F);
                break;
            case 5:
                ratio = new AspectRatio(3.0F, 4.0F);
                break;
            case 6:
                ratio = new AspectRatio(9.0F, 16.0F);
                break;
            case 7:
                ratio = new AspectRatio(3.0F, 2.0F);
                break;
            case 8:
                ratio = new AspectRatio(4.0F, 3.0F);
                break;
            case 9:
                ratio = new AspectRatio(16.0F, 9.0F);
                break;
            default:
                SharedHolder.instance.logRuntimeException(new IllegalArgumentException(
                        "getAspectRatioFromType: Invalid aspect ratio type= " + typeRatio)
                );
                // An unknown type is reported and falls back to the same ratio as case 3.
                ratio = new AspectRatio(1.0F, 1.0F, true);
                break;
        }
        setCropViewAspectRatio(ratio);
    }

    /**
     * Every call, even with the same value, moves the current state into previousCropState.
     */
    public void setCropState(final int cropState) {
        SharedHolder.instance.logDebug(logTag, "setCropState",
                "previousState=" + this.cropState + ", currentState=" + cropState);

        // Every change records the state being left, so a cancel returns to the state before
        // cropping began. For example: 0 → start (1, previous 0) → apply (2, previous 1) → start
        // (1, previous 2) → cancel → 2, and previous becomes 1.
        previousCropState = this.cropState;

        this.cropState = cropState;
    }

    @Nullable
    private RectF getCurrentCropRectF() {
        // Returns the crop rect of the first CropTransformation in sorted order, or null when
        // there is none.
        for (StringKey transformation : transformations.transformations) {
            if (transformation instanceof CropTransformation) {
                return ((CropTransformation) transformation).cropRect;
            }
        }
        return null;
    }

    /**
     * Sets image state
     * @param state Image state
     */
    private void setImageState(int state) {
        // Repeated states are ignored, so the listener hears only real changes; when the state
        // does change, the listener must be set.
        if (state == imageState) {
            return;
        }

        SharedHolder.instance.logDebug(logTag, "setImageState", "State=" + state);

        imageState = state;
        listener.updateProgress(state);
    }
}
