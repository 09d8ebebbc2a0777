/*
 * Lists MMS parts in a RecyclerView, one ChatMessageViewHolder2 per row. getItemViewType asks each
 * part for its view type, and onCreateViewHolder inflates the matching layout into a
 * PartViewHolder that records the adapter's outgoing flag. onBindViewHolder attaches the holder's
 * binding to the part and tints balloon roots from outgoing and ChatMessageTheme. outgoing is read
 * both at creation and at bind, so changing it affects both.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageTheme;

public final class MmsPartsAdapter extends UiThreadSafeAdapter {
   /**
    * Entries may be null; such rows get type -1 and are skipped when binding.
    */
   public List<ChatMessageViewHolder2> parts;
   public boolean outgoing;

   public MmsPartsAdapter(@NonNull List<ChatMessageViewHolder2> parts, boolean outgoing) {
      this.parts = parts;
      this.outgoing = outgoing;
   }

   @Override
   public int getItemCount() {
      return this.parts.size();
   }

   @Override
   public int getItemViewType(int position) {
      // A type of -1 falls to the default case of onCreateViewHolder, which logs and returns null.
      int viewType = -1;
      ChatMessageViewHolder2 part = (ChatMessageViewHolder2)this.parts.get(position);
      if(part != null) {
         viewType = part.getViewType();
      } else {
         UiLog.warn("MmsPartsAdapter", "getItemViewType", "No view returned");
      }

      return viewType;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PartViewHolder partHolder = (PartViewHolder)holder;
      ChatMessageViewHolder2 part = (ChatMessageViewHolder2)this.parts.get(position);
      // Only when the holder's recorded flag differs from the adapter's and the part already owns
      // this binding is the holder's flag updated alone. Example: the adapter is outgoing, the
      // holder was created with false, and part.mBinding equals the holder's binding, so the
      // holder becomes true and setBinding is skipped. Any other non-null part gets mShowAvatar
      // set to outgoing and the holder's binding.
      if(this.outgoing != partHolder.outgoing && part != null && partHolder.binding.equals(part.mBinding)) {
         partHolder.outgoing = this.outgoing;
      } else if(part != null) {
         part.mShowAvatar = this.outgoing;
         part.setBinding(partHolder.binding);
      }

      if(part != null && partHolder.binding.getRoot() instanceof ChatMessageBalloonView) {
         boolean incoming = part.mIsIncoming;
         ChatMessageBalloonView balloon = (ChatMessageBalloonView)partHolder.binding.getRoot();
         // On the xfermode path the mask colour is cleared and only the overlay carries colour:
         // the theme accent for outgoing, none otherwise.
         if(balloon.useXfermode) {
            balloon.setMaskColor(0, PorterDuff.Mode.SRC_ATOP);
            if(!this.outgoing) {
               balloon.setMaskOverlayColor(0);
            } else {
               balloon.setMaskOverlayColor(ChatMessageTheme.INSTANCE.accentColor);
            }
         } else {
            // Otherwise the overlay is cleared and the mask carries colour. It is none when not
            // outgoing, primaryTextColor for an incoming part in an outgoing adapter, and
            // secondaryTextColor for any other part.
            balloon.setMaskOverlayColor(0);
            if(!this.outgoing) {
               balloon.setMaskColor(0, PorterDuff.Mode.SRC_ATOP);
            } else if(incoming) {
               balloon.setMaskColor(ChatMessageTheme.INSTANCE.primaryTextColor, PorterDuff.Mode.SRC_ATOP);
            } else {
               balloon.setMaskColor(ChatMessageTheme.INSTANCE.secondaryTextColor, PorterDuff.Mode.SRC_ATOP);
            }
         }
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      PartViewHolder holder;
      // Types 0 to 18 except 6, 7 and 10 inflate a layout; those three and any other value log a
      // warning and return null. Type 15 is inflated from a numeric layout id rather than an
      // R.layout name.
      switch(viewType) {
      case 0:
         holder = new PartViewHolder(DataBindingInflater.inflateBinding(parent, R.layout.chat_item_image, parent, false), this.outgoing);
         break;
      case 1:
         holder = new PartViewHolder(DataBindingInflater.inflateBinding(parent, R.layout.chat_item_image_transfer, parent, false), this.outgoing);
         break;
      case 2:
         holder = new PartViewHolder(DataBindingInflater.inflateBinding(parent, R.layout.chat_message_mms_part_divider, parent, false), this.outgoing);
         break;
      case 3:
         holder = new PartViewHolder(DataBindingInflater.inflateBinding(parent, R.layout.chat_item_audio, parent, false), this.outgoing);
         break;
      case 4:
         holder = new PartViewHolder(DataBindingInflater.inflateBinding(parent, R.layout.chat_item_audio_transfer, parent, false), this.outgoing);
         break;
      case 5:
         holder = new PartViewHolder(DataBindingInflater.inflateBinding(parent, R.layout.chat_item_video, parent, false), this.outgoing);
         break;
      case 6:
         UiLog.warn("MmsPartsAdapter", "onCreateViewHolder", "Unexpected type: " + viewType);
         holder = null;
         break;
      case 7:
         UiLog.warn("MmsPartsAdapter", "onCreateViewHolder", "Unexpected type: " + viewType);
         holder = null;
         break;
      case 8:
         holder = new PartViewHolder(DataBindingInflater.inflateBinding(parent, R.layout.chat_message_mms_part_image, parent, false), this.outgoing);
         break;
      case 9:
         holder = new PartViewHolder(DataBindingInflater.inflateBinding(parent, R.layout.chat_item_group_info, parent, false), this.outgoing);
         break;
      case 10:
         UiLog.warn("MmsPartsAdapter", "onCreateViewHolder", "Unexpected type: " + viewType);
         holder = null;
         break;
      case 11:
         holder = new PartViewHolder(DataBindingInflater.inflateBinding(parent, R.layout.chat_item_location_large, parent, false), this.outgoing);
         break;
      case 12:
         holder = new PartViewHolder(DataBindingInflater.inflateBinding(parent, R.layout.chat_item_location_loading, parent, false), this.outgoing);
         break;
      case 13:
         holder = new PartViewHolder(DataBindingInflater.inflateBinding(parent, R.layout.chat_item_vcard_transfer, parent, false), this.outgoing);
         break;
      case 14:
         holder = new PartViewHolder(DataBindingInflater.inflateBinding(parent, R.layout.chat_message_mms_part_text_no_subject_outgoing, parent, false), this.outgoing);
         break;
      case 15:
         holder = new PartViewHolder(DataBindingInflater.inflateBinding(parent, 2131558550, parent, false), this.outgoing);
         break;
      case 16:
         holder = new PartViewHolder(DataBindingInflater.inflateBinding(parent, R.layout.chat_item_voice_message, parent, false), this.outgoing);
         break;
      case 17:
         holder = new PartViewHolder(DataBindingInflater.inflateBinding(parent, R.layout.chat_item_voice_transfer, parent, false), this.outgoing);
         break;
      case 18:
         holder = new PartViewHolder(DataBindingInflater.inflateBinding(parent, R.layout.chat_message_mms_part_loading, parent, false), this.outgoing);
         break;
      default:
         UiLog.warn("MmsPartsAdapter", "onCreateViewHolder", "Unexpected type: " + viewType);
         holder = null;
      }

      return holder;
   }

   /**
    * outgoing holds the adapter's flag at creation time, for the comparison in onBindViewHolder.
    */
   public static class PartViewHolder extends RecyclerView.ViewHolder {
      public ViewDataBinding binding;
      public boolean outgoing;

      public PartViewHolder(@NonNull ViewDataBinding binding, boolean outgoing) {
         super(binding.getRoot());
         this.binding = binding;
         this.outgoing = outgoing;
      }
   }
}
