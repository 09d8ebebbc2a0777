/*
 * Fragment for composing a selfie sticker from a face layer, a sticker layer and an optional text
 * caption. onCreateView inflates the binding. onActivityCreated opens a disk-backed image cache
 * and rebuilds the edit state from the saved bundle or the launching intent. It then builds both
 * layers and the text controller, sets up the toolbar and starts initCanvas once the content
 * container has a size. initCanvas sizes the views, wires touch handling, orders the views and
 * launches the background tasks. The "next" menu item renders the container to a bitmap, stores it
 * as a file and returns its path as the activity result. The remaining lifecycle methods keep the
 * caption edit alive across stops and release the cache and GPU surface.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;
import com.calmetra.wmc.imagelibrary.components.ImageSize;
import com.calmetra.wmc.imagelibrary.gpuimage.GpuImage;
import com.calmetra.wmc.uicomponents.font.FontEditText;

import java.io.File;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.sketch.components.SketchStickerLayer;
import sg.caltevia.tpg4gvoice.storage.StorageManager;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

public final class SelfieStickerFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {

    /**
     * Sentinel compared against the container width and height to detect that layout has not yet
     * happened.
     */
    public static final int NONE = 0;

    /**
     * Opened in onActivityCreated, then closed and set to null in onDestroyView, so it is only
     * usable between those two calls.
     */
    public ImageCache fileCache;
    public SketchStickerLayer faceLayer;
    public SketchStickerLayer stickerLayer;
    public ImageView faceImageView;

    public MediaPreviewBinding binding;
    /**
     * Parcelable edit state shared by both layers, the text controller and the tasks. It is saved
     * and restored under the key "controller".
     */
    public ImageEditState controller;
    public ImageSize imageSize;
    public StickerTouchListener touchListener;
    public TextLayerController textController;

    /**
     * False on a fresh start and restored from the bundle otherwise. It is passed unchanged to
     * SelfieStickerTask.
     */
    public boolean photoLoaded;
    public SelfieSticker selfieSticker;
    public RectF facePoints;

    public SelfieStickerFragment() {
        this.logTag = "SelfieStickerFragment";
    }

    /**
     * Runs DeleteFilesRunnable through ThreadManager rather than inline. It is called from
     * hasContent and after a successful save.
     */
    public final void deleteFiles() {
        WmcTask task = new WmcTask.Builder(logTag + ".deleteFiles")
                .setRunnable(DeleteFilesRunnable.INSTANCE)
                .build();
        ThreadManager.execute2(task);
    }

    /**
     * Requires the container to be laid out with a nonzero size and onActivityCreated to have set
     * controller, imageSize, both layers and the text controller.
     */
    @UiThread
    public final void initCanvas() {
        // Shows a non-cancelable progress dialog before the canvas work starts.
        WmcDialog.DialogBuilders.Builder wmcDialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.SKETCH_PROCESSING_IMAGE");
        wmcDialog.cancelable = false;
        wmcDialog.setBottomViewType(new ProgressTextBuilder().setTextRes(R.string.sketch_processing));
        WmcDialogHelper.showDialog(this, wmcDialog.build());

        // Fits imageSize into a 1024 box. For the fixed 768x1024 size, scale = min(1.333, 1.0) =
        // 1.0, so the image band is as tall as the container is wide.
        float scale = Math.min(1024f / (float) (imageSize.width), 1024f / (float) (imageSize.height));
        int w = binding.contentContainer.getWidth();
        int h = (int) (binding.contentContainer.getWidth() * scale);
        // With a 1080x1920 container, layerSnapshot is 1080x1080, layer is 1080x1920, and
        // layerBounds holds the offsets (0, 420). (1920 - 1080) / 2 = 420 centers the band
        // vertically.
        controller.layerSnapshot = new ImageSize(w, h);
        controller.layer = new ImageSize(w, binding.contentContainer.getHeight());
        controller.layerBounds = new ImageSize((binding.contentContainer.getWidth() - w) / 2, (int) (binding.contentContainer.getHeight() - binding.contentContainer.getWidth() * scale) / 2);
        // Top-left corner of the image band in parent coordinates: the container origin plus the
        // layerBounds offsets.
        controller.touchPoint = new PointF(binding.contentContainer.getLeft() + controller.layerBounds.width, binding.contentContainer.getTop() + controller.layerBounds.height);

        ViewGroup.LayoutParams gpuParams = binding.gpuImage.getLayoutParams();
        gpuParams.height = h;
        gpuParams.width = w;

        // The GPU view and the separator share one LayoutParams object, so both get the same w x h
        // size.
        binding.gpuImage.setLayoutParams(gpuParams);
        binding.separator.setLayoutParams(gpuParams);

        int resId = AttributeManager.INSTANCE.getResourceId(R.attr.settings_bg_primary);
        int backgroundColor = ContextCompat.getColor(requireContext(), resId);

        // create an empty background
        WmcTask.Builder backgroundTask = new WmcTask.Builder(logTag + "createEmptyBackground");
        // The background color comes from the theme attribute settings_bg_primary, and the task
        // runs with priority 6.
        backgroundTask.setRunnable(new ActivityTask(this, backgroundColor));
        backgroundTask.priority = 6;
        ThreadManager.execute2(backgroundTask.build());

        faceLayer.resetGestureDetectors();
        stickerLayer.resetGestureDetectors();
        // The sticker layer's area is the whole container, not just the image band.
        stickerLayer.setAreaSize(binding.contentContainer.getWidth(), binding.contentContainer.getHeight());

        touchListener = new StickerTouchListener(controller, faceLayer, stickerLayer);
        // The separator receives touches and forwards them through the listener to both layers.
        binding.separator.setOnTouchListener(touchListener);
        LinearLayout footer = binding.footerContainer;
        // clipRegion is set to the footer's bounds only when the binding has a footer; otherwise
        // it is left unchanged.
        if (footer != null) {
            controller.clipRegion = new Region(new Rect(footer.getLeft(), footer.getTop(), footer.getRight(), footer.getBottom()));
        }

        ImageOptionAdapter imageAdapter = new ImageOptionAdapter(requireActivity());
        // The text toolbar is set up only when the adapter has options; otherwise it is hidden.
        // itemCount is recorded in both cases.
        if (!imageAdapter.isEmpty()) {
            textController.init(imageAdapter, binding.rootContainer, touchListener, fileCache);
            textController.views.add(binding.toolbarBinding.getRoot());
            textController.setupToolbar(binding.toolbarBinding.getRoot(), 0);
        } else {
            binding.toolbarBinding.getRoot().setVisibility(View.GONE);
        }

        controller.itemCount = imageAdapter.getItemCount();

        binding.contentContainer.addView(stickerLayer);
        binding.contentContainer.addView(faceLayer);
        binding.contentContainer.addView(faceImageView);

        // Left margin matches the GPU view's left edge. The top margin is half the difference
        // between the GPU view's current height and the snapshot height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = binding.gpuImage.getLeft();
        layoutParams.topMargin = (binding.gpuImage.getHeight() - controller.layerSnapshot.height) / 2;
        stickerLayer.setLayoutParams(layoutParams);
        faceLayer.setLayoutParams(binding.gpuImage.getLayoutParams());
        faceImageView.setLayoutParams(binding.gpuImage.getLayoutParams());

        // Each bringToFront moves a view to the top of its parent, so views brought later end
        // above earlier ones within the same parent. The separator is raised last.
        binding.preview.bringToFront();
        faceLayer.bringToFront();
        binding.thumbnail.bringToFront();
        stickerLayer.bringToFront();
        faceImageView.bringToFront();
        binding.separator.bringToFront();

        // hasBorder is true only while the two tasks below are built and launched, and is reset
        // right after.
        controller.hasBorder = true;

        new SelfieStickerTask(requireActivity(), controller, selfieSticker, facePoints, stickerLayer, faceLayer, fileCache, binding.preview, binding.gpuImage, binding.thumbnail, photoLoaded, new PageChangeListener(this))
                .execute();

        BitmapLoadTask2 loadTask = new BitmapLoadTask2(this, controller, binding.gpuImage, null);
        UiLog.debug("BitmapTaskLoad", "startNewTask", "running: " + BitmapLoadTask2.running + "| next task is null:" + (BitmapLoadTask2.nextTask == null));
        // queue the task while another one is still running
        if (BitmapLoadTask2.running) {
            BitmapLoadTask2.nextTask = loadTask;
        } else {
            loadTask.execute();
        }

        controller.hasBorder = false;
    }

    @Override
    public boolean hasContent() {
        deleteFiles();
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cache lives in a "SelfieStickerCache" folder under the storage manager's default
        // path. The disk cache is initialized before any layer uses it.
        String cacheDir = new File(((StoragePathProvider) StorageManager.getInstance()).getDefaultPath(), "SelfieStickerCache").getAbsolutePath();
        fileCache = ImageCache.getInstance(getFragmentManager(), new ImageCache.ImageCacheParams(cacheDir));
        fileCache.initDiskCache();

        // The restore branch reads the same four keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            controller = savedInstanceState.getParcelable("controller");
            selfieSticker = savedInstanceState.getParcelable("extra_sketch_selfie_sticker");
            facePoints = savedInstanceState.getParcelable("extra_sketch_selfie_face");
            photoLoaded = savedInstanceState.getBoolean("extra_sketch_selfie_photo_loaded");
        } else {
            // A fresh state starts with black as both the option color and the color mode.
            controller = new ImageEditState();
            controller.imageProcessor = new DrawLayers();
            controller.imageOptions = StyledItemFactory.create();
            controller.imageOptions.color = Color.BLACK;
            controller.colorMode = Color.BLACK;

            // get selfie sticker data
            Intent stickerIntent = requireActivity().getIntent();
            controller.sourcePath = stickerIntent.getStringExtra("path");
            // The sticker is nested inside a wrapper Bundle. If the wrapper or the inner key is
            // missing, selfieSticker stays null. facePoints is likewise left null when its extra
            // is absent.
            if (stickerIntent.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_STICKER_WRAPPER")) {
                Bundle bundle = stickerIntent.getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_STICKER_WRAPPER");
                if (bundle != null && bundle.containsKey("sg.caltevia.tpg4gvoice.intent.extra.FILE_STICKER")) {
                    selfieSticker = bundle.getParcelable("sg.caltevia.tpg4gvoice.intent.extra.FILE_STICKER");
                }
            }
            if (stickerIntent.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.FACE_POINTS")) {
                facePoints = stickerIntent.getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.FACE_POINTS");
            }

            photoLoaded = false;
        }

        faceImageView = new ImageView(getActivity());
        faceImageView.setAdjustViewBounds(true);
        // Fixed source size; initCanvas derives its scale from it.
        imageSize = new ImageSize(768, 1024);

        // Both layers share the controller and the cache and differ by their "sketch" or "face"
        // name. Only the face layer gets the face ImageView.
        stickerLayer = new SketchStickerLayer(getActivity(), controller, fileCache, "sketch", false);
        stickerLayer.setSelfieStickerMode(true);
        faceLayer = new SketchStickerLayer(getActivity(), controller, fileCache, "face", faceImageView, false);
        faceLayer.setSelfieStickerMode(true);
        textController = new TextLayerController(getActivity(), controller, stickerLayer, faceLayer);
        textController.selfieStickerMode = true;
        // Renders the sticker layer through a hardware layer.
        stickerLayer.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // setup toolbar
        binding.headerBinding.toolbar.setTitle(R.string.options_selfie_sticker);
        CustomToolbar toolbar = binding.headerBinding.toolbar;
        ClickDispatcher5 navigationListener = new ClickDispatcher5(this);
        toolbar.setBackActionIcon(0);
        toolbar.setNavigationOnClickListener(navigationListener);
        binding.headerBinding.toolbar.inflateMenu(R.menu.media_edit_toolbar_menu);
        binding.headerBinding.toolbar.setOnMenuItemClickListener(this);

        binding.gpuImage.setColorGPU(ContextCompat.getColor(binding.gpuImage.getContext(),
                AttributeManager.INSTANCE.getResourceId(R.attr.settings_bg_primary)));

        binding.toolbarBinding.getRoot().setBackgroundColor(ContextCompat.getColor(requireContext(), AttributeManager.INSTANCE.getResourceId(R.attr.settings_bg_highlight)));

        // Before layout the width or height is still 0, so canvas setup is deferred to a global
        // layout listener instead of being run immediately.
        if (binding.contentContainer.getWidth() == NONE || binding.contentContainer.getHeight() == NONE) {
            binding.contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutWaiter(this));
        } else {
            initCanvas();
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container; the fragment manager
        // attaches the returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.mediapreview, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // When state has been saved, only the memory cache is cleared; otherwise the whole cache
        // is cleared.
        if (isStateSaved()) {
            fileCache.clearMemoryCache();
        } else {
            fileCache.clearCache();
        }

        // Flush comes before close so pending writes are kept. The field is then nulled, so later
        // access needs a new onActivityCreated.
        fileCache.flush();
        fileCache.close();
        fileCache = null;

        // Releases the drawing surface, clears the renderer's image, drops the bitmap reference
        // and requests one more render.
        if (binding.gpuImage != null) {
            binding.gpuImage.getHolder().getSurface().release();
            GpuImage imageController = binding.gpuImage.imageController;
            imageController.renderer.clearImage();
            imageController.bitmap = null;
            imageController.requestRender();
        }

        // The superclass is called last, after the cache and GPU view are released.
        super.onDestroyView();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Clicks arriving after the fragment is no longer alive are dropped and reported as
        // unhandled.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }

        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.menu_next) {
            // An open caption edit is finished first, so the text becomes part of the container
            // before it is drawn.
            if (controller.flipped) {
                textController.finishEditing(binding.rootContainer);
            }

            // Highlights are cleared before the container is drawn below.
            stickerLayer.clearHighlighted();
            faceLayer.clearHighlighted();

            controller.setConfirmEnabled(getActivity(), false);

            ImageSize snapshotSize = controller.layerSnapshot;
            // For a 1080x1080 snapshot, ARGB_8888 uses 4 bytes per pixel: 1080 * 1080 * 4 =
            // 4,665,600 bytes.
            Bitmap bitmap = Bitmap.createBitmap(snapshotSize.width, snapshotSize.height, Bitmap.Config.ARGB_8888);

            if (bitmap == null) {
                Snackbar.make(getView(), R.string.error_saving_image, Snackbar.LENGTH_SHORT).show();

                UiLog.error(logTag, "onMenuItemClick", "Error Saving Image");
                return true;
            }

            Canvas canvas = new Canvas(bitmap);

            // draw background
            if (binding.contentContainer.getBackground() == null) {
                canvas.drawColor(Color.WHITE);
            } else {
                binding.contentContainer.getBackground().draw(canvas);
            }

            canvas.save();
            // Shifts the drawing up by half the vertical gap. With a 1920-tall container and a
            // 1080 snapshot, it moves by -420, so the band from y=420 to y=1500 lands on 0..1080.
            // save and restore bracket the shift.
            canvas.translate(0, -(binding.contentContainer.getHeight() - controller.layerSnapshot.height) / 2.0f);

            binding.contentContainer.draw(canvas);
            canvas.restore();

            String name = BitmapUtils.createTimestampFileName(1);
            // An empty timestamp name falls back to a generated name ending in ".tmp". The MIME
            // type is parsed from whichever name is used.
            if (TextUtils.isEmpty(name)) {
                name = TempNameFactory.create(new StringBuilder(), ".tmp");
            }
            MimeType mimeType = MediaTypes.parseMimeType(name);

            FileInfo fileInfo = new FileInfo(name, mimeType, 5, 0, false, true, null);
            String id2 = ((FileManagerImpl) ChatbotProviderHolder.getInstance()).obtainFile(fileInfo);
            // An empty id means no file was obtained. The method returns without storing the
            // bitmap or finishing the activity.
            if (id2.isEmpty()) {
                UiLog.warn(logTag, "onMenuItemClick", "Failed to obtain file. fileInfo=" + fileInfo);
                return true;
            }

            // store file
            BitmapUtils.storeBitmapToFile(bitmap, id2, 0, 100);

            // delete temp files
            deleteFiles();

            // finish activity
            Intent resultIntent = new Intent();
            resultIntent.setAction("sg.caltevia.tpg4gvoice.intent.action.ACTION_SEND_FILE_FROM_SELFIE_STICKER");
            resultIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_ORIGINAL_SELFIE_STICKER", selfieSticker);
            resultIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_PATH", ((FileManagerImpl) ChatbotProviderHolder.getInstance()).getFile(id2).getPath());

            Activity activity = requireActivity();
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();

            return true;
        }

        // Any item other than menu_next is left unhandled.
        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys must match the ones read in onActivityCreated, or the state will not be
        // restored.
        outState.putParcelable("controller", controller);
        outState.putParcelable("extra_sketch_selfie_sticker", selfieSticker);
        outState.putParcelable("extra_sketch_selfie_face", facePoints);
        outState.putBoolean("extra_sketch_selfie_photo_loaded", photoLoaded);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only acts when a caption edit was in progress and the view still exists.
        if (!controller.flipped || getView() == null) {
            return;
        }

        // If the view with the saved toolbarId is found, it regains focus and ActionRunnable3 runs
        // on it after 500 ms. Otherwise a new edit field is built.
        View v = getView().findViewById(controller.toolbarId);
        if (v != null) {
            v.requestFocus();

            v.postDelayed(new ActionRunnable3(v), 500L);
        } else {
            final FontEditText textInput = textController.createEditText();
            int displayMode = controller.displayMode;
            // Display mode 0 removes the background. Any other mode is used as an index into the
            // typed array from media_edit_text_bg, which is then recycled.
            if (displayMode == 0) {
                textInput.setBackgroundResource(0);
            } else {
                TypedArray drawables = getResources().obtainTypedArray(AttributeManager.INSTANCE.getResourceId(R.attr.media_edit_text_bg));
                textInput.setBackgroundResource(drawables.getResourceId(displayMode, 0));
                drawables.recycle();
            }

            textInput.setText(controller.caption);
            // Puts the cursor at the end: a caption "Hi" gives selection (2, 2).
            int length = controller.caption.length();
            textInput.setSelection(length, length);

            controller.flipped = true;
            textController.imageCache = fileCache;
            textController.editText = textInput;
            binding.rootContainer.addView(textInput);
            textInput.requestFocus();
            textInput.postDelayed(new DispatchRunnable6(textInput), 500L);
            // While the caption is being edited, the separator's touch listener is replaced by
            // ImageRemoveTouchListener.
            this.binding.separator.setOnTouchListener(new ImageRemoveTouchListener(this, textInput, displayMode));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Saves the current caption text, or null when there is no edit field, so onStart can
        // rebuild the field. The keyboard is then hidden.
        if (controller.flipped) {
            AppCompatEditText textInput = textController.editText;
            controller.caption = textInput != null ? textInput.getText().toString() : null;
            SoftKeyboardUtils.hideKeyboard(textController.editText);
        }
    }
}
