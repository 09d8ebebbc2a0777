/*
 * Turns sticker store packages and chatbot catalog data into Identifiable list items for a store
 * screen. The build methods group items into titled ListItem sections in a fixed order. A featured
 * group comes first as a FilterGroup, added only in portrait, and any section whose item list
 * comes out empty is dropped. Package items combine the package with state read from
 * StickerManager, StoreManager and the given StickerStoreController. Chatbot items take their
 * subscribe state from ChatbotsManager. Every list builder returns a new list, empty rather than
 * null when input is missing.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.storelib.StoreManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.stickers.StickerManager;

public final class StickerItemFactory {
    // Section ids for the sticker store
    private static final String ID_RECOMMENDED = "recommended";

    /**
     * ID_TOP and ID_NEW hold the same strings as BOT_ID_TOP and BOT_ID_NEW, so only the
     * recommended ids tell sticker sections apart from chatbot sections.
     */
    private static final String ID_TOP = "top";

    private static final String ID_NEW = "new";
    private static final String ID_FREE = "free";

    // Section ids for the chatbot catalog
    private static final String BOT_ID_RECOMMENDED = "bots_recommended";
    private static final String BOT_ID_TOP = "top";
    private static final String BOT_ID_NEW = "new";

    @NonNull
    public static Identifiable createChatbotItem(@NonNull Chatbot chatbot) {
        // The subscribe state is read once and passed to the item as an int. A later subscription
        // change therefore needs a rebuilt item to show.
        ChatbotsManagerImpl manager = (ChatbotsManagerImpl) ChatbotsManager.getInstance();
        int subscribeState = manager.getSubscribeState(chatbot);
        return new StickerMessageItem(chatbot, subscribeState);
    }

    @NonNull
    public static Identifiable createPackItem(@NonNull String id, @Nullable List<StorePackage> packages,
                                              @NonNull StickerStoreController controller,
                                              String sectionId, String title) {
        // Unlike createSection, this keeps a non-null id on the ListItem. An empty packages list
        // still yields a ListItem, just one with no entries.
        List<Identifiable> items = createPackageItems(packages,
                controller);

        return new ListItem(id, items, sectionId, title);
    }

    @NonNull
    public static Identifiable createSection(@NonNull List<Identifiable> items, String sectionId,
                                             String title) {
        return new ListItem(null, items, sectionId, title);
    }

    @NonNull
    public static Identifiable createPackageItem(@NonNull StorePackage storePackage,
                                                 @NonNull StickerStoreController controller) {
        StickerManagerImpl stickerManager = (StickerManagerImpl) StickerManager.getInstance();

        // Both date lookups fetch the same container by packageId: the downloaded date is its
        // startDate and the installed date is its endDate. A missing container logs two warnings
        // and leaves both dates null.
        EventRecord downloadContainer = stickerManager.getPackageContainer(storePackage.packageId);
        Date downloadedDate;
        if (downloadContainer == null) {
            UiLog.warn("StickerManagerImpl", "getPackageDownloadedDate", "Package container not available");
            downloadedDate = null;
        } else {
            downloadedDate = downloadContainer.startDate;
        }

        EventRecord installContainer = stickerManager.getPackageContainer(storePackage.packageId);
        Date installedDate;
        if (installContainer == null) {
            UiLog.warn("StickerManagerImpl", "getPackageInstallationDate", "Package container not available");
            installedDate = null;
        } else {
            installedDate = installContainer.endDate;
        }

        int installState = controller.getPackageState(storePackage.packageId);

        // Progress defaults to 100 when the controller tracks none for this id. Otherwise it is
        // the first value of the stored pair, so an entry whose first value is 40 gives 40.
        int progress = 100;
        if (controller.progressByPackage.containsKey(storePackage.packageId)) {
            progress = controller.progressByPackage.get(storePackage.packageId).first;
        }

        boolean hasConversation = controller.hasConversation(storePackage.packageId);

        StoreManager storeManager = StoreManager.getInstance();
        StorePackage store = storeManager.getCachedPackage(storePackage.packageId);

        // Works as an OR of the two flags: a cached copy marked new wins, and otherwise the passed
        // package's flag decides. Cached false with passed true still gives true.
        boolean isNew = store != null && store.isNew;
        if (!isNew) {
            isNew = storePackage.isNew;
        }

        return new ItemRecord(storePackage, downloadedDate, installedDate, installState,
                progress, hasConversation, isNew);
    }

    @NonNull
    public static Identifiable createPackageItemById(@NonNull String packageId,
                                                     @NonNull StickerStoreController controller) {
        // The cached version selects which details the controller returns. The result goes
        // straight to createPackageItem, which reads its packageId, so it must not be null.
        String version = controller.getCachedVersion(packageId);
        StorePackage storePackage = controller.getPackageDetails(packageId, version);
        return createPackageItem(storePackage, controller);
    }

    @Nullable
    public static ContactItem toStickerPackInfo(@NonNull StorePackage storePackage) {
        String id = storePackage.packageId;

        // Only StickerCatalog packages carry stickers; any other StorePackage gives null, so
        // callers must handle a null result.
        if (storePackage instanceof StickerCatalog) {
            StickerCatalog catalog = (StickerCatalog) storePackage;

            List<Sticker> stickers = catalog.getAllStickers();
            return new ContactItem(id, stickers, storePackage.expirationDate,
                    storePackage.shareUntilDate);
        }

        return null;
    }

    @NonNull
    public static List<Identifiable> buildCatalogSections(@Nullable ChatbotCatalog catalog) {
        // Return an empty list when there is no catalog
        List<Identifiable> sections = new ArrayList<>();

        // A null catalog gives an empty list, never null.
        if (catalog == null) {
            return sections;
        }

        List<Identifiable> list;

        // Featured list, only shown in portrait mode
        List<Chatbot> featured = catalog.getFeatured();

        if (!CollectionUtils2.isEmptyCollection(featured)) {
            // Featured chatbots become one FilterGroup at the top, but only when the list is
            // non-empty and the device is in portrait. In landscape they are left out entirely.
            if (CoreUtils.isDevicePortrait(COMLibApp.getContext())) {
                Identifiable item = new FilterGroup(createChatbotItems(featured));
                sections.add(item);
            }
        }

        // Recommended list
        list = createChatbotItems(catalog.getRecommended());

        // Each titled section below is added only if it has at least one item, so a catalog with
        // only top entries yields a single section.
        if (!list.isEmpty()) {
            String title = WmcApplication.getContext().getString(R.string.sticker_store_section_popular);
            Identifiable section = createSection(list, BOT_ID_RECOMMENDED, title);
            sections.add(section);
        }

        // Top list
        list = createChatbotItems(catalog.getTop());
        if (!list.isEmpty()) {
            String title = WmcApplication.getContext().getString(R.string.sticker_store_section_top);
            Identifiable section = createSection(list, BOT_ID_TOP, title);
            sections.add(section);
        }

        // New list
        list = createChatbotItems(catalog.getNewItems());
        if (!list.isEmpty()) {
            String title = WmcApplication.getContext().getString(R.string.sticker_store_section_new);
            Identifiable section = createSection(list, BOT_ID_NEW, title);
            sections.add(section);
        }

        return sections;
    }

    @NonNull
    public static List<Identifiable> buildStoreSections(@Nullable StickerLists stickerLists, @NonNull StickerStoreController controller) {
        // Return an empty list when there are no sticker lists
        List<Identifiable> sections = new ArrayList<>();

        if (stickerLists == null) {
            return sections;
        }

        List<Identifiable> list;

        // Featured list, only shown in portrait mode
        List<StorePackage> featured = stickerLists.getStickers();
        // The featured row here comes from getStickers() and goes through the same non-empty and
        // portrait checks as the chatbot version.
        if (!CollectionUtils2.isEmptyCollection(featured)) {
            if (CoreUtils.isDevicePortrait(COMLibApp.getContext())) {
                Identifiable item = new FilterGroup(createPackageItems(featured, controller));
                sections.add(item);
            }
        }

        // Recommended list
        List<StorePackage> emoji = stickerLists.emoji;

        // Null emoji, keywords or banners lists are swapped for empty lists, so a missing list
        // simply produces no section. The order stays recommended, top, new, free.
        if (emoji == null) {
            emoji = new ArrayList<>();
        }

        list = createPackageItems(emoji, controller);
        if (!list.isEmpty()) {
            String title = WmcApplication.getContext().getString(R.string.sticker_store_section_popular);
            Identifiable section = createSection(list, ID_RECOMMENDED, title);
            sections.add(section);
        }

        // Top list

        List<StorePackage> keywords = stickerLists.keywords;
        if (keywords == null) {
            keywords = new ArrayList<>();
        }

        list = createPackageItems(keywords, controller);
        if (!list.isEmpty()) {
            String title = WmcApplication.getContext().getString(R.string.sticker_store_section_top);
            Identifiable section = createSection(list, ID_TOP, title);
            sections.add(section);
        }

        // New list
        list = createPackageItems(stickerLists.getPopular(), controller);
        if (!list.isEmpty()) {
            String title = WmcApplication.getContext().getString(R.string.sticker_store_section_new);
            Identifiable section = createSection(list, ID_NEW, title);
            sections.add(section);
        }


        // Free list
        List<StorePackage> banners = stickerLists.banners;
        if (banners == null) {
            banners = new ArrayList<>();
        }

        list = createPackageItems(banners, controller);
        if (!list.isEmpty()) {
            String title = WmcApplication.getContext().getString(R.string.sticker_store_section_free);
            Identifiable section = createSection(list, ID_FREE, title);
            sections.add(section);
        }

        return sections;
    }

    @NonNull
    public static List<Identifiable> convertSearchResults(@Nullable List<ContactRecord2> records) {
        List<Identifiable> list = new ArrayList<>();

        // Each record maps one-to-one to a ChatbotCategoryEntry built from its name, number, kind
        // and uri, keeping input order.
        if (CollectionUtils2.isEmptyCollection(records)) {
            return list;
        }

        for (ContactRecord2 record : records) {
            Identifiable item = new ChatbotCategoryEntry(record.name, record.number, record.kind,
                    record.uri);

            list.add(item);
        }

        return list;
    }

    @NonNull
    public static List<Identifiable> createPackageItems(@Nullable List<StorePackage> packages,
                                                        @NonNull StickerStoreController controller) {
        List<Identifiable> list = new ArrayList<>();

        // Items keep the input order, one per package, each built by createPackageItem with the
        // same controller.
        if (CollectionUtils2.isEmptyCollection(packages)) {
            return list;
        }

        for (StorePackage storePackage : packages) {
            Identifiable item = createPackageItem(storePackage, controller);
            list.add(item);
        }

        return list;
    }

    @NonNull
    public static List<Identifiable> convertHighlights(@Nullable List<ChatbotCategory> categories) {
        List<Identifiable> list = new ArrayList<>();

        if (CollectionUtils2.isEmptyCollection(categories)) {
            return list;
        }

        for (ChatbotCategory category : categories) {
            // The category's numeric id becomes a string through String.valueOf, so id 7 becomes
            // "7". It is followed by the description, icon and account count.
            Identifiable item = new ChatbotCategoryEntry(String.valueOf(category.getId()),
                    category.getDescription(),
                    category.getIcon(), category.getNumberOfAccounts());

            list.add(item);
        }

        return list;
    }

    @NonNull
    public static List<Identifiable> createChatbotItems(@NonNull List<Chatbot> chatbots) {
        List<Identifiable> list = new ArrayList<>();

        // Mirrors createPackageItems for chatbots: an empty input returns a new empty list, and
        // each chatbot becomes one item, in order.
        if (CollectionUtils2.isEmptyCollection(chatbots)) {
            return list;
        }

        for (Chatbot chatbot : chatbots) {
            Identifiable item = createChatbotItem(chatbot);
            list.add(item);
        }

        return list;
    }

}
