package unnamed;

import java.util.List;

public final class ListUpdateTask implements Runnable {
   public final int mode;
   public final StoreShareStickerTabFragment owner;
   public final List items;

   @Override
   public final void run() {
      // Both branches run the same steps, so mode has no effect on behaviour.
      switch(this.mode) {
         case 0: {
            StoreShareStickerTabFragment fragment = this.owner;
            List list = this.items;
            // Loading is cleared even when nothing changes. updateItems runs only when hasItems
            // reports false for this list.
            fragment.adapter.setLoading(false);
            if(!fragment.adapter.hasItems(list)) {
               fragment.updateItems(fragment.adapter, list);
            }
            return;
         }
         default: {
            StoreShareStickerTabFragment fragment = this.owner;
            List list = this.items;
            fragment.adapter.setLoading(false);
            if(!fragment.adapter.hasItems(list)) {
               fragment.updateItems(fragment.adapter, list);
            }
            return;
         }
      }
   }

   public ListUpdateTask(StoreShareStickerTabFragment owner, List items, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.items = items;
   }
}
