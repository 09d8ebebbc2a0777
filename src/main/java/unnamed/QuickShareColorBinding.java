package unnamed;

import android.view.View;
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
 * Binding for the quick-share color layout. Every field refers to a view of that layout and is set
 * once in the constructor.
 */
public abstract class QuickShareColorBinding extends ViewDataBinding {
    @NonNull
    public final ColorPickerView colorPicker;
    @NonNull
    public final QuickShareItem quickShareItem;
    @NonNull
    public final SketchListView firstSection;
    @NonNull
    public final SketchListView fourthSection;
    @NonNull
    public final ColorBindingBase toolbarSection;
    @NonNull
    public final CustomToolbar toolbar;
    @NonNull
    public final SketchListView secondSection;
    @NonNull
    public final ColorPickerView secondaryColorPicker;
    @NonNull
    public final SketchListView thirdSection;
    @NonNull
    public final SketchListView fifthSection;
    @NonNull
    public final SketchListView sixthSection;
    @NonNull
    public final SketchListView seventhSection;
    @NonNull
    public final LinearLayout optionsContainer;
    @NonNull
    public final WMCLayerImageView layerImage;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * obj, view and i go to ViewDataBinding as binding component, root view and local field count.
     * The parameter order differs from the field order, so callers must pass views in exactly this
     * positional order.
     */
    public QuickShareColorBinding(Object obj, View view, int i, ColorPickerView colorPickerView, ConstraintLayout constraintLayout, ColorPickerView colorPickerView2, SketchListView sketchListView, ColorBindingBase colorBindingBase, SketchListView sketchListView2, SketchListView sketchListView3, SketchListView sketchListView4, SketchListView sketchListView5, SketchListView sketchListView6, SketchListView sketchListView7, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, ImageButton imageButton5, ImageButton imageButton6, ImageButton imageButton7, LinearLayout linearLayout, QuickShareItem quickShareItem, CustomToolbar customToolbar, WMCLayerImageView wMCLayerImageView) {
        super(obj, view, i);
        this.colorPicker = colorPickerView;
        this.rootLayout = constraintLayout;
        this.secondaryColorPicker = colorPickerView2;
        this.firstSection = sketchListView;
        this.toolbarSection = colorBindingBase;
        this.secondSection = sketchListView2;
        this.thirdSection = sketchListView3;
        this.fourthSection = sketchListView4;
        this.fifthSection = sketchListView5;
        this.sixthSection = sketchListView6;
        this.seventhSection = sketchListView7;
        this.optionsContainer = linearLayout;
        this.quickShareItem = quickShareItem;
        this.toolbar = customToolbar;
        this.layerImage = wMCLayerImageView;
    }
}
