/*
 * Renders one call history entry as a separator row in a chat list. bind reads the Call behind the
 * entry and chooses a text resource, a leading icon and whether the time is shown. The choice
 * depends on the entry's type code, whether the call was missed, whether it had video and the
 * disconnect reason. The overridden getters report no status icons, time label or touch target, so
 * the row has none of the shared message decorations. Clicks go to a ViewClickHandler built with
 * this item and the call. loadEntry asks the history API to load that same call by id through a
 * SwitchableCallback.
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
import com.dortatra.wcl.Call;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;

import java.util.ArrayList;
import java.util.Date;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageTheme;

public final class CallSeparatorItem extends BaseMessageItem {

    public static final int DEFAULT_TYPE = 0;

    /**
     * Only read in the type-16, not-missed branch of bind, to pick between a duration and a
     * no-duration resource; the constructor sets it false and nothing in this class sets it true.
     */
    public boolean showDuration;

    /**
     * The context the label texts are read from.
     */
    public final Context context;

    public CallSeparatorItem(Context context, BaseChatFragment fragment,
                             HistoryEntry historyEntry) {
        super(context, fragment, historyEntry);
        this.context = context;
        logTag = "ChatMessageCallSeparator";
        showDuration = false;
    }

    @Nullable
    @Override
    @MethodMarker8
    public ImageView getLeftStatusIcon() {
        return null;
    }

    @Nullable
    @Override
    @MethodMarker8
    public ImageView getRightStatusIcon() {
        return null;
    }

    @Nullable
    @Override
    @MethodMarker8
    public TextView getTimeLabel() {
        return null;
    }

    @Override
    @MethodMarker8
    public int getItemType() {
        return 18;
    }

    @Override
    @MethodMarker8
    public boolean isSimpleBubble() {
        return false;
    }

    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent event) {
        return null;
    }

    @Override
    @MethodMarker8
    public int getLayoutResId() {
        return 12;
    }

    @Override
    public void bind(@NonNull ViewDataBinding newBinding, int newPosition) {
        // The binding must be of this exact type, otherwise the cast throws; it and the position
        // are kept in the inherited fields for later use.
        ChatMessageCallSeparatorBinding callBinding = (ChatMessageCallSeparatorBinding) newBinding;
        binding = callBinding;
        position = newPosition;

        // Assumes the entry is a HistoryEntryData whose data is a Call; any other entry makes this
        // cast throw.
        Call call = (Call) ((HistoryEntryData) historyEntry).getData();
        // Clears the recycled container before filling it, because some branches below leave the
        // label or time untouched.
        resetView(callBinding.container);
        int resource;

        // For type 8 the missed flag is checked before the disconnect reason, so a missed call
        // never gets the declined- or picked-up-elsewhere text. Only the last branch formats the
        // call duration into its text, and the time is always shown.
        if (historyEntry.getHistoryId().getEntryType() == 8) {
            if (call.getMissed()) {
                resource = 2131886417;
                // Each branch sets the voice resource first and replaces it when the call had
                // video, so a missed video call ends with 2131886415.
                if (call.getHasVideo()) {
                    resource = 2131886415;
                }
                callBinding.label.setCompoundDrawablesWithIntrinsicBounds(
                        AttributeManager.INSTANCE.getResourceId(2130969778), 0, 0, 0);
                callBinding.label.setText(resource);
            } else {
                if (call.getStateDisconnectedReason()
                        == Call.DisconnectedStateReason.REASON_CANCELED_DECLINED_SOMEWHERE_ELSE) {
                    resource = 2131886470;
                    if (call.getHasVideo()) {
                        resource = 2131886463;
                    }
                    callBinding.label.setCompoundDrawablesWithIntrinsicBounds(
                            AttributeManager.INSTANCE.getResourceId(2130969775), 0, 0, 0);
                    callBinding.label.setText(resource);
                } else if (call.getStateDisconnectedReason()
                        == Call.DisconnectedStateReason.REASON_CANCELED_PICKED_UP_SOMEWHERE_ELSE) {
                    resource = 2131886469;
                    if (call.getHasVideo()) {
                        resource = 2131886462;
                    }
                    callBinding.label.setCompoundDrawablesWithIntrinsicBounds(
                            AttributeManager.INSTANCE.getResourceId(2130969788), 0, 0, 0);
                    callBinding.label.setText(resource);
                } else {
                    resource = 2131886448;
                    if (call.getHasVideo()) {
                        resource = 2131886447;
                    }
                    // The icon here comes from the call itself, while the other branches take a
                    // themed attribute through AttributeManager.
                    int iconResourceId = HistoryEntryUtils.getCallIconResId(call);
                    String duration = DateTimeUtils.formatDuration(call.getDuration());
                    callBinding.label.setCompoundDrawablesWithIntrinsicBounds(iconResourceId, 0, 0, 0);
                    // The formatted duration is passed as the format argument of the chosen string
                    // resource.
                    callBinding.label.setText(context.getString(resource, duration));
                }

            }

            callBinding.time.setVisibility(View.VISIBLE);
            callBinding.time.setText(formatTimestamp(call.getHistoryTimestamp()));
            // Every type-8 entry gets the click handler; the same handler is also set at the end
            // of the other branch.
            callBinding.container.setOnClickListener(new ViewClickHandler(this, call));

        } else {
            // Unlike type 8, a missed call of type 16 checks the disconnect reason first, so
            // declined or picked up elsewhere wins over the generic missed text.
            if (historyEntry.getHistoryId().getEntryType() == 16) {

                if (call.getMissed()) { // Missed call

                    if (call.getStateDisconnectedReason()
                            == Call.DisconnectedStateReason.REASON_CANCELED_DECLINED_SOMEWHERE_ELSE) {
                        resource = 2131886470;
                        if (call.getHasVideo()) {
                            resource = 2131886463;
                        }
                        callBinding.label.setCompoundDrawablesWithIntrinsicBounds(
                                AttributeManager.INSTANCE.getResourceId(2130969775), 0, 0, 0);
                        callBinding.label.setText(resource);
                    } else if (call.getStateDisconnectedReason()
                            == Call.DisconnectedStateReason.REASON_CANCELED_PICKED_UP_SOMEWHERE_ELSE) {
                        resource = 2131886469;
                        if (call.getHasVideo()) {
                            resource = 2131886462;
                        }
                        callBinding.label.setCompoundDrawablesWithIntrinsicBounds(
                                AttributeManager.INSTANCE.getResourceId(2130969788), 0, 0, 0);
                        callBinding.label.setText(resource);
                    } else {
                        resource = 2131886417;
                        if (call.getHasVideo()) {
                            resource = 2131886415;
                        }
                        callBinding.label.setCompoundDrawablesWithIntrinsicBounds(
                                AttributeManager.INSTANCE.getResourceId(2130969778), 0, 0, 0);
                        callBinding.label.setText(resource);
                    }

                    // Missed calls of type 16 always show the time, whatever the disconnect
                    // reason.
                    String timestamp = formatTimestamp(call.getHistoryTimestamp());
                    callBinding.time.setVisibility(View.VISIBLE);
                    callBinding.time.setText(timestamp);

                } else { // Incoming/Outgoing call

                    // This starting value and the icon are fixed first; every path below assigns
                    // resource again, so the starting value is never the one shown.
                    resource = 2131886462;
                    int iconResourceId = HistoryEntryUtils.getCallIconResId(call);

                    if (call.getHasVideo()) {
                        if (call.getStateDisconnectedReason()
                                == Call.DisconnectedStateReason.REASON_CANCELED_DECLINED_SOMEWHERE_ELSE) {
                            resource = 2131886463;
                            // When the call ended on another device the time row is hidden, and
                            // only the other reasons show a time.
                            callBinding.time.setVisibility(View.GONE);
                        } else if (call.getStateDisconnectedReason()
                                == Call.DisconnectedStateReason.REASON_CANCELED_PICKED_UP_SOMEWHERE_ELSE) {
                            resource = 2131886462;
                            callBinding.time.setVisibility(View.GONE);
                        } else {
                            String timestamp = formatTimestamp(call.getHistoryTimestamp());
                            callBinding.time.setVisibility(View.VISIBLE);
                            callBinding.time.setText(timestamp);
                            // For example, with showDuration false a video call that was not
                            // cancelled elsewhere uses 2131886464; with it true, 2131886447.
                            resource = showDuration ? 2131886447 : 2131886464;
                        }
                    } else {
                        if (call.getStateDisconnectedReason()
                                == Call.DisconnectedStateReason.REASON_CANCELED_DECLINED_SOMEWHERE_ELSE) {
                            resource = 2131886470;
                            callBinding.time.setVisibility(View.GONE);
                        } else if (call.getStateDisconnectedReason()
                                == Call.DisconnectedStateReason.REASON_CANCELED_PICKED_UP_SOMEWHERE_ELSE) {
                            resource = 2131886469;
                            callBinding.time.setVisibility(View.GONE);
                        } else {
                            String timestamp = formatTimestamp(call.getHistoryTimestamp());
                            callBinding.time.setVisibility(View.VISIBLE);
                            callBinding.time.setText(timestamp);
                            resource = showDuration ? 2131886448 : 2131886471;
                        }
                    }
                    // The duration is always supplied, even when the chosen resource has no
                    // placeholder; extra format arguments are ignored by Java's string formatting.
                    String duration = DateTimeUtils.formatDuration(call.getDuration());
                    callBinding.label.setText(context.getString(resource, duration));
                    // The icon is set after the text here, the reverse of the other branches; the
                    // two calls set independent properties.
                    callBinding.label.setCompoundDrawablesWithIntrinsicBounds(iconResourceId, 0, 0, 0);
                }

            } else if (historyEntry.getHistoryId().getEntryType() == 32) {
                // Type 32 always shows a duration text with a fixed themed icon and hides the
                // time.
                String duration = DateTimeUtils.formatDuration(call.getDuration());
                callBinding.label.setText(context.getString(2131886446, duration));
                callBinding.label.setCompoundDrawablesWithIntrinsicBounds(AttributeManager.INSTANCE.getResourceId(2130969773), 0, 0, 0);
                callBinding.time.setVisibility(View.GONE);
            }

            // Any entry type other than 8 reaches here, including codes besides 16 and 32, whose
            // label and time stay as resetView left them.
            callBinding.container.setOnClickListener(new ViewClickHandler(this, call));
        }
    }

    @NonNull
    public final String formatTimestamp(@NonNull Date date) {
        // Formatting follows the shared chat message theme, so this row matches the dates on
        // message bubbles.
        return ChatMessageTheme.INSTANCE.formatDate(date);
    }

    public final void loadEntry(@NonNull Call call) {
        // The history API takes a list of ids; here it holds only this call's id, and the result
        // arrives through the callback built with this item and the call.
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(call.getId());
        COMLibApp.comLibCoreInstance().apis().history().loadCallEntries(
                new SwitchableCallback(this, call), arrayList);
    }
}
