/*
 * Binds the inflated incoming YouTube layout: mapBindings fills an eleven-slot array, with the
 * root in slot 0 and ten views found through sViewsWithIds in slots 1 to 10. The constructor casts
 * them and hands them to LinkIncomingItemBinding in its parameter order. There are no variables or
 * observed fields, so invalidateAll only sets a dirty flag and requests a rebind, and
 * executeBindings clears that flag.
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
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * Binding of chat_message_youtube_incoming, an incoming YouTube link,
 * shown like an incoming link preview (EnrichedCallViewBinding), with the same views.
 */
public class ChatMessageYoutubeIncomingBinding extends LinkIncomingItemBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        // mapBindings looks up each key as a view id, and the value is that view's slot; slot 0 is
        // left for the root.
        sViewsWithIds.put(2131362542, 1);
        sViewsWithIds.put(2131362371, 2);
        sViewsWithIds.put(2131362395, 3);
        sViewsWithIds.put(2131362096, 4);
        sViewsWithIds.put(2131363252, 5);
        sViewsWithIds.put(2131363271, 6);
        sViewsWithIds.put(2131362541, 7);
        sViewsWithIds.put(2131362410, 8);
        sViewsWithIds.put(2131362409, 9);
        sViewsWithIds.put(2131363173, 10);
    }

    public ChatMessageYoutubeIncomingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 11 must cover the highest slot, 10, plus the root.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private ChatMessageYoutubeIncomingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order, so changing a slot in sViewsWithIds means
        // moving the matching cast here too. For example, slot 4 is the first view argument and
        // slot 10 is a font text view.
        super(bindingComponent
                , root
                , 0
                , (View) bindings[4]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (ImageView) bindings[9]
                , (WMCLottieView) bindings[8]
                , (LinearLayout) bindings[7]
                , (ChatMessageBalloonView) bindings[1]
                , (RelativeLayout) bindings[0]
                , (FontTextView) bindings[10]
                , (FontTextView) bindings[5]
                , (FontTextView) bindings[6]
        );
        // Clears the layout tag on the superclass's balloonContainer, then setRootTag ties the
        // root to this binding.
        this.balloonContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
