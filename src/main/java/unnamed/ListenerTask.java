/*
 * One VCardListener serving five callers. Each constructor stores a target, an argument and a kind
 * from 0 to 4, and onVCardsLoaded switches on that kind to cast target and argument back to the
 * types that constructor took. Kinds 0, 1 and 3 always post their follow-up as a main-thread
 * WmcTask through ThreadManager. Kinds 2 and 4 use the fragment's runOnUiThread, and only when
 * their condition holds.
 */
package unnamed;

import com.dortatra.wcl.vcard.VCard;

import java.util.List;

public final class ListenerTask implements VCardListener {
   public final Object target;
   public final Object argument;
   public final int kind;

   @Override
   public final void onVCardsLoaded(List vCards) {
      switch(this.kind) {
      case 0: {
         ContactHistoryEntry entry = (ContactHistoryEntry)this.target;
         HistoryRowAdapter.ItemViewHolder holder = (HistoryRowAdapter.ItemViewHolder)this.argument;
         // Only the first vCard is used; an empty list passes null on to the runnable.
         VCard vCard = !vCards.isEmpty() ? (VCard)vCards.get(0) : null;
         WmcTask.Builder builder = new WmcTask.Builder(entry.tag.concat(".loadVCardInfo"));
         builder.setRunnable(new DispatchingRunnable(entry, vCard, holder));
         builder.onMainThread = true;
         ThreadManager.execute(builder.build());
         break;
      }
      case 1: {
         LocalFileEntry fileEntry = (LocalFileEntry)this.target;
         HistoryRowAdapter.ItemViewHolder holder = (HistoryRowAdapter.ItemViewHolder)this.argument;
         VCard vCard = !vCards.isEmpty() ? (VCard)vCards.get(0) : null;
         WmcTask.Builder builder = new WmcTask.Builder(fileEntry.tag.concat("loadVCardInfo"));
         builder.setRunnable(new DispatchingRunnable(fileEntry, vCard, holder));
         builder.onMainThread = true;
         ThreadManager.execute(builder.build());
         break;
      }
      case 2: {
         BaseChatFragment chatFragment = (BaseChatFragment)this.target;
         List filePaths = (List)this.argument;
         Object lock = BaseChatFragment.LOCK;
         // With exactly one vCard, the list and paths go to a runnable on the UI thread. Any other
         // count, including zero, sends the files at once on the thread that delivered the
         // callback.
         if (vCards.size() != 1) {
            chatFragment.sendFiles(filePaths);
            break;
         }

         chatFragment.runOnUiThread(new DispatchingRunnable(chatFragment, vCards, filePaths));
         break;
      }
      case 3: {
         ContactFileTransferItem transferItem = (ContactFileTransferItem)this.target;
         EntryAdapter.BaseViewHolder holder = (EntryAdapter.BaseViewHolder)this.argument;
         WmcTask.Builder builder = new WmcTask.Builder("MediaExchangeBaseItem".concat(".onBindViewHolder.onVCardsLoaded"));
         builder.onMainThread = true;
         // Unlike kinds 0 and 1, the whole vCard list is passed on.
         builder.setRunnable(new TaskRunnable3(transferItem, vCards, holder));
         ThreadManager.execute(builder.build());
         break;
      }
      // Only kind 4, set by the preview-fragment constructor, reaches this branch.
      default: {
         VCardPreviewPageFragment previewFragment = (VCardPreviewPageFragment)this.target;
         String contactId = (String)this.argument;
         int defaultPage = VCardPreviewPageFragment.DEFAULT_PAGE;
         // Nothing happens when the fragment is no longer alive.
         if (CompatUtils.isFragmentAlive(previewFragment)) {
            previewFragment.runOnUiThread(new TaskRunnable3(previewFragment, contactId, vCards));
         }
      }
      }

   }

   public ListenerTask(VCardPreviewPageFragment target, String contactId) {
      this.kind = 4;
      this.target = target;
      this.argument = contactId;
   }

   public ListenerTask(BaseChatFragment target, List filePaths) {
      this.kind = 2;
      this.target = target;
      this.argument = filePaths;
   }

   public ListenerTask(LocalFileEntry target, HistoryRowAdapter.ItemViewHolder holder) {
      this.kind = 1;
      this.target = target;
      this.argument = holder;
   }

   public ListenerTask(ContactHistoryEntry target, HistoryRowAdapter.ItemViewHolder holder) {
      this.kind = 0;
      this.target = target;
      this.argument = holder;
   }

   public ListenerTask(ContactFileTransferItem target, EntryAdapter.BaseViewHolder holder) {
      this.kind = 3;
      this.target = target;
      this.argument = holder;
   }
}
