package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.stickers.StickerManager;

/**
 * Abstract fragment that holds common methods
 * for the various types of fragments of application's store.
 *
 */
public abstract class StoreFragmentBase<T extends ChatService> extends BaseFragment {

    public T controller;

    @Override
    public boolean dispatchDialogAction(@NonNull String action, @NonNull String type, @NonNull BundleParcel params) {
        switch (action) {
            case "sg.caltevia.tpg4gvoice.CHATBOT_UNSUBSCRIBE_CONFIRMATION":
                // A positive answer is consumed even when the service id is missing.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(type)) {
                    if (params.containsKey("sg.caltevia.tpg4gvoice.CHAT_BOT_SERVICE_ID")) {
                        String serviceId = (String) params.getSerializable("sg.caltevia.tpg4gvoice.CHAT_BOT_SERVICE_ID");
                        controller.removeConversation(serviceId);
                    }
                    return true;
                }
                break;

            case "sg.caltevia.tpg4gvoice.STORE_DELETING_PACK":
                // This is the confirmation shown by handleItemClick and handleItemAction for a
                // deletable pack. It carries STORE_ITEM_PACKAGE_ID.
                if ("com.calmetra.wmc.dialogs.WMCDialog.DESTRUCTIVE".equals(type)) {
                    final String packageId = (String) params.getSerializable("sg.caltevia.tpg4gvoice.STORE_ITEM_PACKAGE_ID");
                    controller.removeConversation(packageId);
                    return true;
                }
                break;

            default:
                return super.dispatchDialogAction(action, type, params);
        }

        // Unmatched dialog types for known actions still reach the base class.
        return super.dispatchDialogAction(action, type, params);
    }

    /**
     * Method called to create the controller specific to the current fragment.
     *
     * @return A {@link T} controller
     */
    public abstract T createController();

    /**
     * Returns the page size to fetch items from the server.
     *
     * @return The page size of items to be fetched
     */
    public abstract int getPageSize();

    /**
     * Returns a new chatbot item fixed and <code>null</code> if there is nothing to fix.
     * <p>
     * Rebuilds the item with the current info of the chatbot.
     * <p>
     * If the current info and the new info is the same, a <code>null</code> value will be returned.
     *
     * @param item The current chatbot item
     * @return A {@link StickerMessageItem} updated or <code>null</code> if it has not changed
     */
    @Nullable
    public final Identifiable fixChatbotItem(@NonNull Identifiable item) {
        // The cast fails unless the controller is a ChatbotsStoreController. resolveItems checks
        // this before calling.
        ChatbotsStoreController chatbotsController = (ChatbotsStoreController) controller;
        StickerMessageItem chatbotItem = (StickerMessageItem) item;
        String chatbotId = chatbotItem.itemId;
        Objects.requireNonNull(chatbotsController);
        // Fix wrong chatbot info
        Chatbot chatbot = ChatbotUtils.getChatbotById(chatbotId);
        StickerMessageItem newItem = (StickerMessageItem) StickerItemFactory.createChatbotItem(chatbot);
        // A null return means the item is unchanged. Callers keep the old instance then.
        if (!StoreItemsUtils.isSameFileInfo(chatbotItem, newItem)) {
            // Chatbot has changed
            return newItem;
        }
        return null;
    }

    /**
     * Returns a new store item fixed or <code>null</code> if there is nothing to fix.
     * <p>
     * Rebuilds the item with the current info of its package.
     * <p>
     * If the current info and the new info is the same, <code>null</code> is returned.
     *
     * @param item The current store item
     * @return An updated {@link ItemRecord} or <code>null</code> if it has not changed
     */
    @Nullable
    public final Identifiable fixStoreItem(@NonNull Identifiable item) {
        // The controller must be a StickerStoreController, or this cast throws.
        StickerStoreController storeController = (StickerStoreController) controller;
        // Fix wrong package info
        ItemRecord newItem = (ItemRecord) StickerItemFactory.createPackageItemById(((ItemRecord) item).request.packageId, storeController);
        // As with chatbots, null means no rebuilt item is needed.
        if (!StoreItemsUtils.isSameItem((ItemRecord) item, newItem)) {
            // Store has changed
            return newItem;
        }
        return null;
    }

    /**
     * Handles item click.
     *
     * @param item The item that was clicked
     */
    public final void handleItemClick(Identifiable item) {
        Objects.requireNonNull(item);
        ItemRecord packageItem = (ItemRecord) item;
        // Only status types 1 to 5 act. Any other status ignores the click.
        switch (packageItem.statusType) {
            case 1:
            case 5:
                controller.deleteMessage(packageItem.request.packageId);
                break;

            case 4:
                // A pack is only offered for deletion when the sticker manager no longer holds it.
                // Otherwise an error dialog is shown.
                if (((StickerManagerImpl) StickerManager.getInstance()).hasSticker(packageItem.request.packageId)) {
                    StickerUtils.showUninstallErrorDialog(this);
                } else {
                    BundleParcel params = BundleParcel.createEmpty();
                    params.putSerializable("sg.caltevia.tpg4gvoice.STORE_ITEM_PACKAGE_ID", packageItem.request.packageId);
                    StickerUtils.showDeletePackDialog(this, params);
                }
                break;

            case 2:
            case 3:
                controller.markRead(packageItem.request.packageId);
                break;

            default:
                // nothing to do
        }
    }

    /**
     * Handles item action.
     *
     * @param item The store item.
     */
    public final void handleItemAction(Identifiable item) {
        // Only item types 7 and 5 have an action. Other types do nothing.
        if (item.getType() == 7) {
            WmcDialogHelper.showDialog(this, ChatbotUtils.buildUnsubscribeConfirmDialog(item.getId()));
        } else if (item.getType() == 5) {
            if (((StickerManagerImpl) StickerManager.getInstance()).hasSticker(item.getId())) {
                StickerUtils.showUninstallErrorDialog(this);
            } else {
                BundleParcel params = BundleParcel.createEmpty();
                params.putSerializable("sg.caltevia.tpg4gvoice.STORE_ITEM_PACKAGE_ID", item.getId());
                StickerUtils.showDeletePackDialog(this, params);
            }
        }
    }

    /**
     * Resolve the provided items, fixing them accordingly.
     *
     * @param adapter An {@link BaseItemAdapter}
     */
    public final void resolveItems(@NonNull BaseItemAdapter adapter) {
        // Items are replaced in place in the adapter's list, and each changed row is notified on
        // its own.
        List<Identifiable> items = adapter.items;
        for (int i = 0; i < items.size(); i++) {
            Identifiable item = items.get(i);
            switch (item.getType()) {
                case 1:
                    ListItem listItem = (ListItem) item;
                    List<Identifiable> listInnerItems = listItem.items;
                    // Inner items are changed in the shared inner list itself. A controller
                    // mismatch here throws, while at the top level it is only logged.
                    for (int j = 0; j < listInnerItems.size(); j++) {
                        final int innerType = listInnerItems.get(j).getType();
                        switch (innerType) {
                            case 7:
                                if (controller instanceof ChatbotsStoreController) {
                                    Identifiable newItem = fixChatbotItem(listInnerItems.get(j));
                                    if (newItem != null) {
                                        listInnerItems.set(j, newItem);
                                    }
                                } else {
                                    throw new UnsupportedOperationException("CHATBOT can only be used with ChatbotsStoreController. Current controller: " + controller);
                                }
                                break;

                            case 5:
                                if (controller instanceof StickerStoreController) {
                                    Identifiable newItem = fixStoreItem(listInnerItems.get(j));
                                    if (newItem != null) {
                                        listInnerItems.set(j, newItem);
                                    }
                                } else {
                                    throw new UnsupportedOperationException("STORE_PACKAGE can only be used with StoreController. Current controller: " + controller);
                                }
                                break;
                        }
                    }

                    // Replaces the list item with a new one holding the fixed items
                    ListItem newListItem = new ListItem(item.getId(), listInnerItems, listItem.name, listItem.label);
                    adapter.items.set(i, newListItem);
                    adapter.safeNotifyItemChanged(i);
                    break;

                case 5:
                    if (controller instanceof StickerStoreController) {
                        Identifiable newItem = fixStoreItem(item);
                        if (newItem != null) {
                            adapter.items.set(i, newItem);
                            adapter.safeNotifyItemChanged(i);
                        }
                    } else {
                        // Returning here leaves every later item in the adapter unresolved.
                        UiLog.logAssertException(new UnsupportedOperationException("STORE_PACKAGE can only be used with StoreController. Current controller: " + controller));
                        return;
                    }
                    break;

                case 7:
                    if (controller instanceof ChatbotsStoreController) {
                        Identifiable newItem = fixChatbotItem(item);
                        if (newItem != null) {
                            adapter.items.set(i, newItem);
                            adapter.safeNotifyItemChanged(i);
                        }
                    } else {
                        UiLog.logAssertException(new UnsupportedOperationException("CHATBOT can only be used with ChatbotsStoreController. Current controller: " + controller));
                        return;
                    }
                    break;
            }
        }
    }

    /**
     * Add the provided items to the current items handling each items accordingly.
     *
     * @param adapter   An {@link BaseItemAdapter}
     * @param newItems  The items to add
     */
    public final void updateItems(@NonNull final BaseItemAdapter adapter,
                                  @Nullable final List<Identifiable> newItems) {
        // Without new items, the current items are refreshed against current data instead.
        if (newItems == null) {
            resolveItems(adapter);
            return;
        }

        final List<Identifiable> oldItems = adapter.items;

        // The final true asks DiffUtil to detect moves too. Identity comes from equals, contents
        // from the type checks below.
        DiffUtil.DiffResult diffResult =
                DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return oldItems.size();
                    }

                    @Override
                    public int getNewListSize() {
                        return newItems.size();
                    }

                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        final Identifiable oldItem = oldItems.get(oldItemPosition);
                        final Identifiable newItem = newItems.get(newItemPosition);
                        return oldItem.equals(newItem);
                    }

                    @Override
                    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        final Identifiable oldItem = oldItems.get(oldItemPosition);
                        final Identifiable newItem = newItems.get(newItemPosition);
                        final int type = oldItem.getType();
                        switch (type) {
                            case 2:
                                ChatbotCategoryEntry oldEntry = (ChatbotCategoryEntry) oldItem;
                                ChatbotCategoryEntry newEntry = (ChatbotCategoryEntry) newItem;
                                return oldEntry.size == newEntry.size
                                        && TextUtils.equals(null, null)
                                        && TextUtils.equals(oldEntry.path, newEntry.path)
                                        && TextUtils.equals(oldEntry.name, newEntry.name);

                            case 7:
                                // Chat bot item
                                return StoreItemsUtils.isSameFileInfo((StickerMessageItem) oldItem, (StickerMessageItem) newItem);

                            case 5:
                                // Package item
                                return StoreItemsUtils.isSameItem((ItemRecord) oldItem, (ItemRecord) newItem);

                            // Types not listed here count as unchanged, so only moves, inserts and
                            // removals are sent for them.
                            default:
                                break;
                        }
                        return true;
                    }
                }, true);
        // The list must be swapped before updates are dispatched, so the adapter binds the new
        // items while being notified.
        adapter.items = newItems;
        diffResult.dispatchUpdatesTo(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // controller stays null until this point, so methods that use it must not run earlier.
        controller = createController();
    }
}
