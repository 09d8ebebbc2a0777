/*
 * Abstract data binding for the quick-share sketch editor. It holds the editor's views: two colour
 * pickers, eight toolbox bindings, the tab strip, the layer image view, the toolbar binding and
 * the root layout. The final fields are fixed by the constructor. textContainer, cropControls,
 * optionsBar and detailsPanel are mutable and stay null until a subclass assigns them.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.imagelibrary.transformations.ui.WMCLayerImageView;

import sg.caltevia.tpg4gvoice.chats.quickshare.components.QuickShareItem;
import sg.caltevia.tpg4gvoice.components.colorpicker.ColorPickerView;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * Instances come from a concrete subclass, which passes the inflated views to the constructor in a
 * fixed order.
 */
public abstract class QuickShareColorBinding extends ViewDataBinding {
    @NonNull
    public final ColorPickerView backgroundColorPicker;
    @NonNull
    public final QuickShareItem quickShareItem;
    @NonNull
    public final SketchListToolboxBinding colorsToolbox;
    @NonNull
    public final SketchListToolboxBinding framesToolbox;
    @NonNull
    public final ColorBindingBase drawToolbox;
    @NonNull
    public final SketchToolbarBinding toolbar;
    @NonNull
    public final SketchListToolboxBinding cropToolbox;
    @NonNull
    public final ColorPickerView drawColorPicker;
    @NonNull
    public final SketchListToolboxBinding filtersToolbox;
    @NonNull
    public final SketchListToolboxBinding stickerPagesToolbox;
    @NonNull
    public final SketchListToolboxBinding stickersToolbox;
    @NonNull
    public final SketchListToolboxBinding toolsToolbox;
    @NonNull
    public final LinearLayout tabsLayout;
    @NonNull
    public final WMCLayerImageView imageView;

    /**
     * The caption layer over the image (R.id.sketch_text_container): the caption edit text is
     * added here and leaves it when editing ends. Set by the implementation (SketchLayoutBinding).
     */
    public FrameLayout textContainer;

    /**
     * The crop controls (R.id.sketch_crop_controls), the options bar (R.id.sketch_options_bar) and
     * the details panel (R.id.sketch_details_panel, a list toolbox). Set by the implementation
     * (SketchLayoutBinding).
     */
    public View cropControls;
    public SketchOptionsBarBinding optionsBar;
    public SketchListToolboxBinding detailsPanel;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Argument order differs from field order, so take care when changing it. colorPickerView goes
     * to backgroundColorPicker and colorPickerView2 to drawColorPicker. sketchListView through
     * sketchListView7 fill the colors, crop, filters, frames, sticker pages, stickers and tools
     * toolboxes, in that order.
     */
    public QuickShareColorBinding(Object obj, View view, int i, ColorPickerView colorPickerView, ConstraintLayout constraintLayout, ColorPickerView colorPickerView2, SketchListToolboxBinding sketchListView, ColorBindingBase colorBindingBase, SketchListToolboxBinding sketchListView2, SketchListToolboxBinding sketchListView3, SketchListToolboxBinding sketchListView4, SketchListToolboxBinding sketchListView5, SketchListToolboxBinding sketchListView6, SketchListToolboxBinding sketchListView7, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, ImageButton imageButton5, ImageButton imageButton6, ImageButton imageButton7, LinearLayout linearLayout, QuickShareItem quickShareItem, CustomToolbar customToolbar, WMCLayerImageView wMCLayerImageView) {
        super(obj, view, i);
        this.backgroundColorPicker = colorPickerView;
        this.rootLayout = constraintLayout;
        this.drawColorPicker = colorPickerView2;
        this.colorsToolbox = sketchListView;
        this.drawToolbox = colorBindingBase;
        this.cropToolbox = sketchListView2;
        this.filtersToolbox = sketchListView3;
        this.framesToolbox = sketchListView4;
        this.stickerPagesToolbox = sketchListView5;
        this.stickersToolbox = sketchListView6;
        this.toolsToolbox = sketchListView7;
        this.tabsLayout = linearLayout;
        this.quickShareItem = quickShareItem;
        // The toolbar field is a binding built from the CustomToolbar view, not the view itself.
        this.toolbar = SketchToolbarBinding.bind(customToolbar);
        this.imageView = wMCLayerImageView;
    }
}
