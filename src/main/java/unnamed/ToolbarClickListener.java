/*
 * Click handler for a sketch editor's toolbar, with two behaviours picked by mode. Mode 0 handles
 * a tab click: it records the tab, resets the sticker layer, sets touch and alpha by tab, toggles
 * the toolbox, and starts or stops cropping depending on whether the crop-toggling id was clicked.
 * Starting a crop from cropState 0 first zooms and shifts the image so it fits between a top and a
 * bottom limit view. Any other mode sets option index 4, fills an empty colour target and swaps
 * the options bar for the details panel.
 */
package unnamed;

import android.graphics.RectF;
import android.view.View;

import com.calmetra.wmc.imagelibrary.transformations.ui.CropImageView;
import com.calmetra.wmc.imagelibrary.transformations.ui.WMCLayerImageView;

import java.util.Objects;

public final class ToolbarClickListener implements View.OnClickListener {
    public final SketchFragment fragment;
    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        int i2 = 0;
        // 8 is View.GONE, used to hide the crop controls.
        int i3 = 8;
        switch (i) {
            case 0:
                SketchFragment sketchFragment = this.fragment;
                Objects.requireNonNull(sketchFragment);
                int id = view.getId();
                sketchFragment.selectedTab = id;
                sketchFragment.hideSketchPanel();
                sketchFragment.stickerLayer.releaseCallback();
                // Sticker touch and controller alpha are both off for ids 2131362252 and
                // 2131362251 and on for every other tab.
                sketchFragment.stickerLayer.setIsTouchEnabled(id != 2131362252 && id != 2131362251);
                sketchFragment.sketchController.hasAlpha = id != 2131362252 && id != 2131362251;
                sketchFragment.toggleToolbox(id, sketchFragment.getTabView(id));
                // i2 becomes 1 only when the crop-toggling id is clicked while a tab is expanded;
                // the crop controls then get 8 (GONE), otherwise 0 (VISIBLE).
                if (id == 2131362252 && sketchFragment.tabExpanded) {
                    i2 = 1;
                }
                sketchFragment.toolboxController.setViewVisibility(sketchFragment.binding.cropControls, i2 != 0 ? i3 : 0);
                // Read before any crop change, so it holds the state this click toggles away from.
                boolean isCropping = sketchFragment.binding.imageView.isCropping();
                if (id == 2131362252) {
                    // The crop-toggling id starts a crop when none is running and stops the
                    // current one otherwise.
                    boolean z = !isCropping;
                    if (z) {
                        ImageEditState imageEditState = sketchFragment.sketchController;
                        // The current crop mode is saved into savedIndex before the crop starts.
                        imageEditState.savedIndex = imageEditState.cropMode;
                        WMCLayerImageView layerImageView = sketchFragment.binding.imageView;
                        // Only cropState 0 runs the fit step; any other state goes straight to
                        // startCrop.
                        if (layerImageView.cropState == 0) {
                            if (layerImageView.isCropping()) {
                                SharedHolder.LOGGER.logWarning(layerImageView.logTag, "startCrop", "App is already cropping!");
                            } else {
                                SharedHolder.LOGGER.logDebug(layerImageView.logTag, "startCrop", "CropState=" + layerImageView.cropState);
                                View topView = layerImageView.topLimitView;
                                // The top view's bottom edge and the bottom view's top edge bound
                                // the free area; a missing view counts as 0, and when both are 0
                                // no adjustment is made.
                                int bottom = topView != null ? topView.getBottom() : 0;
                                View bottomView = layerImageView.bottomLimitView;
                                int top = bottomView != null ? bottomView.getTop() : 0;
                                if (bottom == 0 && top == 0) {
                                    SharedHolder.LOGGER.logDebug(layerImageView.logTag, "adjustImageSize", "No adjust required!");
                                } else {
                                    SharedHolder.LOGGER.logDebug(layerImageView.logTag, "adjustImageSize",
                                            "topViewHeight=" + bottom + ", bottomViewHeight=" + top);
                                    ImageTransformState imageInfo = layerImageView.getImageInfo();
                                    // Displayed image height versus the space left between the two views
                                    float imageHeight = RectUtils.boundingRect(imageInfo.points).height() * imageInfo.values[4];
                                    // Example: a bounding height of 1000 times values[4] of 0.5
                                    // gives 500; with limits at 200 and 600 the space is 400, so
                                    // the image exceeds it.
                                    float availableHeight = top - bottom;
                                    boolean exceedsSpace = imageHeight > availableHeight;
                                    if (exceedsSpace) {
                                        // Continuing the example: 400 / 500 times a current scale
                                        // of 1.0 zooms to 0.8, about the view's centre.
                                        float scale = availableHeight / imageHeight * layerImageView.getImageInfo().scale;
                                        CropImageView cropImageView = layerImageView.cropImageView;
                                        cropImageView.zoomTo(scale, cropImageView.viewWidth / 2f, cropImageView.viewHeight / 2f);
                                    }
                                    if (exceedsSpace) {
                                        View lowerView = layerImageView.bottomLimitView;
                                        // After zooming, the image's mapped bounds are tested
                                        // against the bottom limit view.
                                        RectF imageRect = RectUtils.boundingRect(layerImageView.cropImageView.getImageInfo().mappedPoints);
                                        if (new RectF(lowerView.getLeft(), lowerView.getTop(), lowerView.getRight(), lowerView.getBottom())
                                                .intersect(imageRect)) {
                                            int bottomViewTop = lowerView.getTop();
                                            int imageBottom = (int) imageRect.bottom;
                                            SharedHolder.LOGGER.logDebug(layerImageView.logTag, "adjustImagePosition",
                                                    "bottomViewTop= " + bottomViewTop + " imageBottom=" + imageBottom);
                                            // Moves the image up by the overlap plus one pixel; an
                                            // image bottom of 610 under a view top of 600 shifts
                                            // it by -11.
                                            layerImageView.cropImageView.translate(0.0f, -(imageBottom - bottomViewTop + 1));
                                        }
                                    }
                                }
                                // startCrop runs after the fit step whether or not an adjustment
                                // was made.
                                layerImageView.startCrop();
                            }
                        } else {
                            SharedHolder.LOGGER.logDebug(layerImageView.logTag, "startCrop", "CropState=" + layerImageView.cropState);
                            layerImageView.startCrop();
                        }
                    } else {
                        sketchFragment.stopCrop();
                    }
                    // Menu visibility follows the new crop state: true only when a crop has just
                    // started.
                    sketchFragment.updateMenuVisibility(z);
                } else if (isCropping) {
                    sketchFragment.stopCrop();
                    sketchFragment.updateMenuVisibility(false);
                }
                return;
            default:
                SketchFragment sketchFragment2 = this.fragment;
                // Alpha is turned off and option index 4 selected before the panels are swapped.
                sketchFragment2.sketchController.hasAlpha = false;
                sketchFragment2.sketchController.imageOptions.selectedIndex = 4;
                // A target is filled in only when none is set: the colour adapter's first item is
                // used and position 0 is marked selected.
                if (sketchFragment2.sketchController.imageOptions.target == null) {
                    sketchFragment2.sketchController.imageOptions.target = sketchFragment2.colorAdapter.getItem(0);
                    sketchFragment2.colorAdapter.setSelectedPosition(0);
                }
                // Only the first of the three option views is left selected.
                sketchFragment2.binding.optionsBar.firstOption.setSelected(true);
                sketchFragment2.binding.optionsBar.secondOption.setSelected(false);
                sketchFragment2.binding.optionsBar.thirdOption.setSelected(false);
                ToolboxController toolboxController = sketchFragment2.toolboxController;
                View root = sketchFragment2.binding.optionsBar.getRoot();
                // 8 hides the options bar (GONE) and 0 shows the details panel (VISIBLE).
                toolboxController.setViewVisibility(root, 8);
                sketchFragment2.toolboxController.setViewVisibility(sketchFragment2.binding.detailsPanel.getRoot(), 0);
                return;
        }
    }

    /**
     * Mode 0 gives tab handling; any other value gives the default branch.
     */
    public ToolbarClickListener(SketchFragment sketchFragment, int i) {
        this.mode = i;
        this.fragment = sketchFragment;
    }
}
