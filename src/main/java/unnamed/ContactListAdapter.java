/*
 * RecyclerView adapter for a list of participant delivery rows. setDeliveryInfo replaces the rows
 * and triggers a full refresh. Each bind fills in the formatted display name, a type icon and
 * label, an optional badge, and an avatar request launched in the background. onCreateViewHolder
 * inflates pick_contact_item and sends clicks through a ViewClickHandler bound to this adapter and
 * the new holder.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.GroupChatInfo;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class ContactListAdapter extends UiThreadSafeAdapter<RecyclerView.ViewHolder> {
    public ChatItemListener listener;
    public List<ParticipantDeliveryInfo> items = new ArrayList<>();
    /**
     * Measured once from the avatar dimens when the adapter is built, and applied to every avatar
     * request in onBindViewHolder.
     */
    public ImageSize avatarSize;

    public ContactListAdapter(@NonNull Context context, @NonNull ChatItemListener listener) {
        this.listener = listener;
        avatarSize = new ImageSize(context.getResources().getDimensionPixelSize(R.dimen.history_item_avatar_width),
                                   context.getResources().getDimensionPixelSize(R.dimen.history_item_avatar_height));
    }

    /**
     * Shows the delivery rows given, in place of the current ones.
     */
    public void setDeliveryInfo(@NonNull List<? extends ParticipantDeliveryInfo> deliveryInfo) {
        // Copies the caller's list, so later changes to that list do not alter the shown rows
        // until it is passed in again. A full data-set refresh follows, not per-item
        // notifications.
        items = new ArrayList<>(deliveryInfo);
        safeNotifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Nullable
    public ParticipantDeliveryInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder h = (ItemViewHolder) holder;
        // The display name is built fresh from the row's URI on every bind. Nothing is cached per
        // holder.
        ParticipantDeliveryInfo item = items.get(position);

        ContactDisplayNameFormatter.DisplayNameParams nameBuilder = new ContactDisplayNameFormatter.DisplayNameParams();
        nameBuilder.peer = item.uri;
        String name = ContactDisplayNameFormatter.formatDisplayName(nameBuilder).toString();

        h.nameText.setText(name);
        // extra values 1 to 4 select the SMS, file, messaging or chatbot icon and label. Any other
        // value sets resource 0 and an empty label, which also clears what a recycled holder
        // showed before.
        switch (item.extra) {
            case 1:
                h.icon.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.tpgIcChatListSms));
                h.statusText.setText(R.string.chat_list_type_sms);
                break;
            case 2:
                h.icon.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.tpgIcChatListFile));
                h.statusText.setText(R.string.chat_list_type_file);
                break;
            case 3:
                h.icon.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.ic_chat_list_omessaging));
                h.statusText.setText(R.string.chat_list_type_omc);
                break;
            case 4:
                h.icon.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.tpgIcChatListAutomatic));
                h.statusText.setText(R.string.chat_list_type_chatbot);
                break;
            default:
                h.icon.setImageResource(0);
                h.statusText.setText("");
                break;
        }


        // The badge is shown only for broadcast group chats, and only when isJoynMsgTdEnabled is
        // true and either state is 7 or the URI is a messaging URI. All three conditions must
        // hold.
        boolean isBroadcast = item.groupChatType == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST
                && ChatUtils2.isJoynMsgTdEnabled()
                && (item.state == 7 || UriUtils3.isMessagingUri(item.uri));

        if (isBroadcast) {
            // With several SIMs the badge shows the SIM slot the conversation uses
            if (SimCardUtils.hasMultipleReadySims()) {
                // Slot 1 gets the SIM2 badge. Any other value gets the SIM1 badge, so 0 gives
                // SIM1.
                int slot = SimCardUtils.extractSlotParameter(item.uri);
                if (slot == 1) {
                    h.badge.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.tpgIcBadgeSim2));
                    h.badge.setVisibility(View.VISIBLE);
                } else {
                    h.badge.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.tpgIcBadgeSim1));
                    h.badge.setVisibility(View.VISIBLE);
                }
            } else {
                h.badge.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.tpgIcOmessagingBadgeGroupOmessaging));
                h.badge.setVisibility(View.VISIBLE);
            }
        } else {
            // Hidden for every other row, which also resets a badge left over on a recycled
            // holder.
            h.badge.setVisibility(View.GONE);
        }

        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();

        builder.target = h.avatar;
        Context context = h.avatar.getContext();
        builder.size = AppUtils.getDimensionPair(context, R.dimen.history_item_avatar_width_single, R.dimen.history_item_avatar_height_single);
        // The avatar shape and the placeholder style are both derived from the same
        // placeholders_style attribute id.
        builder.shape = AvatarShape.fromMask(R.attr.placeholders_style);
        builder.placeholderStyle = EnumValues.findPlaceholderStyle(R.attr.placeholders_style);
        builder.uris.add(item.uri);

        // The request ends up with the adapter's constructor-measured avatarSize and is marked
        // fixed size.
        builder.size = avatarSize;
        builder.fixedSize = true;

        // The builder carries its target view, so the load runs outside this bind call.
        BackgroundTaskLauncher.launch(builder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View v = ViewInflater.inflateView(parent, R.layout.pick_contact_item, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(v, null);

        // Each holder gets its own click handler tied to this adapter and that holder.
        holder.itemView.setOnClickListener(new ViewClickHandler(this, holder));

        return holder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar, icon, badge;
        public TextView nameText, statusText;

        public ItemViewHolder(View v, AdapterAccessMarker marker) {
            super(v);
            avatar = v.findViewById(R.id.pick_contact_avatar);
            icon = v.findViewById(R.id.pick_contact_type_icon);
            nameText = v.findViewById(R.id.pick_contact_name);
            badge = v.findViewById(R.id.pick_contact_badge_icon);
            statusText = v.findViewById(R.id.pick_contact_status);
        }
    }
}
