/*
 * Runs an image editor screen: an image view with a sticker layer and a draw area laid over it,
 * and a tab bar where each tab opens its own toolbox (drawing, crop, filters, frames, stickers,
 * tools, background). All edit state lives in one parcelable ImageEditState, which
 * onActivityCreated either restores from the saved bundle or builds from the fragment arguments
 * before calling initViews. initViews fills the adapters from asset JSON and theme arrays, hides
 * tabs whose content is empty and wires every listener. onResume attaches the photo-save listener,
 * the handler and the overlay callbacks, and onPause detaches them. Camera and gallery results
 * come back through onActivityResult and are passed on to FileTransferUtils.sendUris.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.calmetra.wmc.imagelibrary.components.DrawArea;
import com.calmetra.wmc.imagelibrary.transformations.ui.WMCImageView;
import com.calmetra.wmc.imagelibrary.transformations.ui.WMCLayerImageView;
import com.calmetra.wmc.uicomponents.font.FontEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.quickshare.components.QuickShareItem;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoSaveManager;
import sg.caltevia.tpg4gvoice.media.camera.CameraRecorderActivity;
import sg.caltevia.tpg4gvoice.sketch.SketchParser;
import sg.caltevia.tpg4gvoice.sketch.components.SketchStickerLayer;
import sg.caltevia.tpg4gvoice.storage.StorageManager;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

/**
 * The Sketch fragment, lets the user draw over a photo and apply filters, crops, frames and stickers to it.
 */
public final class SketchFragment extends BaseFragment implements ActionConfirmListener, ConnectionCallbacks, PhotoSaveCallback, ViewStateCallback, IStickerLayerComponentsCallback {

    /**
     * Created in onResume, and only when storage permission is granted. onPause drops its pending
     * callbacks and sets it back to null, so code that posts to it expects the fragment to be
     * resumed.
     */
    public Handler handler;

    /**
     * Filter index used when the arguments carry no "filter" entry.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Read from a theme attribute in onActivityCreated; refreshPreviewColor shows this image in
     * the background picker when the controller has no selection.
     */
    @IdRes
    public int defaultImageRes;

    /**
     * Holds a tab view id, not a position. It is saved and restored with the instance state, and
     * initViews uses it to set sticker-layer touch and tab-bar visibility.
     */
    public int selectedTab = R.id.sketch_stickers_tab;

    /**
     * Loaded from an integer resource in initViews; onActivityCreated multiplies the brush size by
     * it.
     */
    public int scaleFactor;
    /**
     * Flipped by toggleToolbox each time a toolbox opens or closes. While the crop tab is the
     * selected tab, a true value makes initViews hide the tab bar.
     */
    public boolean tabExpanded;

    // Image cache shared with the sticker layer
    public ImageCache imageManager;

    /**
     * Inflated in onCreateView. Every method here reaches the views through it, so none of them
     * may run before the view is created.
     */
    public QuickShareColorBinding binding;

    // Adapters
    public ImageItemAdapter cropAdapter;
    /**
     * Each adapter is built in initViews. isTabAvailable treats a tab as available only when its
     * adapter is not empty, so an empty list hides that tab.
     */
    public CategoryListAdapter stickerAdapter;
    public PhotoFilterAdapter filterAdapter;
    public ImageAdapter frameAdapter;
    /**
     * Built from the theme's brush icon arrays. Its emptiness decides whether the
     * sketch_stickers_tab is shown.
     */
    public ParticipantThumbnailAdapter colorAdapter;
    public ImageOptionAdapter toolAdapter;

    /**
     * Holds the whole edit state (draw area, image options, selected crop, filter and frame
     * indices, caption). It is written to the bundle under "controller" and read back on
     * recreation.
     */
    public ImageEditState sketchController;
    /**
     * Created in initViews once the sticker layer exists. Its toolboxViews list is what
     * toggleToolbox hides when another toolbox opens.
     */
    public ToolboxController toolboxController;

    // Unique Id of the sticker layer
    @IdRes
    public int stickerLayerId = View.generateViewId();

    /**
     * Built in initViews and inserted into the image view's overlay container together with the
     * draw area.
     */
    public SketchStickerLayer stickerLayer;

    /**
     * onPhotoSaved compares incoming save ids with this value. It is kept across recreation under
     * "SAVED_STATE_SKETCH_FILE_ID".
     */
    public String fileId;

    /**
     * logTag is the tag passed to every UiLog and LogUtils call in this class.
     */
    public SketchFragment() {
        logTag = "SketchFragment";
    }

    @Override
    public void onDisconnected() {
        // Posts the same runnable that initViews posts, but with argument 1 and a 400 ms delay.
        // This dereferences handler, so it relies on onResume having run.
        handler.postDelayed(new ColorPickerSetupRunnable(this, 1), 400L);
    }

    /**
     * Dismisses the loading dialog shown by showLoadingDialog, then reapplies the crop aspect
     * ratio, but only when the image view reports crop state 0 and the crop tab is available.
     */
    @Override
    public void setBusy(final boolean isValidImage) {

        UiLog.debug(logTag, "onImageChanged", "isValidImage=" + isValidImage);

        // The tag matches the one showLoadingDialog builds its dialog with, so this closes that
        // spinner.
        WmcDialogHelper.dismissDialogs(this, "sg.caltevia.tpg4gvoice.SKETCH_LOADING_IMAGE");

        if (binding.imageView.getCropState() != 0) {
            return;
        }

        // updateCropAspectRatio indexes cropAdapter.items, and this check keeps that list
        // non-empty when it runs.
        if (!isTabAvailable(R.id.sketch_crop_tab)) {
            return;
        }

        updateCropAspectRatio();
    }

    /**
     * Handles only saves whose id matches fileId and then hands the saved path to the UI thread.
     * Any other id returns false without touching the views.
     */
    @Override
    public boolean onPhotoSaved(@NonNull final String fileId, @NonNull final String path) {

        if (!fileId.equals(this.fileId)) {
            return false;
        }

        runOnUiThread(new TaskRunnable2(this, path));
        return true;
    }

    @Override
    public boolean dispatchDialogAction(@NonNull final String action, @NonNull final String refId, @NonNull final BundleParcel normal) {

        // Any case that does not return true breaks out to the superclass handler at the end.
        switch (action) {

            case "sg.caltevia.tpg4gvoice.CHAT_FILE_DOWNLOADING_IN_PROGRESS":
            case "sg.caltevia.tpg4gvoice.CHAT_DOWNLOAD_FILE_CONFIRMATION": {

                // Download dialogs go to FileOperationHelper. If it does not consume the result,
                // the action still reaches the superclass.
                if (FileOperationHelper.processDialogResult(action, refId, normal)) {
                    return true;
                }

                break;
            }

            case "sg.caltevia.tpg4gvoice.SKETCH_CLEAR_ALL_CHANGES": {

                // Only the positive button clears. It empties the drawing layer and the processor
                // items and disables the clear button, which onEvent enables again after the next
                // stroke.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(refId)) {

                        sketchController.hasAlpha = false;

                        sketchController.drawArea.clearLayer();
                        sketchController.imageProcessor.items.clear();

                        binding.drawToolbox.clearButton.setEnabled(false);
                        return true;
                }

                break;
            }

            case "sg.caltevia.tpg4gvoice.SKETCH_SELECT_BACKGROUND": {

                if ("sg.caltevia.tpg4gvoice.CHOOSE_FROM_GALLERY".equals(refId)) {

                    // The background picker is hidden before the gallery opens. Request code 25 is
                    // the one onActivityResult maps to the gallery branch.
                    toolboxController.setViewVisibility(binding.backgroundColorPicker, View.GONE);

                    if (CompatUtils.isFragmentAlive(this)) {
                        startActivityForResult(SharedHelperHolder.getHelper().createShareActionIntent("SKETCH"), 25);
                    }

                    return true;
                }

                else if ("sg.caltevia.tpg4gvoice.TAKE_A_PHOTO".equals(refId)) {

                    // Without camera permission, the request (code 58) runs openCamera once it is
                    // granted, and the picker is left as it is. With permission, the picker is
                    // hidden and the camera opens at once.
                    final boolean hasPermission = PermissionUtils.hasPermissions(Manifest.permission.CAMERA);

                    if (!hasPermission) {

                        PermissionUtils.requestPermissionsWithAction(58, getActivity(), this::openCamera, Manifest.permission.CAMERA);

                    } else {

                        toolboxController.setViewVisibility(binding.backgroundColorPicker, View.GONE);
                        openCamera();
                    }

                    return true;
                }

                else if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS".equals(refId)) {

                    // Dismissing the dialog puts the picker preview back to the current colour or
                    // the default image.
                    refreshPreviewColor();
                    return true;
                }

                break;
            }

            default:
                break;
        }

        return super.dispatchDialogAction(action, refId, normal);
    }

    @Override
    public void updateProgress(final int progress) {

        // Toolbar actions can be clicked only while progress is exactly 0.
        binding.toolbar.getRoot().setActionsClickEnabled(progress == 0);
    }

    // Parameter: the position of the filter
    public final void selectFilter(int idx, boolean updateImage) {

        // The index is stored in the controller so the selection survives recreation. The old row
        // is refreshed through selectedPosition before that field is overwritten; reversing the
        // order would leave the old row drawn as selected.
        sketchController.selectedIndex = idx;

        // Update selection status
        filterAdapter.safeNotifyItemChanged(filterAdapter.selectedPosition);
        filterAdapter.safeNotifyItemChanged(idx);

        filterAdapter.selectedPosition = idx;

        TitleIconPair filter = filterAdapter.getFilter(idx);

        // When the factory gives no GPU filter for the entry's text resource, the code clears
        // transformations of type 2. With updateImage true it also reloads the image from its
        // current path.
        GpuFilterTransformation transformation = FilterFactory.createGpuFilter(getContext(), filter.textResId);

        if (transformation != null) {
            binding.imageView.setImageFilter(transformation);
        } else {

            WMCImageView imageView = binding.imageView;

            imageView.clearTransformations(2);

            if (updateImage) {
                imageView.setImage(imageView.imagePath);
            }

        }

    }

    /**
     * Ends an active crop through onCropStopped(true); otherwise it only logs a warning. In both
     * cases the crop selection goes back to savedIndex.
     */
    public final void stopCrop() {

        final WMCLayerImageView imageView = binding.imageView;

        if (imageView.isCropping())
            imageView.onCropStopped(true);
        else

            SharedHolder.instance.logWarning(imageView.logTag, "stopCrop", "App is not cropping!");

        // Crop mode falls back to the one saved when the crop began (savedIndex). The old and new
        // adapter rows are refreshed before the aspect ratio is reapplied.
        sketchController.cropMode = sketchController.savedIndex;

        // The previous row is refreshed first, through the old selectedPosition, and then the
        // restored row. Only after that is selectedPosition updated.
        cropAdapter.safeNotifyItemChanged(cropAdapter.selectedPosition);
        cropAdapter.safeNotifyItemChanged(sketchController.cropMode);

        cropAdapter.selectedPosition = sketchController.cropMode;

        updateCropAspectRatio();
    }

    // Parameter: the id of the sketch tab
    @NonNull
    public final View getTabView(int tabId) {

        // Maps a tab view id to the root of the toolbox it opens. Note that sketch_stickers_tab
        // maps to the draw toolbox and sketch_color_tab to the filters toolbox. Any other id
        // throws IllegalArgumentException.
        switch (tabId) {

            case R.id.sketch_background_tab: {
                return binding.backgroundColorPicker;
            }

            case R.id.sketch_stickers_tab: {
                return binding.drawToolbox.getRoot();
            }

            case R.id.sketch_crop_tab: {
                return binding.cropToolbox.getRoot();
            }

            case R.id.sketch_color_tab: {
                return binding.filtersToolbox.getRoot();
            }

            case 2131362254: {
                return binding.framesToolbox.getRoot();
            }

            case R.id.sketch_sticker_tab: {
                return binding.stickersToolbox.getRoot();
            }

            case R.id.sketch_resize_tab: {
                return binding.toolsToolbox.getRoot();
            }

            default:
                throw new IllegalArgumentException("getSelectedSketctabToolBox: Unexpected sketch tab view! Id= " + tabId);

        }


    }

    @Override
    public void onActionConfirmed() {

        // Always runs on the UI thread because confirmation may arrive from another thread.
        runOnUiThread(new ActionRunnable3(this));
    }

    // Parameter: the id of the sketch tab
    public final boolean isTabAvailable(@IdRes int tabId) {

        // Each tab is available only when its backing list is non-empty. The background tab also
        // needs the arguments flag, which defaults to true, and at least one picker colour.
        // getArguments() must be non-null here. Unknown ids are logged and return false.
        switch (tabId) {

            case R.id.sketch_background_tab: {
                return getArguments().getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_HAS_SKETCH_BACKGROUND_TAB", true) && binding.backgroundColorPicker.getColorsCount() > 0;
            }

            case R.id.sketch_stickers_tab: {
                return !colorAdapter.isEmpty();
            }

            case R.id.sketch_crop_tab: {
                return !cropAdapter.isEmpty();
            }

            case R.id.sketch_color_tab: {
                return !filterAdapter.isEmpty();
            }

            case 2131362254: {
                return !frameAdapter.isEmpty();
            }

            case R.id.sketch_sticker_tab: {
                return !stickerAdapter.isEmpty();
            }

            case R.id.sketch_resize_tab: {
                return !toolAdapter.isEmpty();
            }

            default: {

                LogUtils.logWithPrefix("Unexpected sketch tab view! Id= ", tabId, logTag, "isSketchTabAvailable");
                return false;
            }
        }

    }

    /**
     * Reached through onShowCropToolbox. It shows the tab bar, stops touches on the sticker layer,
     * toggles the crop toolbox and shows the send action instead of clear.
     */
    public final void showBackgroundTab() {

        toolboxController.setViewVisibility(binding.tabsLayout, View.VISIBLE);

        stickerLayer.setIsTouchEnabled(false);

        toggleToolbox(R.id.sketch_crop_tab, binding.cropToolbox.getRoot());

        updateMenuVisibility(false);
    }

    public final void updateColorPicker() {

        // padding holds the opacity value (10 to 255), which onActivityCreated derives from the
        // opacity seek bar. The adapter tint is updated before a full refresh so every swatch
        // redraws with the new colour.
        binding.drawToolbox.colorView.setColor(sketchController.imageOptions.color, sketchController.imageOptions.padding);

        colorAdapter.tintColor = sketchController.imageOptions.color;
        colorAdapter.safeNotifyDataSetChanged();
    }

    @UiThread
    public final void hideSketchPanel() {

        // flipped is true while a caption edit text is active, as set in onResume; only then is
        // the text container hidden.
        if (sketchController.flipped) {
            toolboxController.hideView(binding.textContainer);
        }

    }

    /**
     * Runs for each reported path. It enables clearing, cancels every pending handler callback
     * (such as the delayed runnable from onDisconnected) and brings toolbars and tabs back with
     * animation.
     */
    @Override
    public void onEvent(final SerializablePath path) {

        // Update view
        binding.drawToolbox.clearButton.setEnabled(true);

        // Remove any pending callbacks from the queue
        handler.removeCallbacksAndMessages(null);

        // Let's make sure toolbar and tabs are visible
        setToolbarsVisible(true, true);

    }

    // Parameter: the id of the selected tab
    public final void updateTabSelection(int tabIdx) {

        // Compares each tab child's view id with the given id, so exactly the matching tab is
        // selected and every other tab is deselected.
        for (int i = 0; i < binding.tabsLayout.getChildCount(); i = i + 1) {

            View view = binding.tabsLayout.getChildAt(i);

            boolean selected = tabIdx == view.getId();

            view.setSelected(selected);
        }

    }

    @Override
    public void setRefreshing(final boolean bool) {
        // The flag is ignored: every call shows the loading dialog.
        showLoadingDialog();
    }

    public void setSketchColor(@ColorInt final int color) {

        // Marks the controller as having a chosen background, so initViews will no longer replace
        // selectedColor with the theme default. The colour is then shown in the picker and applied
        // to the image view.
        if (!sketchController.hasBorder) {
            sketchController.hasBorder = true;
        }

        sketchController.selectedColor = color;

        binding.backgroundColorPicker.setSelectedColor(color, 255);

        binding.imageView.setColorImage(color);
    }

    public final void updateCropAspectRatio() {

        // Uses the selected crop item's priority field as the aspect ratio. The adapter must be
        // non-empty and selectedPosition within range.
        int position = cropAdapter.selectedPosition;

        binding.imageView.setCropViewAspectRatio(cropAdapter.items.get(position).priority);
    }

    // Parameter: asset name of the frame
    public final void loadFrame(@Nullable String name) {

        // A null or empty name does nothing. A name whose asset cannot be decoded is logged, and
        // the current frame stays.
        if (TextUtils.isEmpty(name)) return;

        Bitmap decoded = BitmapUtils.decodeAsset(requireActivity(), name);

        if (decoded == null) {
            UiLog.debug(logTag, "setFrame", "Unable to get frame bitmap. Name=" + name);
            return;
        }

        binding.imageView.setFrame(decoded);
    }

    @UiThread
    public final void setToolbarsVisible(final boolean isVisible, final boolean shouldAnimate) {

        // Toolbar and tab bar always change visibility together.
        animateViewVisibility(binding.toolbar.getRoot(), isVisible, shouldAnimate);

        animateViewVisibility(binding.tabsLayout, isVisible, shouldAnimate);
    }

    // Parameter: a bool indicating the state of the overlay
    public final void setQuickShareState(boolean hovered) {

        // The overlay shows the hover look while hovered is true and the normal look otherwise.
        QuickShareItem.State quickShareItemState;

        if (hovered) {
            quickShareItemState = QuickShareItem.State.HOVER;
        } else {
            quickShareItemState = QuickShareItem.State.NORMAL;
        }

        binding.quickShareItem.setState(quickShareItemState);
    }

    /**
     * Needs binding and sketchController already set; onActivityCreated calls it after both exist.
     * It builds the overlays, adapters, toolbar and tab wiring in order, since toolboxController
     * needs the sticker layer and the tab loop needs the adapters.
     */
    public final void initViews() {

        // The image view accepts touches only while it is cropping.
        binding.imageView.setImageViewTouchEnable(binding.imageView.isCropping());
        binding.imageView.setListener(this);

        // Set to true before the sticker layer is built with the controller. Right after, it is
        // recomputed from the selected tab.
        sketchController.hasAlpha = true;
        stickerLayer = new SketchStickerLayer(getActivity(), sketchController, imageManager, "sketch");

        // Set-up the sticker layer initial states
        stickerLayer.setId(stickerLayerId);
        // With the crop tab or sketch_stickers_tab selected, the sticker layer ignores touches and
        // hasAlpha is false; with any other tab both are true.
        stickerLayer.setIsTouchEnabled(!(selectedTab == R.id.sketch_crop_tab || selectedTab == R.id.sketch_stickers_tab));

        sketchController.hasAlpha = !(selectedTab == R.id.sketch_crop_tab || selectedTab == R.id.sketch_stickers_tab);

        toolboxController = new ToolboxController(getActivity(), sketchController, stickerLayer);

        // A fresh state has hasBorder false, so the selected colour falls back to a theme colour.
        // A restored state keeps its own colour.
        if (!sketchController.hasBorder) {

            @ColorInt int color = ContextCompat.getColor(getContext(), AttributeManager.INSTANCE.getResourceId(2130971056));

            sketchController.selectedColor = color;
        }

        // Render the sticker layer with a hardware layer
        stickerLayer.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Add the sticker layer and the draw area as overlays of the image
        WMCLayerImageView layerImageView = binding.imageView;
        // Both overlays are inserted at index 0, so the draw area, added second, comes first among
        // the children and the sticker layer draws above it. Each is registered in cropLayerViews
        // and gets the overlay touch events forwarded.
        layerImageView.overlaysContainer.addView(stickerLayer, 0);
        layerImageView.cropLayerViews.add(stickerLayer);
        stickerLayer.setShouldLimitScale(false);
        layerImageView.subscribeOverlayTouchListener((view, event) -> stickerLayer.onTouchEvent(event));

        DrawArea drawArea = sketchController.drawArea;
        layerImageView.overlaysContainer.addView(drawArea, 0);
        layerImageView.cropLayerViews.add(drawArea);
        drawArea.setShouldLimitScale(false);
        layerImageView.subscribeOverlayTouchListener((view, event) -> drawArea.onTouchEvent(event));

        scaleFactor = getResources().getInteger(2131427351);

        // Brush size runs 0 to frameWidth and opacity 0 to 32. Their progress is restored from
        // imageOptions margin and selectedIndex.
        binding.drawToolbox.brushSizeSeekBar.setMax(SketchConstants.frameWidth);
        binding.drawToolbox.opacitySeekBar.setMax(32);

        binding.drawToolbox.brushSizeSeekBar.setProgress(sketchController.imageOptions.margin);
        binding.drawToolbox.opacitySeekBar.setProgress(sketchController.imageOptions.selectedIndex);

        binding.drawToolbox.resetButton.setOnClickListener(new ClickDispatcher4(this));

        // Crop adapter
        List<ResourceTextEntry> cropItems;
        // Crop frames come from asset JSON. A parse error leaves an empty list, which makes
        // isTabAvailable report the crop tab as unavailable.
        try {

            cropItems = SketchParser.parseCropFrames(SketchParser.readJsonFromAssets(SketchConstants.cropFramesInfoPath), SketchConstants.cropDirPath, "crop");

        } catch (JSONException e) {
            UiLog.debug("SketchParser", "getCropFrames", "Error parsing crop frames! Message=" + e.getMessage());

            cropItems = new ArrayList<>(0);
        }

        cropAdapter = new ImageItemAdapter(cropItems);

        // Filter adapter
        filterAdapter = new PhotoFilterAdapter(getActivity());

        // Retrieving the frames array list
        JSONObject framesJson = SketchParser.readJsonFromAssets(SketchConstants.framesInfoPath);
        String framesDir = SketchConstants.framesDirPath;
        ArrayList<StringPair> frames = new ArrayList<>();

        parseFrames:
        if (framesJson != null) {

            Object framesObject;
            try {
                framesObject = framesJson.get("frames");
            } catch (JSONException e) {
                UiLog.warn("SketchParser", "parseFramesJSONFile", "Failed parsing sketches JSON file: " + e.getMessage());
                break parseFrames;
            }

            if (!(framesObject instanceof JSONArray)) {
                UiLog.warn("SketchParser", "parseFramesJSONFile", "Failed parsing sketches JSON file. Object: " + framesObject);
                break parseFrames;
            }

            JSONArray framesArray = (JSONArray) framesObject;

            try {
                for (int i = 0; i < framesArray.length(); i++) {

                    // Each entry needs "file" and "thumbnail" strings, both prefixed with
                    // framesDir and the separator. For example, file "a.png" becomes framesDir +
                    // "/" + "a.png" on Android.
                    JSONObject frame = (JSONObject) framesArray.get(i);

                    String separator = File.separator;
                    String file = framesDir + separator + frame.getString("file");
                    String thumbnail = framesDir + separator + frame.getString("thumbnail");

                    frames.add(new StringPair(file, thumbnail));
                }
            } catch (JSONException e) {
                UiLog.warn("SketchParser", "parseFramesJSONFile", "Failed parsing sketches JSON file: " + e.getMessage());

                // One bad entry discards the whole list, so a partly parsed frame list is never
                // shown; the frames tab is then hidden.
                if (!frames.isEmpty()) {
                    frames.clear();
                }
            }
        }

        frameAdapter = new ImageAdapter(frames);

        // Retrieving the color icons
        Context context = getActivity();
        Resources resources = context.getResources();
        AttributeManager attributeManager = AttributeManager.INSTANCE;

        // The brush icons come from a theme array. An empty array yields an empty list, which
        // hides sketch_stickers_tab.
        TypedArray icons = resources.obtainTypedArray(attributeManager.getResourceId(2130971052));
        int length = icons.length();

        ArrayList<BrushSpec> iconResources;
        if (length == 0) {

            icons.recycle();
            iconResources = new ArrayList<>(0);

        } else {

            iconResources = new ArrayList<>(length);

            // One theme boolean sets the tint flag for every entry.
            boolean tinted = attributeManager.getBoolean(2130971055);

            TypedArray selectedIcons = context.getResources().obtainTypedArray(attributeManager.getResourceId(2130971053));
            int selectedLength = selectedIcons.length();

            for (int i = 0; i < length; i++) {

                int resourceId = icons.getResourceId(i, 0);
                // Selected icons are paired by index. Where the second array is shorter, the entry
                // gets 0; with 5 icons and 3 selected icons, entries 3 and 4 get 0.
                int selectedResourceId = i < selectedLength ? selectedIcons.getResourceId(i, 0) : 0;

                iconResources.add(new BrushSpec(resourceId, selectedResourceId, tinted));
            }

            // Both typed arrays are recycled once the ids have been copied out.
            icons.recycle();
            selectedIcons.recycle();
        }

        colorAdapter = new ParticipantThumbnailAdapter(iconResources, sketchController.imageOptions.color);

        stickerAdapter = new CategoryListAdapter(getActivity());

        toolAdapter = new ImageOptionAdapter(getActivity());

        // Set-up the toolbar
        CustomToolbar customToolbar = binding.toolbar.getRoot();

        int closeIcon = AttributeManager.INSTANCE.getResourceId(2130971060);

        NavigateUpListener navigateUpListener = new NavigateUpListener(this);

        customToolbar.setBackActionIcon(closeIcon);
        customToolbar.setNavigationOnClickListener(navigateUpListener);

        binding.toolbar.getRoot().setOnTouchListener(new ViewTouchListener(this, 0));
        binding.toolbar.getRoot().inflateMenu(2131624001);

        int menuIcon = AttributeManager.INSTANCE.getResourceId(2130968621);

        // The "TOOLBAR_ICON_RESOURCE" argument overrides the theme's send icon when present.
        menuIcon = getArguments().getInt("sg.caltevia.tpg4gvoice.intent.extra.TOOLBAR_ICON_RESOURCE", menuIcon);

        binding.toolbar.getRoot().setMenuItemIcon(R.id.action_forward_icon, menuIcon);
        binding.toolbar.getRoot().setOnMenuItemClickListener(new ToolbarMenuClickListener(this));
        // Starts with the send action visible and the clear action hidden.
        updateMenuVisibility(false);

        binding.drawColorPicker.listener = new ProgressListenerImpl(this);

        binding.backgroundColorPicker.listener = new BackgroundPickerListener(this);

        binding.drawToolbox.brushSizeSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

        binding.drawToolbox.opacitySeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));

        // Unavailable tabs are removed from layout. Each available tab registers its toolbox views
        // in toolboxViews, so toggleToolbox can hide them, and gets the shared click listener.
        for (int i = 0; i < binding.tabsLayout.getChildCount(); i = i + 1) {

            View view = binding.tabsLayout.getChildAt(i);

            int id = view.getId();

            boolean available = isTabAvailable(id);

            if (!available) {

                view.setVisibility(View.GONE);
                continue;
            }

            switch (id) {

                case R.id.sketch_background_tab: {
                    toolboxController.toolboxViews.add(binding.backgroundColorPicker);
                    break;
                }

                case R.id.sketch_stickers_tab: {

                    // This tab can register up to three views: the draw toolbox, the draw colour
                    // picker when it has colours, and the colours toolbox.
                    toolboxController.toolboxViews.add(binding.drawToolbox.getRoot());

                    if (binding.drawColorPicker.getColorsCount() > 0)
                        toolboxController.toolboxViews.add(binding.drawColorPicker);

                    if (!colorAdapter.isEmpty())
                        toolboxController.toolboxViews.add(binding.colorsToolbox.getRoot());

                    break;
                }

                case R.id.sketch_crop_tab: {
                    toolboxController.toolboxViews.add(binding.cropToolbox.getRoot());
                    break;
                }

                case R.id.sketch_color_tab: {
                    toolboxController.toolboxViews.add(binding.filtersToolbox.getRoot());
                    break;
                }

                case 2131362254: {
                    toolboxController.toolboxViews.add(binding.framesToolbox.getRoot());
                    break;
                }

                case R.id.sketch_sticker_tab: {

                    // The sticker tab registers both the category list and the sticker pages
                    // toolbox.
                    toolboxController.toolboxViews.add(binding.stickersToolbox.getRoot());
                    toolboxController.toolboxViews.add(binding.stickerPagesToolbox.getRoot());
                    break;
                }

                case R.id.sketch_resize_tab: {
                    toolboxController.toolboxViews.add(binding.toolsToolbox.getRoot());
                    break;
                }

                default: {

                    LogUtils.logWithPrefix("addRespectiveSketchTabToolbox: Unexpected sketch tab view! Id= ", id, logTag, "addRespectiveSketchTabToolboxes");
                    break;
                }

            }

            view.setOnClickListener(new ToolbarClickListener(this, 0));

        }

        // A restored state whose crop toolbox was expanded starts with the tab bar hidden.
        binding.tabsLayout.setVisibility((selectedTab == R.id.sketch_crop_tab && tabExpanded) ? View.GONE : View.VISIBLE);

        if (!frameAdapter.isEmpty()) {
            // layerCount is the selected frame index, and first is the frame file path; for
            // example, layerCount 2 loads the third entry's file.
            loadFrame(frameAdapter.getItem(sketchController.layerCount).first);
        }

        // Crop, filter, colour and frame lists are attached only when non-empty, with the
        // selection restored from cropMode, selectedIndex and layerCount. The sticker list is
        // always attached.
        if (!cropAdapter.isEmpty()) {

            cropAdapter.setSelectedPosition(sketchController.cropMode);

            cropAdapter.selectionListener = new CallbackDispatcher(this);

            binding.cropToolbox.recyclerView.setAdapter(cropAdapter);
        }

        if (!filterAdapter.isEmpty()) {

            filterAdapter.setSelectedPosition(sketchController.selectedIndex);

            filterAdapter.selectionListener = new SketchFilterSelectionListener(this);

            binding.filtersToolbox.recyclerView.setAdapter(filterAdapter);
        }

        if (isTabAvailable(R.id.sketch_stickers_tab)) {

            colorAdapter.tintColor = sketchController.imageOptions.color;

            colorAdapter.selectionListener = new UiCallbackDispatcher(this);

            binding.colorsToolbox.recyclerView.setAdapter(colorAdapter);
            binding.colorsToolbox.addButton.setVisibility(View.VISIBLE);
            binding.colorsToolbox.addButton.setOnClickListener(new ColorTabClickListener(this, 0));
        }

        if (!frameAdapter.isEmpty()) {

            frameAdapter.setSelectedPosition(sketchController.layerCount);

            frameAdapter.selectionListener = new CallbackAdapter2(this);

            binding.framesToolbox.recyclerView.setAdapter(frameAdapter);
        }

        stickerAdapter.selectionListener = new PageChangeListener(this);

        binding.stickersToolbox.recyclerView.setAdapter(stickerAdapter);

        // Posting to the image view queues the runnable behind the current UI work, and it uses
        // argument 0, unlike the delayed post in onDisconnected.
        binding.imageView.post(new ColorPickerSetupRunnable(this, 0));

    }

    /**
     * With animate set, it fades the view in or out over shortAnimTime. Without it, alpha counts
     * as the visibility flag: only exactly 1 means shown. A view at alpha 0.5 is therefore left
     * alone when hiding but made fully visible when showing.
     */
    @UiThread
    public final void animateViewVisibility(@NonNull View view, boolean visible, boolean animate) {

        if (animate) {

            if (visible) {
                ViewAnimations.fadeIn(view, SketchConstants.shortAnimTime, false);
            } else {
                ViewAnimations.fadeOut(view, SketchConstants.shortAnimTime);
            }

            return;
        }

        if ((view.getAlpha() == 1.0F) == visible) return;

        if (visible) {

            view.setAlpha(1.0F);

            view.setVisibility(View.VISIBLE);

            return;
        }

        view.setAlpha(0.0F);

        view.setVisibility(View.GONE);

    }

    /**
     * The spinner cannot be cancelled by the user; setBusy dismisses it through the same tag.
     */
    @UiThread
    public final void showLoadingDialog() {

        // Show spinner dialog
        WmcDialog.DialogBuilders.Builder dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.SKETCH_LOADING_IMAGE");

        dialogBuilder.cancelable = false;

        ProgressTextBuilder message = new ProgressTextBuilder();
        message.setTextRes(2131887369);
        dialogBuilder.setBottomViewType(message);

        WmcDialogHelper.showDialog(this, dialogBuilder.build());
    }

    /**
     * Does nothing once the fragment is no longer alive. The extras ask the camera screen for a
     * still picture for a sketch, and request code 2 routes the result to the camera branch of
     * onActivityResult.
     */
    public final void openCamera() {

        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }

        final FragmentActivity activity = getActivity();

        Intent intent = new Intent(activity, CameraRecorderActivity.class);

        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CAMERA_TYPE", "sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE");
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_SKETCH_IMAGE", true);

        startActivityForResult(intent, 2);
    }

    public final void applyInitialImage() {

        // With no image path, the selected colour becomes the background; otherwise the path is
        // loaded after clearing the image view's tags.
        if (TextUtils.isEmpty(sketchController.label)) {

            setSketchColor(sketchController.selectedColor);
            return;
        }

        sketchController.hasBorder = true;

        binding.imageView.tags.clear();
        binding.imageView.setImage(sketchController.label);
    }

    // Parameter: the received bundle
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Without arguments it returns before any state or views are built. Otherwise it opens a
        // disk cache in a "SketchCache" directory under the default storage path, then restores or
        // creates the controller.
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();

        if (args == null) {
            UiLog.warn(logTag, "onActivityCreated", "Invalid arguments!");
            return;
        }

        defaultImageRes = AttributeManager.INSTANCE.getResourceId(2130969916);

        StoragePathProvider provider = (StoragePathProvider) StorageManager.getInstance();

        String cachePath = new File(provider.getDefaultPath(), "SketchCache").getAbsolutePath();

        ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(cachePath);

        ImageCache cache = ImageCache.getInstance(getFragmentManager(), params);

        imageManager = cache;
        cache.initDiskCache();

        // The restore path reads every key written by onSaveInstanceState, rebuilds the draw area
        // with false, and reapplies the saved tab selection after initViews.
        if (savedInstanceState != null) {

            sketchController = (ImageEditState) savedInstanceState.getParcelable("controller");
            sketchController.initDrawArea(getContext(), false);
            selectedTab = savedInstanceState.getInt("SAVED_STATE_SKETCH_SELECTED_TAB");
            tabExpanded = savedInstanceState.getBoolean("SAVED_STATE_SKETCH_IS_SELECTED_TAB_EXPANDED");
            stickerLayerId = savedInstanceState.getInt("SAVED_STATE_SKETCH_STICKER_LAYER_ID");
            fileId = savedInstanceState.getString("SAVED_STATE_SKETCH_FILE_ID");

            initViews();
            updateTabSelection(selectedTab);
            return;
        }

        // The fresh path takes the image path and filter index from the arguments, with the filter
        // index defaulting to DEFAULT_VALUE.
        sketchController = new ImageEditState();
        sketchController.initDrawArea(getContext(), true);
        sketchController.hasBorder = false;

        sketchController.label = args.getString("path");
        sketchController.selectedIndex = args.getInt("filter", DEFAULT_VALUE);

        initViews();

        // Initiate values
        int cap = binding.drawToolbox.opacitySeekBar.getProgress() * 8;

        if (cap <= 10) {
            cap = 10;
        }

        if (cap >= 255) {
            cap = 255;
        }

        sketchController.imageOptions.padding = cap;

        // margin is (brush progress + frameHeight) * scaleFactor. The seek bars are then reset,
        // and because initViews already attached their listeners, SeekBar reports any change in
        // progress to them.
        sketchController.imageOptions.margin = (binding.drawToolbox.brushSizeSeekBar.getProgress() + SketchConstants.frameHeight) * scaleFactor;
        sketchController.imageOptions.setValue(SketchConstants.frameHeight + SketchConstants.stickerWidth);

        binding.drawToolbox.brushSizeSeekBar.setProgress(SketchConstants.stickerWidth);
        binding.drawToolbox.opacitySeekBar.setProgress(32);
    }

    /**
     * whoAmI carries the result code and requestCode the returned intent; only -1
     * (Activity.RESULT_OK) with non-null data continues. requestedBy selects camera (2) or gallery
     * (25).
     */
    @Override
    public void onActivityResult(final int requestedBy, final int whoAmI, final Intent requestCode) {

        super.onActivityResult(requestedBy, whoAmI, requestCode);

        if (whoAmI != -1 || requestCode == null) {

            LogUtils.logWithPrefix("Invalid activity result! resultCode= ", whoAmI, logTag, "onActivityResult");
            return;
        }

        switch (requestedBy) {

            case 2: {

                final Uri uri = (Uri) requestCode.getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE");

                // The camera may return a filter position; -1 is passed when it is absent, as the
                // gallery branch always does.
                final int filterVal = requestCode.getIntExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SKETCH_FILTER_POSITION", -1);

                FileTransferUtils.sendUris(CollectionUtils2.singletonArrayList(uri), new ImageUriCallback(this, filterVal));
                break;
            }

            case 25: {

                FileTransferUtils.sendUris(CollectionUtils2.singletonArrayList(requestCode.getData()), new ImageUriCallback(this, -1));
                break;
            }

            default: {
                LogUtils.logWithPrefix("Unexpected requestCode=", requestedBy, logTag, "onActivityResult");
            }
        }

    }

    // Parameters: inflater, container, the bundle
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The view is not attached to the container here, as the fragment framework attaches it
        // itself.
        binding = DataBindingUtil.inflate(inflater, 2131558865, container, false);
        View root = binding.getRoot();

        return root;
    }

    @Override
    public void onDestroyView() {

        // When state has been saved for recreation, only the memory cache is cleared so the disk
        // cache survives; otherwise the whole cache is cleared. The cache is then flushed, closed
        // and released.
        if (isStateSaved()) {
            imageManager.clearMemoryCache();
        } else {
            imageManager.clearCache();
        }

        imageManager.flush();
        imageManager.close();
        imageManager = null;

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Reverses onResume: it unregisters the photo-save listener, detaches the overlay
        // callbacks and drops the handler. It then shows the toolbars without animation and hides
        // the quick-share overlay in its normal state.
        super.onPause();

        CameraPhotoSaveManager.INSTANCE.listeners.remove(this);
        stickerLayer.setIStickerLayerComponentsCallback(null);

        DrawArea drawArea = sketchController.drawArea;
        if (drawArea != null) {
            drawArea.listener2 = null;
        }

        // Remove any pending callbacks from the queue
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        setToolbarsVisible(true, false);

        animateViewVisibility(binding.quickShareItem, false, false);
        setQuickShareState(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Check if user has granted permissions to write on external storage
        final boolean hasPermissions = PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Without storage permission none of the listeners, the handler or the callbacks are
        // attached.
        if (hasPermissions) {

            CameraPhotoSaveManager saveManager = CameraPhotoSaveManager.INSTANCE;
            // The contains check stops a second registration on repeated resumes. Pending saves
            // are processed only after this fragment is registered, so they can reach
            // onPhotoSaved.
            if (!saveManager.listeners.contains(this)) {
                saveManager.listeners.add(this);
            }
            // Process pending saves
            saveManager.processPendingSaves();

            // Show the loading dialog while an image is loading
            if (binding.imageView.pendingImageLoad) {
                showLoadingDialog();
            }

            DrawArea drawArea = sketchController.drawArea;
            if (drawArea != null) {
                drawArea.listener2 = this;
            }

            // Initiate the Handler
            handler = new Handler();

            stickerLayer.setIStickerLayerComponentsCallback(this);

            // When a caption was being edited, it focuses the existing view if found. Otherwise it
            // rebuilds the edit text from the saved caption and style, with the cursor at the end,
            // and opens the keyboard after 500 ms.
            if (sketchController.flipped) {

                View focusedView = getView().findViewById(sketchController.toolbarId);

                if (focusedView != null) {

                    focusedView.requestFocus();
                    focusedView.postDelayed(new ActionRunnable3(focusedView), 500L);

                } else {

                    FontEditText editText = toolboxController.createEditText();

                    int displayMode = sketchController.displayMode;

                    // displayMode 0 means no background; any other value indexes a theme array of
                    // background resources.
                    if (displayMode == 0) {
                        editText.setBackgroundResource(0);
                    } else {

                        TypedArray styles = getResources().obtainTypedArray(AttributeManager.INSTANCE.getResourceId(2130971051));

                        editText.setBackgroundResource(styles.getResourceId(displayMode, 0));

                        styles.recycle();
                    }

                    final int captionLength = sketchController.caption.length();

                    String caption = sketchController.caption;

                    editText.setText(caption);
                    editText.setSelection(captionLength, captionLength);

                    sketchController.flipped = true;

                    toolboxController.imageCache = imageManager;
                    toolboxController.editText = editText;

                    binding.textContainer.addView(editText);

                    editText.requestFocus();

                    editText.postDelayed(new ActionRunnable3(editText), 500L);
                }
            }
        }

    }

    // Parameter: the bundle used to save
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // Each key here must match what onActivityCreated reads back.
        outState.putParcelable("controller", sketchController);
        outState.putInt("SAVED_STATE_SKETCH_SELECTED_TAB", selectedTab);
        outState.putInt("SAVED_STATE_SKETCH_STICKER_LAYER_ID", stickerLayerId);
        outState.putBoolean("SAVED_STATE_SKETCH_IS_SELECTED_TAB_EXPANDED", tabExpanded);
        outState.putString("SAVED_STATE_SKETCH_FILE_ID", fileId);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Copies the caption out of the edit text, or sets null when there is none, so onResume
        // can rebuild it, and hides the keyboard.
        if (sketchController.flipped) {

            AppCompatEditText editText = toolboxController.editText;

            if (editText != null) {
                sketchController.caption = editText.getText().toString();
            } else {
                sketchController.caption = null;
            }

            SoftKeyboardUtils.hideKeyboard(toolboxController.editText);
        }

    }

    public final void refreshPreviewColor() {

        // The background picker previews the selected colour when the controller has a selection
        // and the default image otherwise.
        if (sketchController.hasSelection()) {

            binding.backgroundColorPicker.setSelectedColor(sketchController.selectedColor, 255);

        } else {

            binding.backgroundColorPicker.setSelectedImage(defaultImageRes);
        }

    }

    // Parameters: tab id, the toolbox
    public final void toggleToolbox(int tabIdx, @NonNull View toolbox) {

        // Hide every other toolbox
        int toolboxId = toolbox == null ? 0 : toolbox.getId();
        for (View view : toolboxController.toolboxViews) {
            if (view != null && toolboxId != view.getId()) {
                toolboxController.setViewVisibility(view, View.GONE);
            }
        }

        boolean toolboxVisible = toolbox.getVisibility() == View.VISIBLE;

        if (toolboxVisible) {

                tabExpanded = false;

                toolboxController.setViewVisibility(toolbox, View.GONE);

        } else {

                tabExpanded = true;

                toolboxController.setViewVisibility(toolbox, View.VISIBLE);

        }

        updateTabSelection(tabIdx);
    }

    // Parameter: status
    public final void updateMenuVisibility(boolean isListVisible) {

        // Send and clear are mutually exclusive: true shows clear, false shows send.
        MenuItem sendAction = binding.toolbar.getRoot().findMenuItem(R.id.action_forward_icon);
        MenuItem clearAction = binding.toolbar.getRoot().findMenuItem(R.id.action_clear);

        sendAction.setVisible(!isListVisible);
        clearAction.setVisible(isListVisible);
    }

    @Override
    public void onShowCropToolbox() {
        // Showing the crop toolbox goes through showBackgroundTab.
        showBackgroundTab();
    }

    /**
     * Bitmap previews are ignored.
     */
    @Override
    public void setPreview(@NonNull Bitmap bitmap) {}

}
