package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Base class for call detail conversation entries */
public class CallDetailEntry {

    /** Constants indicating the different entry view types */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewTypeDef {}

    public String tag = "CallDetailBaseEntry";

    public BaseFragment callback;
    public Call call;

    /** Constructor */
    public CallDetailEntry(HistoryEntryData<Call> data, BaseFragment callback) {
        this.callback = callback;

        // With null data, call stays null, and bindViewHolder dereferences it.
        if (data != null) {
            call = data.getData();
        }
    }

    /**
     * Binds this call entry to the given holder.
     *
     * @param holder the holder to fill
     * @param position position of the entry in the adapter
     */
    public void bindViewHolder(DeliveryInfoAdapter.BasicViewHolder holder, int position) {

        Call call = this.call;

        final Context context = holder.dateView.getContext();
        holder.dateView.setText(DateTimeUtils.formatDateLabel(context, call.getHistoryTimestamp()));
        holder.descriptionView.setText(HistoryEntryUtils.getCallDescription(call));

        // Duration is shown only for calls that were not missed and were not picked up or declined
        // on another device.
        if (!call.getMissed()
                && call.getStateDisconnectedReason() !=
                Call.DisconnectedStateReason.REASON_CANCELED_PICKED_UP_SOMEWHERE_ELSE
                && call.getStateDisconnectedReason() !=
                Call.DisconnectedStateReason.REASON_CANCELED_DECLINED_SOMEWHERE_ELSE) {
            holder.durationView.setVisibility(View.VISIBLE);
            holder.durationView.setText(DateTimeUtils.formatDurationWithOptions(call.getDuration(), true));
        } else {
            holder.durationView.setVisibility(View.GONE);
        }

        int statusIconId = HistoryEntryUtils.getTechCallIconResId(call);
        // -1 means there is no status icon.
        if (statusIconId == -1) {
            holder.statusIcon.setVisibility(View.GONE);
        } else {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(statusIconId);
        }

        holder.callIcon.setImageResource(HistoryEntryUtils.getCallIconResId(call));

        bindUserIdentity(call.getUserIdentity(), holder.identityView);
    }

    /**
     * Bind the peer URI for a conversation with the provided view holder object.
     *
     * @param peer peer uri to be used
     * @param peerNameView container for the peer uri to display
     */
    public void bindUserIdentity(@Nullable URI peer, @NonNull TextView peerNameView) {
        UriColorUtils.getUriText(peer);
        if (TextUtils.isEmpty("")) {
            peerNameView.setVisibility(View.GONE);
            return;
        }
        UriColorUtils.getUriColor(peer);

        peerNameView.setText("");
        peerNameView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        CallDetailEntry entry = (CallDetailEntry) obj;

        // Equality and hash depend only on call within the same class; callback is ignored and two
        // null calls are equal.
        return call != null ? call.equals(entry.call) : entry.call == null;
    }

    @Override
    public int hashCode() {
        return call != null ? call.hashCode() : 0;
    }

    /**
     * @return the entry's view type
     */
    @ViewTypeDef
    public int getViewType() {
        // The base type is 0; subclasses override this.
        return 0;
    }

    /**
     * Set whether this entry will be highlighted or not
     *
     * @param isHighlighted true if this entry will be highlighted
     */
    public void setHighlighted(boolean isHighlighted) {
        // default behaviour ignores this
    }
}
