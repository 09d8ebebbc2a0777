/*
 * Handles the sketch editor's toolbar items. Clear undoes the image view's transformations.
 * Forward hides the sketch panel, reports an analytics event and registers a new file for the
 * sketch. It then gathers the layer bitmaps into a SketchSaveRequest for CameraPhotoSaveManager.
 * Handled items return true; other items, or a click after the fragment's view is gone, return
 * false.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.api.report.ReportGenericData;
import com.calmetra.wmc.imagelibrary.components.DrawArea;
import com.calmetra.wmc.imagelibrary.components.ImageSize;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoSaveManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

/**
 * Listener for the toolbar menu, handling the delete and send actions.
 */
public final class ToolbarMenuClickListener implements Toolbar.OnMenuItemClickListener {
    /**
     * The fragment whose binding, layers, sketch state and file id the clicks read and update.
     */
    public final SketchFragment toolbarHost;

    public ToolbarMenuClickListener(SketchFragment toolbarHost) {
        this.toolbarHost = toolbarHost;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // A click can arrive after the fragment's view is gone; in that case nothing is touched
        // and the click is reported as not handled.
        boolean viewAlive = CompatUtils.isFragmentAlive(toolbarHost);
        if (!viewAlive) {
            UiLog.warn(toolbarHost.logTag, "setupToolbar.setOnMenuItemClickListener", "Discarded. view not available anymore");
            return false;
        } else {
            int id = item.getItemId();
            if (id == R.id.action_clear) {
                // The clear action uses the clear-all type that the image view itself reports.
                toolbarHost.binding.imageView.clearTransformations(toolbarHost.binding.imageView.getClearAllTransformationsType());
                return true;
            } else if (id != R.id.action_forward_icon) {
                return false;
            } else {
                toolbarHost.hideSketchPanel();

                ImageEditState editState = toolbarHost.sketchController;

                // --- Analytics ---
                ReportGenericData reportGenericData = AnalyticsEvents.createEvent("ux-share-sketch-done");

                // Without a selection the background is reported as an image; with one, it is
                // reported as a colour together with the selected colour in hex.
                if (!editState.hasSelection()) {
                    reportGenericData.addPayload("background-type", "image");
                } else {
                    reportGenericData.addPayload("background-type", "color");
                    int selectedColor = editState.selectedColor;
                    reportGenericData.addPayload("color", AppUtils.colorToHex(selectedColor));
                }

                AnalyticsManager.getInstance().report(reportGenericData);
                // --- End Analytics ---

                toolbarHost.stickerLayer.clearHighlighted();
                // Quick share is set off before the save request is built.
                toolbarHost.setQuickShareState(false);

                // init values for quick share
                ImageSize imageSize = editState.layerSnapshot;
                String fileName = BitmapUtils.createTimestampFileName(1);
                FileManager fileManager = ChatbotProviderHolder.getInstance();

                // An empty timestamp name falls back to a temporary name ending in ".tmp"; the
                // MIME type is then derived from whichever name is used.
                if (TextUtils.isEmpty(fileName)) {
                    StringBuilder builder = new StringBuilder();
                    fileName = TempNameFactory.create(builder, ".tmp");
                }

                // Register the sketch file
                MimeType mimeType = MediaTypes.parseMimeType(fileName);
                // The cast requires the provider's file manager to be a FileManagerImpl; any other
                // implementation throws ClassCastException.
                FileManagerImpl fileManagerImpl = (FileManagerImpl) fileManager;
                FileInfo fileInfo = new FileInfo(fileName, mimeType, 10, 0, false, true, null);
                // The id of the registered file is kept on the fragment and is used for the
                // request's first two arguments.
                String fileId = fileManagerImpl.obtainFile(fileInfo);
                toolbarHost.fileId = fileId;

                // Prepare request for saving the sketch
                Bitmap currentDrawingCache = toolbarHost.binding.imageView.getCurrentDrawingCache();
                ImageEditState stickerEdit = toolbarHost.stickerLayer.layerData;
                boolean hasContent;
                // The sticker bitmap is captured only when the sticker layer has items; otherwise
                // null goes into the request.
                if (stickerEdit != null && !CollectionUtils2.isEmptyCollection(stickerEdit.items)) {
                    hasContent = true;
                } else {
                    hasContent = false;
                }

                Bitmap stickerCache;
                if (hasContent) {
                    stickerCache = toolbarHost.stickerLayer.getDrawingCache(true);
                } else {
                    stickerCache = null;
                }

                DrawArea drawArea = editState.drawArea;
                DrawLayers layers = drawArea.layers;
                // hasContent is reused for the draw area: its bitmap is captured only when it has
                // layers.
                if (layers != null && !CollectionUtils2.isEmptyCollection(layers.items)) {
                    hasContent = true;
                } else {
                    hasContent = false;
                }

                Bitmap drawingCache = hasContent ? drawArea.getDrawingCache(true) : null;
                Bitmap currentFrame;
                // With no layers, no current frame is taken and the request gets null.
                if (editState.layerCount == 0) {
                    currentFrame = null;
                } else {
                    currentFrame = toolbarHost.binding.imageView.getCurrentFrame();
                }

                Bitmap currentCropLayerImage = toolbarHost.binding.imageView.getCurrentCropLayerImage();

                // The crop rectangle is copied into a new RectF, so later crop changes in the view
                // do not alter the request.
                SketchSaveRequest request = new SketchSaveRequest(
                        fileId, fileId, imageSize.width, imageSize.height,
                        currentDrawingCache,
                        stickerCache, drawingCache, currentFrame,
                        currentCropLayerImage,
                        new RectF(toolbarHost.binding.imageView.getCurrentCropLayerRectF())
                );

                // Send the sketch for asynchronous saving
                CameraPhotoSaveManager.INSTANCE.savePhoto(request);
                return true;
            }
        }
    }
}
