/*
 * RecyclerView adapter with one row per ContactGroup, each with a title, an icon loaded through
 * Glide and a count badge. onCreateViewHolder inflates the row and attaches a ClickDispatcher
 * bound to this adapter and the holder. onBindViewHolder fills the row, choosing the title and
 * icon source by whether the item is a NotificationData, and every icon load goes through
 * loadImage.
 */
package unnamed;


import com.bumptech.glide.signature.ObjectKey;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;

public final class FolderListAdapter extends UiThreadSafeAdapter {
   public List<ContactGroup> items;
   public SelectionListener imageLoader;

   public FolderListAdapter(@NonNull List<ContactGroup> items, @NonNull SelectionListener imageLoader) {
      this.items = items;
      this.imageLoader = imageLoader;
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   /**
    * Adds a themed placeholder and a signature from the contact's id, so Glide keys the cached
    * image per contact, then loads into imageView.
    */
   public final void loadImage(@NonNull GlideRequestBuilder<Drawable> request, @NonNull ImageView imageView, @NonNull ContactGroup contact) {
      request.apply(new GlideOptions2().placeholder(AttributeManager.INSTANCE.getResourceId(2130969944)).signature(new ObjectKey(contact.id))).into(imageView);
   }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      FolderListAdapter.ItemViewHolder viewHolder = (FolderListAdapter.ItemViewHolder) holder;
      ContactGroup item = this.items.get(position);
      AppGlideRequests requestManager = GlideRequestManager.with(viewHolder.itemView.getContext());
      TextView badge = viewHolder.badgeView;
      // The badge shows the larger of member count and flags, e.g. 3 members and flags 5 show 5.
      // At 0 the old text stays and only visibility changes.
      int count = Math.max(item.members.size(), item.flags);
      if (count > 0) {
         badge.setText(String.valueOf(count));
         badge.setVisibility(0);
      } else {
         badge.setVisibility(8);
      }

      if (item instanceof NotificationData) {
         NotificationData notification = (NotificationData) item;
         // Notification rows take their title from the kind. Kind 4 uses a themed resource
         // drawable as icon, and any other kind loads label as a URL.
         String title = MediaUtils.getTypeLabel(notification.kind);
         viewHolder.titleView.setText(title);
         ImageView icon = viewHolder.iconView;
         if (notification.kind == 4) {
            this.loadImage(requestManager.loadResourceDrawable(AttributeManager.INSTANCE.getResourceId(2130970073)), icon, notification);
         } else {
            this.loadImage(requestManager.loadUrlDrawable(notification.label), icon, notification);
         }
      } else {
         // Plain groups use key as the title and label as the icon URL.
         viewHolder.titleView.setText(item.key);
         ImageView icon = viewHolder.iconView;
         this.loadImage(requestManager.loadUrlDrawable(item.label), icon, item);
      }
   }

   @Override
   @NonNull
   public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View itemView = ViewInflater.inflateView(parent, 2131558695, parent, false);
      FolderListAdapter.ItemViewHolder viewHolder = new FolderListAdapter.ItemViewHolder(itemView);
      itemView.setOnClickListener(new ClickDispatcher(this, viewHolder));
      return viewHolder;
   }

   /**
    * Looks up the three views once per inflated row, so binding a recycled row does not search the
    * view tree again.
    */
   public static class ItemViewHolder extends RecyclerView.ViewHolder {
      public ImageView iconView;
      public TextView titleView;
      public TextView badgeView;

      public ItemViewHolder(View itemView) {
         super(itemView);
         this.iconView = itemView.findViewById(2131362369);
         this.titleView = itemView.findViewById(2131363182);
         this.badgeView = itemView.findViewById(2131363187);
      }
   }
}
