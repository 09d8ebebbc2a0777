/*
 * Chat view model for a placeholder bubble whose visibility depends on progress. Below 500 the row
 * collapses to zero height. At 500 or more it wraps its content and shows a typing icon taken from
 * a theme attribute, starting it when it is an animation.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class MmsPartLoadingViewModel extends ChatMessageViewHolder2 {

    public int progress;

    public MmsPartLoadingViewModel(boolean isIncoming, @Nullable MmsPart part, @Nullable FileTransferInfo
            ftInfo, boolean isTr, boolean hasSpeakers, @NonNull BaseChatFragment context, int progress) {
        super(isIncoming, part, ftInfo, isTr, hasSpeakers, context);
        this.progress = progress;
        mLogTag = "MmsPartLoadingViewModel";
    }

    @Override
    public void setBinding(@NonNull ViewDataBinding binding) {
        // The binding must be an AvatarBinding, and its root a ChatMessageBalloonView, or the
        // casts throw.
        AvatarBinding avatarBinding = (AvatarBinding) binding;
        mBinding = avatarBinding;
        applyMask((ChatMessageBalloonView) avatarBinding.getRoot(), mIsIncoming, isActionable(), false);
        // For example, 499 hides the row by zeroing its height, while 500 shows it with the icon.
        if(progress < 500) {
            avatarBinding.getRoot().getLayoutParams().height = 0;
        } else {
            avatarBinding.getRoot().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ImageView imageView = avatarBinding.image;
            Drawable oldFrame;
            // The icon is resolved through AttributeManager from a theme attribute rather than a
            // fixed drawable.
            imageView.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.attr_animation_typing_chat_icon));
            oldFrame = imageView.getDrawable();
            // Only an AnimationDrawable is started. Any other drawable is shown static.
            if (oldFrame instanceof AnimationDrawable) {
                ((AnimationDrawable) oldFrame).start();
            }
        }
    }

    @Override
    public int getViewType() {
        // Same view type for every instance, whatever the progress.
        return 18;
    }
}
