/*
 * Binds a ChatMessageBalloonSize item to a layout whose root is a ChatMessageBalloonView, passing
 * two further ImageViews to the superclass. setItem and invalidateAll set bits in dirtyFlags and
 * request a rebind. executeBindings takes and clears the flags under the lock, then passes the
 * item's width and height to LayoutBindingAdapters.bindSize.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class BalloonBinding extends MessageItemBinding {
   /**
    * Maps two view ids to binding slots 1 and 2; slot 0 is the root balloon view.
    */
   @Nullable
   public static final SparseIntArray sViewsWithIds;
   @NonNull
   public final ChatMessageBalloonView balloonView;
   public long dirtyFlags;

   static {
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(2131362417, 1);
      sViewsWithIds.put(2131362416, 2);
   }

   public BalloonBinding(@Nullable DataBindingComponent component, @NonNull View view) {
      // mapBindings fills three slots: the root plus the two ids above.
      this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, sViewsWithIds));
   }

   private BalloonBinding(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
      super(component, view, 0, (ImageView)bindings[2], (ImageView)bindings[1]);
      // The -1 is replaced by 2 in the invalidateAll call below.
      this.dirtyFlags = -1L;
      this.balloonView = (ChatMessageBalloonView)bindings[0];
      this.balloonView.setTag((Object)null);
      this.setRootTag(view);
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      long flags;
      synchronized(this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      int width = 0;
      ChatMessageBalloonSize item = this.item;
      // Bit 1 comes from setItem and bit 2 from invalidateAll. Example: right after construction
      // the flags are 2 and item is null, so bindSize runs with width 0 and height 0.
      long changed = flags & 3L;
      int height;
      if(changed != 0L && item != null) {
         height = item.height;
         width = item.width;
      } else {
         height = 0;
      }

      if(changed != 0L) {
         LayoutBindingAdapters.bindSize(this.balloonView, width, height);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.dirtyFlags != 0L) {
            return true;
         }

         return false;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Overwrites rather than ORs, so a pending item bit is dropped, but bit 2 still makes the
         // next executeBindings rebind the size.
         this.dirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observable fields are tracked, so a field change never marks anything dirty.
      return false;
   }

   @Override
   public void setItem(@Nullable ChatMessageBalloonSize item) {
      this.item = item;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(3);
      super.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object value) {
      boolean handled;
      // Only variable id 3 is accepted, the same id setItem reports through notifyPropertyChanged.
      if(3 == variableId) {
         this.setItem((ChatMessageBalloonSize)value);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}
