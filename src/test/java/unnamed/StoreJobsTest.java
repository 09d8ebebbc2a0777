package unnamed;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.calmetra.storelib.StoreManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.caltevia.tpg4gvoice.SplashScreenActivity;
import sg.caltevia.tpg4gvoice.stickers.StickerManager;

import stubs.store.StoreServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sticker store's jobs against the store of this machine (stubs/store/StoreServer), on a set-up
 * app started from the launcher: a package of the catalogue is listed, its information read, a
 * fullscreen sticker of it previewed (its data downloaded) and the package got, after which it is
 * among the user's stickers.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    @Test
    public void aPackageOfTheCatalogueIsPreviewedAndGot() throws Exception {
        StoreServer.start();
        startSetUpApp();
        StoreManager store = StoreManager.getInstance();
        waitFor("the store is not ready", () -> store.ready);

        // The store's label page lists the package (StickersStoreFragment's load).
        StickerStoreController controller = new StickerStoreController();
        controller.sendMessage("stickers", "recommended", 0, 20);
        waitFor("the catalogue does not list pack.party", () -> store.getCachedPackage("pack.party") != null);

        // Opening it reads its information, with its stickers.
        StickerManagerImpl stickers = (StickerManagerImpl) StickerManager.getInstance();
        assertNotNull(controller.getPackageDetails("pack.party", "1"));
        waitFor("the package's stickers did not arrive", () -> {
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
        waitFor("the sticker's data was not downloaded", () -> updated.get() != null);
        assertTrue(new File(((FullscreenSticker) updated.get()).v0Path).isFile());

        // Getting it downloads and installs it (state 5); the user's catalogue on the store then
        // holds it, and My Stickers, refreshed as its tab does, lists it.
        controller.deleteMessage("pack.party");
        waitFor("pack.party was not installed", () -> stickers.getPackageState("pack.party") == 5);
        controller.getOwnItems(true);
        waitFor("pack.party is not among the user's stickers", () -> {
            List<StorePackage> mine = stickers.getMyStickers();
            return mine != null && mine.stream().anyMatch(p -> "pack.party".equals(p.packageId));
        });
        assertTrue(new File(StoreUtils.getStickerPath(((StickerCatalog) stickers.stickerCache
                .getCachedPackage("pack.party").category).normalStickers.get(0))).isFile());
    }

    /**
     * The app ran before (onboarding done, account provisioned, permissions granted); the launcher
     * starts COMLib, which sets up the modules (the sticker manager, the store configuration).
     */
    private static void startSetUpApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesManager.getDefaultInstance().putInt("first_run", 0);
        // It ran before on this version: no install or update migration is due.
        PreferencesManager.getDefaultInstance().putLong("first_run_timestamp", 1L);
        PreferencesManager.getDefaultInstance().putInt("saved_application_version_code", 50403802);
        Files.write(new File(app.getFilesDir(), "config.xml").toPath(),
                "<wcl><app><name>tpg4gvoice</name></app></wcl>".getBytes(StandardCharsets.UTF_8));
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashScreenActivity.class.getName());
        Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
    }

    private static void waitFor(String message, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(message, condition.getAsBoolean());
    }
}
