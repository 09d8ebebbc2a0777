package sg.caltevia.tpg4gvoice.chats.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.COMLibApp;

import unnamed.BaseChatFragment;
import unnamed.HistoryEntryUtils;
import unnamed.IllegalStateReporter;
import unnamed.MethodMarker;
import unnamed.TextBinding;

/**
 * This message is not a physical message, but represents a single item in the list that shows if
 * one or more people are typing.
 */
public final class IsTypingMessage extends BaseMessageItem {

    /**
     * Built once, when the class loads, from the app context, with one space on each side. It only
     * ever joins exactly two names.
     */
    public static final String separator;

    @Nullable
    public String participantLabel;
    @Nullable
    public CharSequence[] participantNames;
    @NonNull
    public String cachedText = "";

    public boolean typing;

    static {
        separator = new StringBuilder(" ")
                .append(COMLibApp.getContext().getString(2131886132))
                .append(" ")
                .toString();
    }

    /**
     * Creates a new instance of this object, supplied with a dummy HistoryEntry.
     *
     * @param context  The context attached to this object.
     * @param fragment The fragment that owns this item.
     */
    public IsTypingMessage(Context context, BaseChatFragment fragment) {
        // The empty entry gives the base class a history entry, since this item has none of its
        // own.
        super(context, fragment, HistoryEntryUtils.createEmptyEntry());
        this.logTag = "ChatMessageIsTyping";
    }

    @Override
    @MethodMarker
    public int getLayoutResId() {
        // Layout id 19 makes MessageComparator place this item after every regular message.
        return 19;
    }

    @Override
    @MethodMarker
    public int getItemType() {
        return 12;
    }

    @Override
    @MethodMarker
    public boolean isSimpleBubble() {
        return false;
    }

    @Override
    @Nullable
    @MethodMarker
    public ImageView getLeftStatusIcon() {
        return null;
    }

    @Override
    @Nullable
    @MethodMarker
    public ImageView getRightStatusIcon() {
        return null;
    }

    @Override
    @Nullable
    @MethodMarker
    public TextView getTimeLabel() {
        return null;
    }

    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent event) {
        return null;
    }

    /**
     * With no names it reports an illegal state and returns an empty string. One name is
     * ellipsized to the width only when a view is given. Two names are joined with the separator
     * only without a view. Otherwise a fixed resource string replaces the names.
     */
    @NonNull
    public static String buildTypingText(@NonNull CharSequence[] participantNames, @Nullable TextView view, float availableWidth) {
        if (participantNames.length < 1) {
            IllegalStateReporter.reportIllegalState("createInternalIsTypingMessage. No participant names were given");
            return "";
        }
        final boolean withView = view != null;
        if (participantNames.length == 1) {
            if (withView) {
                return TextUtils.ellipsize(participantNames[0], view.getPaint(), availableWidth, TextUtils.TruncateAt.END).toString();
            } else {
                return String.valueOf(participantNames[0]);
            }
        } else if (participantNames.length == 2) {
            if (withView) {
                return COMLibApp.getContext().getString(2131886713);
            } else {
                return new StringBuilder().append(participantNames[0]).append(separator).append(participantNames[1]).toString();
            }
        } else {
            return COMLibApp.getContext().getString(2131886713);
        }
    }

    @Override
    public void bind(@NonNull final ViewDataBinding binding, final int position) {
        this.binding = (TextBinding) binding;
        this.position = position;
        final TextView view = ((TextBinding)binding).fontText;

        this.resetView(view);
        //If someone is/are typing...
        if (typing) {
            //Build the text once and cache it.
            if (cachedText.isEmpty()) {
                //Grab the text and label that we want to show on this line item.
                final CharSequence[] participantNames = this.participantNames;
                final String participantLabel = this.participantLabel;

                //Quick call to get the text that we would show if this text was on its own line.
                final String currentText = buildTypingText(participantNames, null, -1);
                final String paddedLabel = " " + participantLabel;

                //Widths of the names and of the padded label
                final float labelWidth = view.getPaint().measureText(currentText);
                final float paddedLabelWidth = view.getPaint().measureText(paddedLabel);

                float maxWidth;
                // A ratio of at most 1 means the names and the label fit. Example: 150 px of names
                // plus 80 px of label in a 200 px view gives 1.15, so the names are limited to 200
                // - 80 = 120 px.
                if (view.getMeasuredWidth() <= 0 || (labelWidth + paddedLabelWidth) / view.getMeasuredWidth() <= 1.0f) {
                    maxWidth = -1;
                } else {
                    //Subtract the padded label length from the width we have available, so we don't hide it.
                    maxWidth = view.getMeasuredWidth() - paddedLabelWidth;
                }

                String text = currentText;
                // -1 marks text that fits, and that text is then used unshortened.
                if (maxWidth != -1) {
                    text = buildTypingText(participantNames, view, maxWidth);
                }

                String paddedText = text + paddedLabel;
                this.cachedText = paddedText;
            }
            view.setText(this.cachedText);
            if (view.getMeasuredWidth() <= 0) {
                // Not measured yet, so build the text again on the next bind.
                this.cachedText = "";
            }

            view.setTextColor(this.resolveTextColor(view.getContext()));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setText("");
            // INVISIBLE rather than GONE, so the row keeps its space.
            view.setVisibility(View.INVISIBLE);
        }
    }
}
