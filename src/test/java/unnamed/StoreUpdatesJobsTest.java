package unnamed;

import com.calmetra.storelib.StoreManager;
import com.dortatra.wcl.shadows.Engine;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.SplashScreenActivity;
import sg.caltevia.tpg4gvoice.appstate.AppStateManager;
import sg.caltevia.tpg4gvoice.appstate.AppStateManagerImpl;

import stubs.store.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;

/**
 * The store keeps the stickers updated: from the start, StoreManager checks the store of this machine
 * for new packages on a timer (the configuration's base catalogue ttl). A class of its own: the
 * check's timer outlives one test's app.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreUpdatesJobsTest {

    @Test
    public void theTimedCheckSeesANewVersionOfTheStoresNewestPackage() throws Exception {
        // The user has seen the newest package, pack.cats 1; the store has published its version 2 since.
        StoreServer.start();
        StoreServer.get().packages.get("pack.cats").addProperty("version", "2");
        Engine.get().config.put("/application/serviceproviderext/contentstore/basecataloguettl", "1000");
        PreferencesManager preferences = PreferencesManager.getUserInstance(true);
        preferences.putString("store_last_new_package_id", "pack.cats");
        preferences.putString("store_last_new_package_version", "1");
        SplashScreenActivity splash = SetUpApp.launch();
        SetUpApp.waitFor("the store is not ready", () -> StoreManager.getInstance().ready);
        assertFalse(StoreUtils.hasNewStorePackages());
        // The check runs in the background only: the open app is in the foreground until the user presses home.
        AppStateManagerImpl appState = (AppStateManagerImpl) AppStateManager.getInstance();
        assertFalse("the open app is in the background", appState.mIsAppInBackground);
        getInstrumentation().callActivityOnPause(splash);
        getInstrumentation().callActivityOnStop(splash);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("the app is not in the background", appState.mIsAppInBackground);

        SetUpApp.waitFor("the timed check saw no new package", StoreUtils::hasNewStorePackages);
        assertEquals("2", preferences.getString("store_last_new_package_version", null));
    }
}
