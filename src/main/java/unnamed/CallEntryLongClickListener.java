/*
 * Shows a short toast with the row's cancel-pending content description when a call list row is
 * long-pressed, placing it at the pressed view's position on screen.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import java.util.Map;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class CallEntryLongClickListener implements View.OnLongClickListener {
    public final CallListAdapter.CallViewHolder viewHolder;

    public CallEntryLongClickListener(CallListAdapter.CallViewHolder itemViewHolder) {
        this.viewHolder = itemViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        CallListAdapter.CallViewHolder itemViewHolder = this.viewHolder;
        // The text is read through the holder's item view context, while the toast itself is built
        // from the pressed view's context.
        String string = itemViewHolder.itemView.getContext().getString(R.string.call_log_item_cancel_pending_voxback_content_description);
        Map<Character, Character> map = AppUtils.accentMap;
        Toast makeText = Toast.makeText(view.getContext(), string, 0);
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        // Gravity 51 is TOP | LEFT (48 + 3), so the two coordinates are offsets from the screen's
        // top-left corner.
        makeText.setGravity(51, iArr[0], iArr[1]);
        makeText.show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
