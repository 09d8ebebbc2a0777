/*
 * Runs one of two steps on a SketchFragment, chosen by mode. Mode 0 wires up the sketch screen: it
 * sizes the drawing area and the sticker layer, restores the selected filter and the initial
 * image, hooks up touch handling, toolbar buttons and the color picker, and restores the tab
 * state. Any other mode drops the fragment handler's pending work and hides the toolbars.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.imagelibrary.transformations.ui.WMCImageView;

public final class ColorPickerSetupRunnable implements Runnable {

    public final SketchFragment owner;
    public final int mode;

    public ColorPickerSetupRunnable(SketchFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                SketchFragment sketchFragment = this.owner;
                // Width and height are read from the image view, so this step must run after the
                // view is laid out; before layout both are 0.
                sketchFragment.sketchController.updateArea(sketchFragment.getActivity(), sketchFragment.binding.imageView);
                sketchFragment.stickerLayer.setAreaSize(sketchFragment.binding.imageView.getWidth(), sketchFragment.binding.imageView.getHeight());
                // A selectedIndex of -1 means no filter is selected, so no filter is reapplied.
                if (sketchFragment.sketchController.selectedIndex != -1) {
                    sketchFragment.selectFilter(sketchFragment.sketchController.selectedIndex, false);
                }
                sketchFragment.applyInitialImage();

                WMCImageView imageView = sketchFragment.binding.imageView;
                ViewTouchListener touchListener = new ViewTouchListener(sketchFragment, 1);
                // The contains check keeps the same listener from being added twice; a repeat only
                // logs a warning.
                if (imageView.touchListeners.contains(touchListener)) {
                    SharedHolder.instance.logWarning(imageView.logTag, "subscribeTouchListener", "Trying to subscribe the same touch listener!");
                } else {
                    imageView.touchListeners.add(touchListener);
                }
                SketchTouchHandler touchHandler = new SketchTouchHandler(sketchFragment.getActivity(), sketchFragment.sketchController,
                        sketchFragment.binding.imageView, sketchFragment.stickerLayer, sketchFragment.toolboxController);
                sketchFragment.binding.imageView.subscribeOverlayTouchListener(touchHandler);
                sketchFragment.refreshPreviewColor();

                // Without the toolbox tab the toggle is made INVISIBLE, which keeps its layout
                // space.
                if (sketchFragment.isTabAvailable(R.id.hide_show_toolbox)) {
                    sketchFragment.binding.toolbar.toolboxToggleButton.setOnClickListener(new ToolbarClickListener(sketchFragment, 1));
                } else {
                    sketchFragment.binding.toolbar.toolboxToggleButton.setVisibility(View.INVISIBLE);
                }
                sketchFragment.binding.toolbar.doneButton.setOnClickListener(new SketchActionClickListener(sketchFragment, 1));
                sketchFragment.binding.toolbar.undoButton.setOnClickListener(new ClickDispatcher4(sketchFragment));
                // The color button is active and selected only when the picker holds at least one
                // color.
                if (sketchFragment.binding.drawColorPicker.getColorsCount() > 0) {
                    sketchFragment.binding.toolbar.colorButton.setOnClickListener(new SketchColorClickListener(sketchFragment, 1));
                    sketchFragment.binding.toolbar.colorButton.setSelected(true);
                } else {
                    sketchFragment.binding.toolbar.colorButton.setVisibility(View.INVISIBLE);
                }
                sketchFragment.binding.drawColorPicker.setSelectedColor(sketchFragment.sketchController.imageOptions.color, 255);
                sketchFragment.sketchController.drawArea.listener2 = sketchFragment;
                // Undo is enabled only when the image processor already holds items.
                sketchFragment.binding.toolbar.undoButton.setEnabled(!sketchFragment.sketchController.imageProcessor.items.isEmpty());
                sketchFragment.binding.toolbar.penButton.setSelected(true);
                sketchFragment.updateColorPicker();
                // The toolbox is set up only while the tool adapter is not yet initialized, so
                // running this step again skips it.
                if (!sketchFragment.toolAdapter.isInitialized()) {
                    sketchFragment.toolboxController.setup(sketchFragment.toolAdapter, sketchFragment.binding.tabsLayout, null, sketchFragment.imageManager);
                }
                sketchFragment.stickerLayer.invalidate();
                sketchFragment.sketchController.hasAlpha = false;
                // selectedTab must be a view id inside tabsLayout, because the result of
                // findViewById is used directly.
                sketchFragment.binding.tabsLayout.findViewById(sketchFragment.selectedTab).setSelected(true);
                // An expanded tab is shown again, and the menu is matched to the image view's
                // cropping state.
                if (sketchFragment.tabExpanded) {
                    sketchFragment.getTabView(sketchFragment.selectedTab).setVisibility(View.VISIBLE);
                    sketchFragment.updateMenuVisibility(sketchFragment.binding.imageView.isCropping());
                }
                break;
            }
            default: {
                SketchFragment sketchFragment = this.owner;
                // A null token removes every pending callback and message on the handler before
                // the toolbars are hidden.
                sketchFragment.handler.removeCallbacksAndMessages(null);
                sketchFragment.setToolbarsVisible(false, true);
                break;
            }
        }
    }
}
