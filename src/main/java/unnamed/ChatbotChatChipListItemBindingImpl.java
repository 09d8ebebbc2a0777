/*
 * Data binding for a chip list item whose only mapped view is a ChatbotChipView and which binds no
 * variables, so a binding pass just clears the dirty flag.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sg.caltevia.tpg4gvoice.chatbots.components.ChatbotChipView;

public class ChatbotChatChipListItemBindingImpl extends
		ChatbotChipBinding {

	public long mDirtyFlags;

	public ChatbotChatChipListItemBindingImpl(@Nullable DataBindingComponent dataBindingComponent,
			@NonNull View root) {
		// mapBindings collects one bound view from the root, and element 0 is passed to the base
		// class as the chip view.
		super(dataBindingComponent, root, 0,
				(ChatbotChipView) ViewDataBinding.mapBindings(dataBindingComponent, root, 1, null, null)[0]);
		mDirtyFlags = -1L;
		chipView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0L) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 1L;
		}

		requestRebind();
	}

	@Override
	public boolean onFieldChange(int variableId, Object object, int paramInt) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// Returns true for any variable id and ignores the value, because nothing is bound.
		return true;
	}
}
