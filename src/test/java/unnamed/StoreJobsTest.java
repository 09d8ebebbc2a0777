package unnamed;

import com.calmetra.storelib.StoreManager;

import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.SplashScreenActivity;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.chats.ui.ChatInputJobsTest;
import sg.caltevia.tpg4gvoice.chats.ui.ChatShareJobsTest;
import sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest;
import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.presence.ui.MyProfileActivity;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.settings.ui.SettingsListActivity;
import sg.caltevia.tpg4gvoice.stickers.favourite.ui.FavouriteStickersPickerActivity;
import sg.caltevia.tpg4gvoice.stickers.StickerManager;
import sg.caltevia.tpg4gvoice.store.ui.stickersstore.StoreTabNavFragment;
import sg.caltevia.tpg4gvoice.store.ui.stickersstore.search.StoreSearchActivity;
import sg.caltevia.tpg4gvoice.store.ui.stickersstore.share.StoreShareFilteredActivity;

import stubs.store.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sticker store's jobs against the store of this machine (stubs/store/StoreServer), on a set-up
 * app started from the launcher: a package of the catalogue is listed, its information read, a
 * fullscreen sticker of it previewed (its data downloaded) and the package got, after which it is
 * among the user's stickers; the favourite stickers picker of the settings lists an installed package;
 * My profile's selfie sticker tile opens the store filtered to the installed selfie stickers, whose pick goes to
 * the selfie camera; the store's sticker guide centres its image on the view it points at.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    @Test
    public void aPackageOfTheCatalogueIsPreviewedAndGot() throws Exception {
        StickerStoreController controller = catalogueWithTheParty();

        // Opening it reads its information, with its stickers.
        StickerManagerImpl stickers = (StickerManagerImpl) StickerManager.getInstance();
        assertNotNull(controller.getPackageDetails("pack.party", "1"));
        SetUpApp.waitFor("the package's stickers did not arrive", () -> {
            EventRecord cached = stickers.stickerCache.getCachedPackage("pack.party");
            return cached != null && cached.category instanceof StickerCatalog
                    && ((StickerCatalog) cached.category).fullscreenStickers != null
                    && !((StickerCatalog) cached.category).fullscreenStickers.isEmpty();
        });

        // Previewing its fullscreen sticker downloads the sticker's data (StickerPreviewDialog).
        FullscreenSticker confetti = (FullscreenSticker) ((StickerCatalog) stickers.stickerCache
                .getCachedPackage("pack.party").category).fullscreenStickers.get(0);
        AtomicReference<Sticker> updated = new AtomicReference<>();
        stickers.addListener(new StickerUpdateListener() {
            @Override
            public void onStickerChanged(String stickerId) {
            }

            @Override
            public void onStickerUpdated(Sticker sticker) {
                updated.set(sticker);
            }
        });
        stickers.downloadStickerData(confetti);
        SetUpApp.waitFor("the sticker's data was not downloaded", () -> updated.get() != null);
        assertTrue(new File(((FullscreenSticker) updated.get()).v0Path).isFile());

        // Getting it downloads and installs it (state 5), and My Stickers lists it at once.
        controller.deleteMessage("pack.party");
        SetUpApp.waitFor("pack.party was not installed", () -> stickers.getPackageState("pack.party") == 5);
        SetUpApp.waitFor("pack.party is not among the user's stickers", () -> {
            List<StorePackage> mine = stickers.getMyStickers();
            return mine != null && mine.stream().anyMatch(p -> "pack.party".equals(p.packageId));
        });
        assertTrue(new File(StoreUtils.getStickerPath(((StickerCatalog) stickers.stickerCache
                .getCachedPackage("pack.party").category).normalStickers.get(0))).isFile());
    }

    @Test
    public void theFavouriteStickersPickerListsAnInstalledPackage() throws Exception {
        StickerStoreController controller = catalogueWithTheParty();
        controller.deleteMessage("pack.party");
        SetUpApp.waitFor("pack.party was not installed", () -> ((StickerManagerImpl) StickerManager.getInstance()).getPackageState("pack.party") == 5);

        // The settings' row "setting_select_favourite_stickers" opens the picker.
        SettingsListActivity settings = Robolectric.buildActivity(SettingsListActivity.class).setup().get();
        BaseFragment list = (BaseFragment) settings.getSupportFragmentManager().findFragmentById(R.id.masterFragmentContainer);
        ActionHost row = (ActionHost) ((SettingsManagerImpl) SettingsManager.getInstance()).getFirstSetting("setting_select_favourite_stickers");
        ((ActionHost.ActionBase) row.getBehavior()).performAction(list, row);
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(FavouriteStickersPickerActivity.class.getName(), open.getComponent().getClassName());

        FavouriteStickersPickerActivity picker = Robolectric.buildActivity(FavouriteStickersPickerActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView stickers = picker.findViewById(R.id.stickers);
        stickers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        stickers.layout(0, 0, 1080, 1920);
        TextView title = stickers.getChildAt(0).findViewById(R.id.title);
        assertEquals("Party", title.getText().toString());
    }

    @Test
    public void myProfileSelfieStickerTileOpensTheStoreFilteredToTheInstalledSelfieStickers() throws Exception {
        StickerStoreController controller = catalogueWithTheParty();
        controller.deleteMessage("pack.party");
        SetUpApp.waitFor("pack.party was not installed", () -> ((StickerManagerImpl) StickerManager.getInstance()).getPackageState("pack.party") == 5);

        // My profile: the user taps the picture and picks "selfie sticker" in the sheet
        Application app = RuntimeEnvironment.getApplication();
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class,
                SharedHelperHolder.getHelper().createMyProfileIntent(app)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        profile.findViewById(R.id.my_profile_photo_layout).performClick();
        ShadowActivity.IntentForResult open = SetUpApp.tapSheetTile(profile, app.getString(R.string.options_selfie_sticker));
        assertEquals(StoreShareFilteredActivity.class.getName(), open.intent.getComponent().getClassName());

        // The filtered store shows the package's selfie sticker.
        StoreShareFilteredActivity store = Robolectric.buildActivity(StoreShareFilteredActivity.class, open.intent).setup().get();
        RecyclerView grid = store.findViewById(R.id.sticker_grid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(1, grid.getChildCount());
        assertEquals("pack.party.partyface", ((GridAdapter) grid.getAdapter()).items.get(0).stickerId);

        // Picking it takes it to the selfie camera first (its files are in place).
        grid.getChildAt(0).performClick();
        Intent camera = shadowOf(store).getNextStartedActivity();
        assertTrue(camera.getBooleanExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_SELFIE_STICKER", false));
    }

    /** A selfie sticker whose sticker.json is malformed reads as one with missing files (its pick refuses it) instead of crashing. */
    @Test
    public void aSelfieStickerWithAMalformedStickerJsonReadsAsMissingFiles() throws Exception {
        StickerStoreController controller = catalogueWithTheParty();
        controller.deleteMessage("pack.party");
        SetUpApp.waitFor("pack.party was not installed", () -> ((StickerManagerImpl) StickerManager.getInstance()).getPackageState("pack.party") == 5);
        Sticker partyface = ((StickerCatalog) ((StickerManagerImpl) StickerManager.getInstance()).stickerCache
                .getCachedPackage("pack.party").category).selfieStickers.get(0);
        File folder = new File(StickerUtils.getSelfieStickerPath(partyface));
        folder.mkdirs();
        Files.write(new File(folder, "sticker.json").toPath(), "{\"type\": ".getBytes(StandardCharsets.UTF_8));
        assertFalse(StickerUtils.areAllStickerFilesPresent(new SelfieSticker(partyface)));
    }

    /** The main screen's Store tab shows the sticker store: its top packages, from the store of this machine. */
    @Test
    public void theStoreTabShowsTheStickerStore() throws Exception {
        TabNavActivity tabs = storeTab();
        assertTrue(tabs.getTabFragment("Store") instanceof StoreTabNavFragment);
        SetUpApp.waitFor("the store does not list its top packages", () -> SetUpApp.texts(tabs).contains("Dogs"));
        assertTrue("a tap on a package's row hits nothing", ((View) SetUpApp.find(tabs.getWindow().getDecorView(), "Dogs").getParent()).hasOnClickListeners());
    }

    /** The Store tab shows the newest packages, so the mark of new packages the user has not seen is cleared. */
    @Test
    public void theStoreTabClearsTheMarkOfNewPackages() throws Exception {
        PreferencesManager.getUserInstance(true).putBoolean("store_has_new_packages", true);
        storeTab();
        assertFalse("the mark of new packages stays after the store was seen", StoreUtils.hasNewStorePackages());
    }

    /** The sticker sheet of a 1:1 chat's input has a store button, which opens the main screen at the sticker store. */
    @Test
    public void theStickerSheetsStoreButtonOpensTheStickerStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.smsPhone(app);
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
        StoreServer.start();
        ChatsJobsTest.startAsProvisioned();
        SingleChatActivity chat = ChatInputJobsTest.openChat("+15557777");
        ChatShareJobsTest.tapShareAction(chat, "STICKER");
        chat.findViewById(R.id.bottom_view).performClick();
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        assertEquals("Store", tabs.selectedTabName);
        assertTrue(tabs.getTabFragment("Store").isVisible());
    }

    /** A package got on the Store tab (a tap on its row) shows at once in the sticker sheet of a 1:1 chat. */
    @Test
    public void aPackageGotOnTheStoreTabShowsInAChatsStickerSheet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.smsPhone(app);
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
        TabNavActivity tabs = storeTab();
        SetUpApp.waitFor("the store does not list Dogs", () -> SetUpApp.texts(tabs).contains("Dogs"));
        ((View) SetUpApp.find(tabs.getWindow().getDecorView(), "Dogs").getParent()).performClick();
        SetUpApp.waitFor("pack.dogs was not installed", () -> ((StickerManagerImpl) StickerManager.getInstance()).getPackageState("pack.dogs") == 5);
        SingleChatActivity chat = ChatInputJobsTest.openChat("+15557777");
        ChatShareJobsTest.tapShareAction(chat, "STICKER");
        ShareFragment share = (ShareFragment) ((BaseChatFragment) chat.getCurrentFragment()).getChildFragmentManager().findFragmentById(R.id.chat_share_container);
        SetUpApp.waitFor("the sheet does not list pack.dogs", () -> ((StickerShareFragment) share.getShareFragment()).tabLayout.getTabsTags().contains("pack.dogs"));
    }

    /** The store's search item on the main screen's toolbar opens the sticker search, which finds a package by its name and nothing for an unknown name. */
    @Test
    public void theStoresSearchFindsAPackageByNameAndNothingForAnUnknownName() throws Exception {
        TabNavActivity tabs = storeTab();
        assertTrue(tabs.binding.toolbar.getMenu().performIdentifierAction(R.id.menu_item_search, 0));
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(StoreSearchActivity.class.getName(), open.getComponent().getClassName());
        StoreSearchActivity search = Robolectric.buildActivity(StoreSearchActivity.class, open).setup().get();
        StoreSearchFragment results = (StoreSearchFragment) search.getSupportFragmentManager().findFragmentById(android.R.id.content);
        TextView query = search.findViewById(androidx.appcompat.R.id.search_src_text);
        query.setText("party");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        SetUpApp.waitFor("the search does not find Party", () -> SetUpApp.texts(search).contains("Party"));
        query.setText("unicorn");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        SetUpApp.waitFor("the search finds something for an unknown name", () -> results.adapter.getItemCount() == 0
                && "unicorn".equals(results.searchQuery));
    }

    /** A package whose price the store sends as null is read, free (PackageParser). */
    @Test
    public void aPackageWithANullPriceIsReadAsFree() {
        StorePackage pack = PackageParser.parsePackage("{\"id\":\"pack.party\",\"title\":\"Party\",\"price\":null}");
        assertNotNull(pack);
        assertEquals(0, pack.price, 0);
    }

    /** The store's sticker guide centres its image on the view it points at, also on a view narrower than the image. */
    @Test
    public void theStoreStickerGuideCentresItsImageOnANarrowerView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppGuideCallback screen = new AppGuideCallback() {
            public Activity getActivity() { return activity; }
            public List<AppGuideType> getAppGuides() { return new ArrayList<>(); }
            public View getAppGuideView(AppGuideType type) { return null; }
            public ImageActionListener getImageActionListener() { return null; }
        };
        View sticker = new View(activity);
        sticker.layout(0, 0, 10, 10);
        AppGuide guide = new AppGuideController(screen, sticker).makeStoreStickerGuide(sticker,
                R.string.store_button_activate, AppGuideType.STORE_SHARE_STICKER, "store");
        int image = ContextCompat.getDrawable(activity, AttributeManager.INSTANCE.getResourceId(R.attr.wizard_store)).getIntrinsicWidth();
        assertTrue("the image is not wider than the view", image > 10);
        assertEquals((10 - image) / 2, guide.imageMargins[0]);
    }

    /** The set-up app with the store of this machine, at the Store tab of the main screen (a tap on its item). */
    private static TabNavActivity storeTab() throws Exception {
        StoreServer.start();
        SplashScreenActivity splash = SetUpApp.launch();
        StoreManager store = StoreManager.getInstance();
        SetUpApp.waitFor("the store is not ready", () -> store.ready && store.requestQueue.installer != null);
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (ModuleInfo module : tabs.tabs) {
            if ("Store".equals(module.name)) {
                tabs.binding.bottomNavigation.findViewById(module.order).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    /** The set-up app with the store of this machine, whose label page lists the package pack.party. */
    private static StickerStoreController catalogueWithTheParty() throws Exception {
        StoreServer.start();
        SetUpApp.launch();
        StoreManager store = StoreManager.getInstance();
        // Ready with its queue's client made: the start's configuration events each set the store up at once
        // (StoreConfigurationImpl.initStoreManager), and one set-up can mark it ready while another still makes the
        // client of the queue, which drops a request until then (OperationsManager.submit).
        SetUpApp.waitFor("the store is not ready", () -> store.ready && store.requestQueue.installer != null);
        // The store's label page lists the package (StickersStoreFragment's load).
        StickerStoreController controller = new StickerStoreController();
        controller.sendMessage("stickers", "recommended", 0, 20);
        SetUpApp.waitFor("the catalogue does not list pack.party", () -> store.getCachedPackage("pack.party") != null);
        return controller;
    }
}
