/*
 * Chat list item that shows a day separator label for a stored date. It is built on an empty
 * history entry and keeps the previous entry in historyEntry. bind resets the frame, colors the
 * label and fills it from formatDate. formatDate picks a fixed string resource for day offsets 0
 * and -1 and a short formatted date for any other offset. The item has no touch target, time label
 * or status icons.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryEntry;

import java.util.Date;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Handles the separator item used to visually divide days in the conversation chat
 */
public final class ChatMessageSeparatorItem extends BaseMessageItem {

    // The separator date
    public Date date;

    public HistoryEntry historyEntry;

    // Constructor
    public ChatMessageSeparatorItem(@NonNull Context context, @NonNull BaseChatFragment fragment,
                                    @NonNull Date date, @NonNull HistoryEntry previousEntry) {
        // The base item gets an empty entry rather than previousEntry, which is kept separately.
        super(context, fragment, HistoryEntryUtils.createEmptyEntry());
        logTag = "ChatMessageSeparator";
        this.date = date;
        historyEntry = previousEntry;
    }

    //
    // BaseMessageItem implementation
    //

    @Override
    public int getLayoutResId() {
        return 16;
    }

    @Override
    public void bind(@NonNull ViewDataBinding binding, int position) {
        final FrameLayoutFontBinding viewBinding = (FrameLayoutFontBinding) binding;
        // The binding and position are stored on the item before the view is reset and filled.
        this.binding = viewBinding;
        this.position = position;
        resetView(viewBinding.frame);
        viewBinding.label.setTextColor(resolveTextColor(viewBinding.label.getContext()));
        viewBinding.label.setText(formatDate(date));
        viewBinding.label.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent motionEvent) {
        return null;
    }

    @Override
    public int getItemType() {
        return 12;
    }

    @Override
    public boolean isSimpleBubble() {
        return false;
    }

    // ChatItem extensions

    @Nullable
    @Override
    public TextView getTimeLabel() {
        return null;
    }

    @Nullable
    @Override
    public ImageView getLeftStatusIcon() {
        return null;
    }

    @Nullable
    @Override
    public ImageView getRightStatusIcon() {
        return null;
    }

    //
    // Internal
    //

    /**
     * Returns the formatted date of the given date object as a string to display
     *
     * @param date Date object
     * @return The formatted string
     */
    @NonNull
    public final String formatDate(@NonNull Date date) {
        // The offset is measured against the current time on each call, so the same date can map
        // to a different label when it is bound later. For example, an offset of -1 gives the
        // first string resource, 0 gives the second, and 5 falls through to the short date format.
        final int daysBetween = AppUtils.daysBetween(date, new Date());
        switch (daysBetween) {
            case -1: {
                return COMLibApp.getContext().getString(2131886734);
            }

            case 0: {
                return COMLibApp.getContext().getString(2131886733);
            }

            default: {
                return DateTimeUtils.formatDateShort(date);
            }
        }
    }
}
