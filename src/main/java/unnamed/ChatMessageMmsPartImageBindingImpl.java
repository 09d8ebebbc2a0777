package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * A {@link androidx.databinding.ViewDataBinding} implementation for the chat balloon layout.
 */

public class ChatMessageMmsPartImageBindingImpl extends AvatarImageBinding {

    /**
     * Maps the one view id to slot 1, the avatar ImageView. Slot 0 is the root balloon view.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x2.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final ChatMessageBalloonView balloonView;

    static {
        viewIdMap.put(2131362413, 1);
    }

    /**
     * Constructor
     *
     * @param bindingComponent - The data binding related components
     * @param root             - The View that represents the inflated layout
     */
    public ChatMessageMmsPartImageBindingImpl(@Nullable DataBindingComponent bindingComponent,
                               @NonNull View root) {
        // 2 slots: the root plus the one mapped view.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewIdMap));
    }

    private ChatMessageMmsPartImageBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                @NonNull View root, Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (ImageView) bindings[1]);
        // The root itself must be a ChatMessageBalloonView.
        balloonView = (ChatMessageBalloonView) bindings[0];
        balloonView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * ASSOCIATES A VIEW MODEL TO THE CURRENT BINDING,
     * SCHEDULING A RE-BIND FOR ALL ELEMENTS
     *
     * @param item - The view model to set
     */
    @Override
    public void setItem(@Nullable ChatMessageBalloonSize item) {
        this.item = item;
        synchronized (this) {
            // 0x1 marks the item as changed. It is ORed in so a pending 0x2 is kept.
            dirtyFlags |= 0x1L;
        }
        // 3 is the item's id, the same id setVariable checks.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * EXECUTES ALL THE CURRENT PENDING BINDINGS, UPDATING
     * ALL THE CORRESPONDING DESIGN (BOUND) ELEMENTS
     */
    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock, so a change made during this pass marks
        // the binding dirty for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChatMessageBalloonSize item = this.item;
        //Auxiliary values
        int minHeight = 0;
        int minWidth = 0;
        // 0x3 covers both an item change (0x1) and invalidateAll (0x2). A null item binds a size
        // of 0 by 0.
        if ((dirtyFlags & 0x3) != 0) {
            if (item != null) {
                minHeight = item.height;
                minWidth = item.width;
            }
        }
        if ((dirtyFlags & 0x3) != 0) {
            LayoutBindingAdapters.bindSize(
                    this.balloonView,
                    minWidth,
                    minHeight
            );
        }
    }

    /**
     * SETS A GIVEN VARIABLE FOR THIS BINDING, ENSURING THAT
     * THE CORRESPONDING DESIGN (BOUND) ELEMENTS ARE UPDATED
     *
     * @param variableId  - The id of the data that can be used for the binding
     * @param variableVal - The value of the variable
     * @return - True if the variable was set successfully, otherwise false
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variableVal) {
        boolean variableSet = true;
        // Only id 3 (the item) is handled; every other id returns false.
        if (3 == variableId) {
            setItem((ChatMessageBalloonSize) variableVal);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * RETURNS TRUE IF THE DATA BINDING HAS IN PROGRESS BINDINGS,
     * WHILE FALSE OTHERWISE
     *
     * @return - True or false depending on whether the layout has pending
     * bindings or not.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * INVALIDATES ALL THE LAYOUT BINDINGS
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 drops a pending 0x1, but the 0x3 mask in executeBindings still
            // triggers a full rebind.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * INVOKED BY THE DATA BINDING WHEN A PROPERTY HAS CHANGED
     *
     * @param localFieldId - The id of the field in the referenced layout that has changed
     * @param localFieldVal - The object whose property has changed
     * @param propertyId   - The id of the property that has changed
     * @return - Always false, as no field is observed
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object localFieldVal,
                                 int propertyId) {
        return false;
    }
}
