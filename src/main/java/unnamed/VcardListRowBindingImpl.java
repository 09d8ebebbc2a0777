/*
 * Binds the vCard list row by looking its views up once and keeping them; no data is bound into
 * them. The constructor maps the root's views through VIEWS_WITH_IDS, hands them to the base
 * class, then marks everything dirty and requests a rebind, which executeBindings clears without
 * touching any view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.calmetra.wmc.uicomponents.font.FontTextView;

/**
 * Binding of vcard_list_row, a row of the vCard list
 * (VCardListAdapter binds it as a VcardListRowBinding), with the views of the chat vCard row
 * (ChatMessageRowVcardBindingImpl).
 */
public class VcardListRowBindingImpl extends VcardListRowBinding {

   @Nullable
   public static final SparseIntArray VIEWS_WITH_IDS;
   /**
    * Starts at -1 (every bit set), so the binding counts as pending until the first
    * executeBindings.
    */
   public long dirtyFlags = -1L;

   static {
      // Maps each view id to its slot in the array mapBindings fills; slot 0 holds the root
      // container, so these five ids take slots 1 to 5.
      VIEWS_WITH_IDS = new SparseIntArray();
      VIEWS_WITH_IDS.put(2131363005, 1);
      VIEWS_WITH_IDS.put(2131363006, 2);
      VIEWS_WITH_IDS.put(2131363008, 3);
      VIEWS_WITH_IDS.put(2131363011, 4);
      VIEWS_WITH_IDS.put(2131363010, 5);
   }

   @Override
   public void executeBindings() {
      synchronized (this) {
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observable fields are tracked (local field count 0), so no field change marks the
      // binding dirty.
      return false;
   }

   public VcardListRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEWS_WITH_IDS));
   }

   private VcardListRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The slots 5 and 4 change places here: slot 5 becomes subtitleView and slot 4 timeView.
      super(
         bindingComponent,
         root,
         0,
         (ImageView)bindings[1],
         (LinearLayout)bindings[2],
         (RelativeLayout)bindings[0],
         (FontTextView)bindings[3],
         (FontTextView)bindings[5],
         (FontTextView)bindings[4]
      );
      this.container.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object obj) {
      return true;
   }
}
