/*
 * Data binding for a layout whose only view is a Space root. It has no variables or expressions,
 * so executeBindings only clears dirtyFlags and setVariable accepts any id.
 */
package unnamed;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SpacerDataBinding extends AbstractBinding {
   public long dirtyFlags;

   public SpacerDataBinding(@Nullable DataBindingComponent component, @NonNull View view) {
      super(component, view, 0);
      // The -1 lasts only until invalidateAll at the end of the constructor sets 1.
      this.dirtyFlags = -1L;
      // There is one slot, the root itself, so the cast requires the root view to be a Space.
      Space space = (Space)ViewDataBinding.mapBindings(component, view, 1, null, null)[0];
      space.setTag((Object)null);
      this.setRootTag(view);
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         boolean pending;
         if(this.dirtyFlags != 0L) {
            pending = true;
         } else {
            pending = false;
         }

         return pending;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object value) {
      // Returns true for every id and ignores the value, so setting any variable reports success
      // without effect.
      return true;
   }
}
