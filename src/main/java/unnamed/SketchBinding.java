/*
 * Data binding for a sketch preview screen that includes two child layouts besides its own mapped
 * views. It keeps three dirty bits and forwards invalidation, pending checks, the lifecycle owner
 * and execution to both included bindings, so the screen stays pending while either child is.
 * Changes on the two observed children arrive through onFieldChange and only set bits;
 * executeBindings clears them and runs the children.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.calmetra.wmc.imagelibrary.gpuimage.GPUImageView;

public class SketchBinding extends MediaPreviewBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  public static final SparseIntArray viewIdMap;
  /**
   * Bits: 0x1 toolbox changed, 0x2 toolbar changed, 0x4 full invalidation; all bits are set until
   * the constructor calls invalidateAll.
   */
  public long dirtyFlags = -1L;

  static {
    includedLayouts =  new ViewDataBinding.IncludedLayouts(9);
    // Both included layouts sit under slot 0 and fill binding slots 1 and 2 with their own
    // bindings.
    includedLayouts.setIncludes(0, new String[]{"sketch_list_toolbox", "toolbar"},
            new int[]{1, 2}, new int[]{2131558867, 2131558927});
    viewIdMap = new SparseIntArray();
    viewIdMap.put(2131362722, 3);
    viewIdMap.put(2131362230, 4);
    viewIdMap.put(2131362267, 5);
    viewIdMap.put(2131362266, 6);
    viewIdMap.put(2131363002, 7);
    viewIdMap.put(2131362566, 8);
  }

  public SketchBinding(@Nullable DataBindingComponent component, @NonNull View view) {
    this(component, view, ViewDataBinding.mapBindings(component, view, 9, includedLayouts, viewIdMap));
  }

  // The bindings are mapped once so the included layouts are bound only once.
  private SketchBinding(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
    // The 2 is the count of observed local fields, matching localFieldId 0 and 1 in onFieldChange.
    super(component, view, 2,
        (ConstraintLayout) bindings[0],
        (GPUImageView) bindings[4],
        (SketchListToolboxBinding) bindings[1],
        (ImageView) bindings[6],
        (ImageView) bindings[5],
        (LinearLayout) bindings[8],
        (RelativeLayout) bindings[3],
        (ToolbarLayoutBinding) bindings[2],
        (View) bindings[7]);
    this.rootContainer.setTag(null);
    // Registering the included bindings routes their rebind requests through this binding.
    setContainedBinding(this.toolbarBinding);
    setContainedBinding(this.headerBinding);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x4L;
    }
    toolbarBinding.invalidateAll();
    headerBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // A child with pending work keeps the whole screen pending even when this binding's own flags
    // are clear.
    if (toolbarBinding.hasPendingBindings()) {
      return true;
    }
    if (headerBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;

    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the included toolbox and 1 the included toolbar; any other id is ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeSketchListToolbox((SketchListToolboxBinding) object, fieldId);
      case 1 :
        return onChangeToolbar((ToolbarLayoutBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSketchListToolbox(SketchListToolboxBinding SketchListToolbox, int fieldId) {
    // Only field id 0 on the child counts as a change; it sets bit 0x1, and returning true lets
    // the base class schedule a rebind.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeToolbar(ToolbarLayoutBinding Toolbar, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    toolbarBinding.setLifecycleOwner(lifecycleOwner);
    headerBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0L;
    }
    // Own flags are cleared before the children run; the children are bound even though this
    // binding sets no views itself.
    ViewDataBinding.executeBindingsOn(toolbarBinding);
    ViewDataBinding.executeBindingsOn(headerBinding);
  }
}
