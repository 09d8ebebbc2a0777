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
 * Binding for the sketch screen. It fills 22 view slots: slot 0 is the root, 1 to 8 are included
 * toolboxes, and 9 to 21 are views found by id.
 */
public class SketchLayoutBinding extends QuickShareColorBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final android.util.SparseIntArray VIEWS_WITH_IDS;
    static {
        // 22 is the size of the bindings array. It must match the count passed to mapBindings and
        // the highest slot index, 21, plus one.
        INCLUDES = new ViewDataBinding.IncludedLayouts(22);
        // Includes hang off the root, slot 0. Slot 1 takes the brushes toolbox layout and slots 2
        // to 8 each take a list toolbox layout.
        INCLUDES.setIncludes(0, 
            new String[] {"sketch_brushes_toolbox", "sketch_list_toolbox", "sketch_list_toolbox", "sketch_list_toolbox", "sketch_list_toolbox", "sketch_list_toolbox", "sketch_list_toolbox", "sketch_list_toolbox"},
            new int[] {1, 2, 3, 4, 5, 6, 7, 8},
            new int[] {2131558863, 2131558867, 2131558867, 2131558867, 2131558867, 2131558867, 2131558867, 2131558867});
        // Each view id maps to its slot in the bindings array. Slots 9 to 21 are the plain views
        // handed to the superclass.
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
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll replaces it with 0x100.
     */
    public long mDirtyFlags = -1L;
    
    public SketchLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings inflates nothing; it collects the existing views under root into the 22
        // slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, INCLUDES, VIEWS_WITH_IDS));
    }
    private SketchLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of locally observed fields, one per included binding, matching
        // localFieldId 0 to 7 in onFieldChange. The casts must follow the superclass constructor's
        // parameter order.
        super(bindingComponent, root, 8
            , (ColorPickerView) bindings[20]
            , (ConstraintLayout) bindings[0]
            , (ColorPickerView) bindings[19]
            , (SketchListView) bindings[8]
            , (SketchSizeBinding) bindings[1]
            , (SketchListView) bindings[4]
            , (SketchListView) bindings[2]
            , (SketchListView) bindings[7]
            , (SketchListView) bindings[3]
            , (SketchListView) bindings[5]
            , (SketchListView) bindings[6]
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
        // The root's layout tag is cleared once mapping has used it.
        this.rootLayout.setTag(null);
        // Linking each included binding to this one lets its changes reach onFieldChange and mark
        // this binding dirty.
        setContainedBinding(this.sevenSection);
        setContainedBinding(this.sketchCategorySelectorLayout);
        setContainedBinding(this.thirdSection);
        setContainedBinding(this.firstSection);
        setContainedBinding(this.sixSection);
        setContainedBinding(this.secondSection);
        setContainedBinding(this.fourthSection);
        setContainedBinding(this.fifthSection);
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x100 sits above the eight per-include bits, 0x1 to 0x80. It marks a full
                // rebind without any single include having changed.
                mDirtyFlags = 0x100L;
        }
        // Included bindings are invalidated too, so each rebinds its own views.
        sketchCategorySelectorLayout.invalidateAll();
        firstSection.invalidateAll();
        secondSection.invalidateAll();
        thirdSection.invalidateAll();
        fourthSection.invalidateAll();
        fifthSection.invalidateAll();
        sixSection.invalidateAll();
        sevenSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if any dirty bit is set here, or if any included binding still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (sketchCategorySelectorLayout.hasPendingBindings()) {
            return true;
        }
        if (firstSection.hasPendingBindings()) {
            return true;
        }
        if (secondSection.hasPendingBindings()) {
            return true;
        }
        if (thirdSection.hasPendingBindings()) {
            return true;
        }
        if (fourthSection.hasPendingBindings()) {
            return true;
        }
        if (fifthSection.hasPendingBindings()) {
            return true;
        }
        if (sixSection.hasPendingBindings()) {
            return true;
        }
        if (sevenSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variables, so every variable id is accepted and ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        sketchCategorySelectorLayout.setLifecycleOwner(lifecycleOwner);
        firstSection.setLifecycleOwner(lifecycleOwner);
        secondSection.setLifecycleOwner(lifecycleOwner);
        thirdSection.setLifecycleOwner(lifecycleOwner);
        fourthSection.setLifecycleOwner(lifecycleOwner);
        fifthSection.setLifecycleOwner(lifecycleOwner);
        sixSection.setLifecycleOwner(lifecycleOwner);
        sevenSection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id sets bit 1 << id. For example, id 3, the category selector, sets
        // 0x8. The id order differs from the section names and is given by this switch.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstSection((SketchListView) object, fieldId);
            case 1 :
                return onChangeSeventhSection((SketchListView) object, fieldId);
            case 2 :
                return onChangeFourthSection((SketchListView) object, fieldId);
            case 3 :
                return onChangeSketchCategorySelectorLayout((SketchSizeBinding) object, fieldId);
            case 4 :
                return onChangeSixSection((SketchListView) object, fieldId);
            case 5 :
                return onChangeThirdSection((SketchListView) object, fieldId);
            case 6 :
                return onChangeFifthSection((SketchListView) object, fieldId);
            case 7 :
                return onChangeSecondSection((SketchListView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFirstSection(SketchListView FirstSection, int fieldId) {
        // fieldId 0 marks a change to the included binding as a whole. Other field ids are
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSeventhSection(SketchListView SeventhSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFourthSection(SketchListView FourthSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSketchCategorySelectorLayout(SketchSizeBinding sketchCategorySelectorLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSixSection(SketchListView SixSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThirdSection(SketchListView ThirdSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFifthSection(SketchListView FifthSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondSection(SketchListView SecondSection, int fieldId) {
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
            // Flags are cleared before the includes run. This binding has no expressions of its
            // own, so executing the includes is all that remains.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(sketchCategorySelectorLayout);
        ViewDataBinding.executeBindingsOn(firstSection);
        ViewDataBinding.executeBindingsOn(secondSection);
        ViewDataBinding.executeBindingsOn(thirdSection);
        ViewDataBinding.executeBindingsOn(fourthSection);
        ViewDataBinding.executeBindingsOn(fifthSection);
        ViewDataBinding.executeBindingsOn(sixSection);
        ViewDataBinding.executeBindingsOn(sevenSection);
    }
}
