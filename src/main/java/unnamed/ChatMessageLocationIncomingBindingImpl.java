/*
 * Binds an inflated chat message layout to its views. At construction it finds 23 views by id,
 * hands them to the base binding class and marks everything dirty. No variables or observable
 * fields are declared, so executeBindings only clears the dirty flags. hasPendingBindings reports
 * whether those flags, read under the object's lock, are nonzero.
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
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ChatMessageLocationIncomingBindingImpl extends ChatMessageLocationIncomingBinding {

    /**
     * Maps view ids to slots in the 23-entry bindings array. Slot 0, the root, is not in the map.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, so hasPendingBindings reports true until the first executeBindings;
     * invalidateAll sets it to 1.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(2131362339, 1);
        sViewsWithIds.put(2131363122, 2);
        sViewsWithIds.put(2131362542, 3);
        sViewsWithIds.put(2131362402, 4);
        sViewsWithIds.put(2131363162, 5);
        sViewsWithIds.put(2131362655, 6);
        sViewsWithIds.put(2131363283, 7);
        sViewsWithIds.put(2131363107, 8);
        sViewsWithIds.put(2131362541, 9);
        sViewsWithIds.put(2131363171, 10);
        sViewsWithIds.put(2131363170, 11);
        sViewsWithIds.put(2131363173, 12);
        sViewsWithIds.put(2131363169, 13);
        // Ids from here on resolve through the R class; slots 14 to 22 become the last nine
        // constructor arguments.
        sViewsWithIds.put(R.id.chat_message_bot_avatar, 14);
        sViewsWithIds.put(R.id.chat_message_bot_name, 15);
        sViewsWithIds.put(R.id.chat_message_location_header, 16);
        sViewsWithIds.put(R.id.chat_message_location_title, 17);
        sViewsWithIds.put(R.id.chat_message_location_address, 18);
        sViewsWithIds.put(R.id.chat_message_location_content, 19);
        sViewsWithIds.put(R.id.chat_message_location_footer, 20);
        sViewsWithIds.put(R.id.chat_message_location_separator, 21);
        sViewsWithIds.put(R.id.chat_message_location_expired, 22);
    }

    public ChatMessageLocationIncomingBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings walks the view tree and fills a 23-slot array with the views whose ids
        // appear in sViewsWithIds; slot 0 holds the root.
        this(dataBindingComponent, view,
                ViewDataBinding.mapBindings(dataBindingComponent, view, 23, null, sViewsWithIds));
    }

    private ChatMessageLocationIncomingBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slot order differs from argument order, so each cast must match the view type stored in
        // that slot; a mismatch throws ClassCastException here.
        super(dataBindingComponent, view, 0,
                (ImageView) bindings[1],
                (ImageView) bindings[4],
                (LinearLayout) bindings[9],
                (ChatMessageBalloonView) bindings[3],
                (ProgressWheel) bindings[6],
                (RelativeLayout) bindings[0],
                (FontTextView) bindings[8],
                (FontTextView) bindings[2],
                (FontTextView) bindings[5],
                (FontTextView) bindings[13],
                (ImageView) bindings[11],
                (WMCLottieView) bindings[10],
                (FontTextView) bindings[12],
                (View) bindings[7],
                (ImageView) bindings[14],
                (FontTextView) bindings[15],
                (FontTextView) bindings[16],
                (FontTextView) bindings[17],
                (FontTextView) bindings[18],
                (LinearLayout) bindings[19],
                (LinearLayout) bindings[20],
                (View) bindings[21],
                (FontTextView) bindings[22]);
        this.contentLayout.setTag(null);
        // setRootTag stores this binding on the root view, so the binding can later be found from
        // that view.
        setRootTag(view);
        // Marks all flags dirty and requests a rebind, so one is scheduled right after
        // construction.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With no variables to apply, running the bindings only resets the dirty mask.
            mDirtyFlags = 0L;
        }
        return;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The mask is set under the lock before requestRebind, so hasPendingBindings reports
            // true until executeBindings clears it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and ignores the value, since the layout declares no variables.
        return true;
    }
}
