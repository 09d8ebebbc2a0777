/*
 * Data binding implementation for a message part row: the constructor maps six views from the
 * root, one an included tap-to-preview binding kept in bodyLayout, and each lifecycle call is
 * passed on to that included binding. A dirtyFlags bit set, guarded by synchronizing on this,
 * records pending work; setVariable stores nothing, so executeBindings only clears the flags and
 * runs the included binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ChatMessageMmsPartTextIncomingBindingImpl extends ChatMessageMmsPartTextIncomingBinding {

   @Nullable
   public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = new ViewDataBinding.IncludedLayouts(6);
   @Nullable
   public static final SparseIntArray VIEWS_WITH_IDS;
   /**
    * Starts with all bits set, so hasPendingBindings reports work before the first
    * executeBindings.
    */
   public long dirtyFlags = -1L;

   static {
      // Index 0 is the root that includes the named layout; the included binding lands at bindings
      // index 1.
      INCLUDED_LAYOUTS.setIncludes(
         0,
         new String[] {
            "chat_message_tap_to_preview"
         },
         new int[] {
            1
         },
         new int[] {
            2131558564
         }
      );
      // Maps view ids to their slots 2 to 5 in the bindings array read by the private constructor.
      VIEWS_WITH_IDS = new SparseIntArray();
      VIEWS_WITH_IDS.put(2131362543, 2);
      VIEWS_WITH_IDS.put(2131363177, 3);
      VIEWS_WITH_IDS.put(2131363175, 4);
      VIEWS_WITH_IDS.put(2131362415, 5);
   }

   public ChatMessageMmsPartTextIncomingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDED_LAYOUTS, VIEWS_WITH_IDS));
   }

   private ChatMessageMmsPartTextIncomingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(
         bindingComponent,
         root,
         1,
         (ImageView)bindings[5],
         (LinearLayout)bindings[2],
         (ChatMessageTapToPreviewBinding)bindings[1],
         (FontTextView)bindings[4],
         (FontTextView)bindings[3]
      );
      ((ChatMessageBalloonView)bindings[0]).setTag(null);
      // Makes this binding the container of the included one, so its rebind requests go through
      // this binding.
      this.setContainedBinding(this.bodyLayout);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized (this) {
         this.dirtyFlags = 0L;
      }

      executeBindingsOn(this.bodyLayout);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }

      // Own flags are clear here, so pending work can only come from the included binding.
      return this.bodyLayout.hasPendingBindings();
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 2L;
      }

      this.bodyLayout.invalidateAll();
      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch (localFieldId) {
         case 0:
            // Local field 0 is the only observed field, the included binding, matching the count 1
            // passed to super.
            return this.onChangeMessageContainer((ChatMessageTapToPreviewBinding)object, fieldId);
         default:
            return false;
      }
   }

   private boolean onChangeMessageContainer(ChatMessageTapToPreviewBinding messageContainer, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            // Only fieldId 0 marks a change, setting bit 1; other field ids are ignored and return
            // false.
            this.dirtyFlags |= 1L;
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      this.bodyLayout.setLifecycleOwner(lifecycleOwner);
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object obj) {
      // Returns true for every id while storing nothing.
      return true;
   }
}
