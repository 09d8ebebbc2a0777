/*
 * Base for chat message holders, typed by their binding class. The constructor captures direction,
 * group and read flags, the optional part and transfer, and the controller. Subclasses supply
 * getViewType, which both comparison methods use. setBinding stores the binding, and unbind drops
 * both it and the controller, so later calls see null. The mask and colour helpers pick theme
 * resources from the direction, pressed and actionable flags.
 */
package unnamed;

import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageTheme;

public abstract class ChatMessageViewHolder2<T extends ViewDataBinding> {

    public BaseChatFragment mController;
    public FileTransferInfo mFileTransfer;
    public String mLogTag;
    public T mBinding;
    public boolean mIsIncoming;
    public boolean mIsGroup;
    /**
     * Not set by this class. While it is false, applyTextColor uses textRes.
     */
    public boolean mShowAvatar;
    public boolean mIsRead;
    public MmsPart mDelegate;


    public ChatMessageViewHolder2(boolean isIncoming,
                                  @Nullable MmsPart delegate,
                                  @Nullable FileTransferInfo fileTransfer,
                                  boolean isGroup,
                                  boolean isRead,
                                  @NonNull BaseChatFragment controller) {
        mIsIncoming = isIncoming;
        mDelegate = delegate;
        mFileTransfer = fileTransfer;
        mIsGroup = isGroup;
        mIsRead = isRead;
        mController = controller;
        // Uses the runtime subclass name, so each concrete holder logs under its own tag.
        mLogTag = getClass().getSimpleName();
    }

    public abstract int getViewType();

    /**
     * Compares only view types. isSameContentAs does the same, so any two holders of one type also
     * count as the same content.
     */
    public boolean isSameTypeAs(@NonNull ChatMessageViewHolder2 other) {
        return getViewType() == other.getViewType();
    }

    public boolean isSameContentAs(@NonNull ChatMessageViewHolder2 other) {
        return getViewType() == other.getViewType();
    }

    @UiThread
    @CallSuper
    public void setBinding(@NonNull T binding) {
        mBinding = binding;
    }

    public boolean isActionable() {
        // Group messages are actionable only once read. Example: a group message with mIsRead
        // false gives false, while an unread one-to-one message gives true.
        return !mIsGroup || mIsRead;
    }

    @CallSuper
    public void unbind(boolean recycle) {
        mController = null;
        mBinding = null;
    }

    @UiThread
    public void applyMask(@NonNull ChatMessageBalloonView view,
                          boolean outgoing,
                          boolean pressed,
                          boolean actionable) {
        // Outgoing uses pressedBubbleRes when pressed and outgoingBubbleRes otherwise. The border
        // is set only when actionable; otherwise the view keeps whatever border it already had.
        if (outgoing) {
            view.setMaskId(pressed
                    ? ChatMessageTheme.INSTANCE.pressedBubbleRes
                    : ChatMessageTheme.INSTANCE.outgoingBubbleRes);
            if (actionable) {
                view.setMaskBorderId(pressed
                        ? ChatMessageTheme.INSTANCE.unreadBubbleRes
                        : ChatMessageTheme.INSTANCE.sendingBubbleRes);
            }
        } else {
            // Incoming uses selectedBubbleRes or incomingBubbleRes. The actionable border is
            // readBubbleRes when pressed and failedBubbleRes when not.
            view.setMaskId(pressed
                    ? ChatMessageTheme.INSTANCE.selectedBubbleRes
                    : ChatMessageTheme.INSTANCE.incomingBubbleRes);
            if (actionable) {
                view.setMaskBorderId(pressed
                        ? ChatMessageTheme.INSTANCE.readBubbleRes
                        : ChatMessageTheme.INSTANCE.failedBubbleRes);
            }
        }
    }

    @UiThread
    public void applyTextColor(@NonNull TextView textView,
                               @AttrRes int textRes,
                               @AttrRes int altTextRes) {
        // Both arguments are theme attributes. AttributeManager turns the chosen one into a colour
        // resource id, which is then resolved against the view's own context.
        int colorRes = !mShowAvatar
                ? AttributeManager.INSTANCE.getResourceId(textRes)
                : AttributeManager.INSTANCE.getResourceId(altTextRes);
        textView.setTextColor(ContextCompat.getColor(
                textView.getContext(), colorRes));
    }

    /**
     * Source-retention marker with no members, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }
}
