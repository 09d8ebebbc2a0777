/*
 * Data binding for a sketch screen. The public constructor maps the root view into a 23-slot
 * array, hands most slots to the superclass and registers eight included toolbox bindings as
 * children. A change in a child sets that child's own bit in mDirtyFlags. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings handle this binding's flags first and
 * then fan out to all eight toolboxes. No variables are bound here, so executeBindings only clears
 * the flags and runs the children.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.calmetra.wmc.imagelibrary.transformations.ui.WMCLayerImageView;

import sg.caltevia.tpg4gvoice.chats.quickshare.components.QuickShareItem;
import sg.caltevia.tpg4gvoice.components.colorpicker.ColorPickerView;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * Binding for the sketch screen. It fills 23 view slots: slot 0 is the root, 1 to 8 are included
 * toolboxes, 9 to 21 are views found by id, and 22 is the caption layer (textContainer).
 */
public class SketchLayoutBinding extends QuickShareColorBinding {

    /**
     * Tells mapBindings which slots hold included layouts and which layout inflates each one.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Maps a view resource id to its slot, so mapBindings stores the view it finds with that id at
     * that index of the bindings array.
     */
    @Nullable
    public static final android.util.SparseIntArray VIEWS_WITH_IDS;
    static {
        // 23 is the size of the bindings array. It must match the count passed to mapBindings and
        // the highest slot index, 22, plus one.
        INCLUDES = new ViewDataBinding.IncludedLayouts(23);
        // Only root slot 0 has includes. The three arrays line up by index, so slot 1 uses the
        // brushes toolbox layout and slots 2 to 8 reuse the list toolbox layout; adding an include
        // means appending to all three arrays at the same position.
        INCLUDES.setIncludes(0, 
            new String[] {"sketch_brushes_toolbox", "sketch_list_toolbox", "sketch_list_toolbox", "sketch_list_toolbox", "sketch_list_toolbox", "sketch_list_toolbox", "sketch_list_toolbox", "sketch_list_toolbox"},
            new int[] {1, 2, 3, 4, 5, 6, 7, 8},
            new int[] {2131558863, 2131558867, 2131558867, 2131558867, 2131558867, 2131558867, 2131558867, 2131558867});
        // Slots 9 to 21 are cast and passed to the superclass constructor, so renumbering a slot
        // here means changing the matching bindings index there too.
        VIEWS_WITH_IDS = new android.util.SparseIntArray();
        VIEWS_WITH_IDS.put(2131363343, 9);
        VIEWS_WITH_IDS.put(2131362707, 10);
        VIEWS_WITH_IDS.put(2131362548, 11);
        VIEWS_WITH_IDS.put(2131362250, 12);
        VIEWS_WITH_IDS.put(2131362252, 13);
        VIEWS_WITH_IDS.put(2131362253, 14);
        VIEWS_WITH_IDS.put(2131362251, 15);
        VIEWS_WITH_IDS.put(2131362254, 16);
        VIEWS_WITH_IDS.put(2131362255, 17);
        VIEWS_WITH_IDS.put(2131362256, 18);
        VIEWS_WITH_IDS.put(2131362099, 19);
        VIEWS_WITH_IDS.put(2131361931, 20);
        VIEWS_WITH_IDS.put(2131362994, 21);
        // Slot 22 is the caption layer, set on this binding after the superclass constructor.
        VIEWS_WITH_IDS.put(sg.caltevia.tpg4gvoice.R.id.sketch_text_container, 22);
    }

    /**
     * Starts with all bits set until the constructor's invalidateAll replaces it with 0x100. Bits
     * 0x1 to 0x80 each mark one included toolbox as changed, and 0x100 marks a full invalidation.
     */
    public long mDirtyFlags = -1L;
    
    public SketchLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array is built here and then passed on, because the this() call must come
        // first and super needs the array before it runs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, INCLUDES, VIEWS_WITH_IDS));
    }
    private SketchLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the count of observed local fields and matches ids 0 to 7 in onFieldChange. The
        // argument order must follow the superclass parameters, and a view whose type differs from
        // its cast throws ClassCastException.
        super(bindingComponent, root, 8
            , (ColorPickerView) bindings[20]
            , (ConstraintLayout) bindings[0]
            , (ColorPickerView) bindings[19]
            , (SketchListToolboxBinding) bindings[8]
            , (ColorPickerBinding) bindings[1]
            , (SketchListToolboxBinding) bindings[4]
            , (SketchListToolboxBinding) bindings[2]
            , (SketchListToolboxBinding) bindings[7]
            , (SketchListToolboxBinding) bindings[3]
            , (SketchListToolboxBinding) bindings[5]
            , (SketchListToolboxBinding) bindings[6]
            , (ImageButton) bindings[12]
            , (ImageButton) bindings[15]
            , (ImageButton) bindings[13]
            , (ImageButton) bindings[14]
            , (ImageButton) bindings[16]
            , (ImageButton) bindings[17]
            , (ImageButton) bindings[18]
            , (LinearLayout) bindings[11]
            , (QuickShareItem) bindings[10]
            , (CustomToolbar) bindings[21]
            , (WMCLayerImageView) bindings[9]
            );
        // Slot 22 is not among the superclass arguments, so it is assigned here after super
        // returns.
        this.textContainer = (android.widget.FrameLayout) bindings[22];
        // These three are not in the bindings array; they are looked up directly under root, and
        // findViewById gives null when no view under root has the id.
        this.cropControls = root.findViewById(sg.caltevia.tpg4gvoice.R.id.sketch_crop_controls);
        this.optionsBar = new SketchOptionsBarBinding(bindingComponent, root.findViewById(sg.caltevia.tpg4gvoice.R.id.sketch_options_bar));
        this.detailsPanel = new SketchListToolboxBinding(bindingComponent, root.findViewById(sg.caltevia.tpg4gvoice.R.id.sketch_details_panel));
        // Clears the tag on the root layout once mapBindings has used it.
        this.rootLayout.setTag(null);
        // Registers each included toolbox as a child of this binding, so its rebinds run through
        // this binding's passes.
        setContainedBinding(this.toolsToolbox);
        setContainedBinding(this.drawToolbox);
        setContainedBinding(this.filtersToolbox);
        setContainedBinding(this.colorsToolbox);
        setContainedBinding(this.stickersToolbox);
        setContainedBinding(this.cropToolbox);
        setContainedBinding(this.framesToolbox);
        setContainedBinding(this.stickerPagesToolbox);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags happens under the lock on this binding.
        synchronized(this) {
                // Assigns rather than ORs, so any pending per-toolbox bits are dropped; each
                // toolbox is invalidated right after anyway.
                mDirtyFlags = 0x100L;
        }
        drawToolbox.invalidateAll();
        colorsToolbox.invalidateAll();
        cropToolbox.invalidateAll();
        filtersToolbox.invalidateAll();
        framesToolbox.invalidateAll();
        stickerPagesToolbox.invalidateAll();
        stickersToolbox.invalidateAll();
        toolsToolbox.invalidateAll();
        // Called last, so the scheduled pass finds all eight children already invalidated.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own flags are checked first. The children are asked only when those flags
        // are clear, and the first child with pending bindings ends the search.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (drawToolbox.hasPendingBindings()) {
            return true;
        }
        if (colorsToolbox.hasPendingBindings()) {
            return true;
        }
        if (cropToolbox.hasPendingBindings()) {
            return true;
        }
        if (filtersToolbox.hasPendingBindings()) {
            return true;
        }
        if (framesToolbox.hasPendingBindings()) {
            return true;
        }
        if (stickerPagesToolbox.hasPendingBindings()) {
            return true;
        }
        if (stickersToolbox.hasPendingBindings()) {
            return true;
        }
        if (toolsToolbox.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same owner to every included toolbox, so the children and this binding share
        // one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        drawToolbox.setLifecycleOwner(lifecycleOwner);
        colorsToolbox.setLifecycleOwner(lifecycleOwner);
        cropToolbox.setLifecycleOwner(lifecycleOwner);
        filtersToolbox.setLifecycleOwner(lifecycleOwner);
        framesToolbox.setLifecycleOwner(lifecycleOwner);
        stickerPagesToolbox.setLifecycleOwner(lifecycleOwner);
        stickersToolbox.setLifecycleOwner(lifecycleOwner);
        toolsToolbox.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId picks the toolbox, and each handler ORs in its own bit: id 3, the
        // ColorPickerBinding, sets 0x8, and id 7 sets 0x80. Ids outside 0 to 7 return false and
        // leave the flags alone.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstSection((SketchListToolboxBinding) object, fieldId);
            case 1 :
                return onChangeSeventhSection((SketchListToolboxBinding) object, fieldId);
            case 2 :
                return onChangeFourthSection((SketchListToolboxBinding) object, fieldId);
            case 3 :
                return onChangeSketchCategorySelectorLayout((ColorPickerBinding) object, fieldId);
            case 4 :
                return onChangeSixSection((SketchListToolboxBinding) object, fieldId);
            case 5 :
                return onChangeThirdSection((SketchListToolboxBinding) object, fieldId);
            case 6 :
                return onChangeFifthSection((SketchListToolboxBinding) object, fieldId);
            case 7 :
                return onChangeSecondSection((SketchListToolboxBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler below has this shape: only fieldId 0 counts as a change, so it sets that
     * handler's bit under the lock and returns true; any other fieldId returns false.
     */
    private boolean onChangeFirstSection(SketchListToolboxBinding FirstSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSeventhSection(SketchListToolboxBinding SeventhSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFourthSection(SketchListToolboxBinding FourthSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * This is the only handler typed for ColorPickerBinding, and it owns bit 0x8.
     */
    private boolean onChangeSketchCategorySelectorLayout(ColorPickerBinding sketchCategorySelectorLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSixSection(SketchListToolboxBinding SixSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThirdSection(SketchListToolboxBinding ThirdSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFifthSection(SketchListToolboxBinding FifthSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondSection(SketchListToolboxBinding SecondSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the children run, so a change reported during the pass sets
            // its bit again instead of being wiped out by a later clear.
            mDirtyFlags = 0;
        }
        // Runs each included toolbox's pending bindings in the same order that invalidateAll uses.
        ViewDataBinding.executeBindingsOn(drawToolbox);
        ViewDataBinding.executeBindingsOn(colorsToolbox);
        ViewDataBinding.executeBindingsOn(cropToolbox);
        ViewDataBinding.executeBindingsOn(filtersToolbox);
        ViewDataBinding.executeBindingsOn(framesToolbox);
        ViewDataBinding.executeBindingsOn(stickerPagesToolbox);
        ViewDataBinding.executeBindingsOn(stickersToolbox);
        ViewDataBinding.executeBindingsOn(toolsToolbox);
    }
}
