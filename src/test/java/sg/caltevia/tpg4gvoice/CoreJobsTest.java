package sg.caltevia.tpg4gvoice;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.external.ExternalIntentReceiverActivity;
import sg.caltevia.tpg4gvoice.permissions.NoPermissionsActivity;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.settings.ui.SettingsListActivity;
import sg.caltevia.tpg4gvoice.wizards.welcomewizard.WelcomeWizardActivity;

import unnamed.ActionHost;
import unnamed.BaseFragment;
import unnamed.PreferencesManager;
import unnamed.WelcomeWizardAccountFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the core: the start of a set-up app (onboarding done, permissions granted) through
 * the launcher to the main tabs, and for a link; the welcome wizard of the onboarding part.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CoreJobsTest {

    @Test
    public void coldStartForASmstoLinkOpensItsChat() throws Exception {
        // The process of a set-up app starts for a smsto: link, not through the launcher (this test runs
        // first in its JVM: nothing has started COMLib); the link's receiver asks COMLib to start.
        SetUpApp.prepare();
        ControlManagerImpl control = (ControlManagerImpl) ControlManager.getInstance();
        assertTrue(control.isComLibIdle());
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+15551234")).setPackage(app.getPackageName());
        ExternalIntentReceiverActivity receiver = Robolectric.buildActivity(ExternalIntentReceiverActivity.class, link)
                .setup().get();

        SetUpApp.waitFor("the link opens nothing", () -> shadowOf(receiver).peekNextStartedActivity() != null);
        assertTrue(control.isComLibInitialized());
        Intent chat = shadowOf(receiver).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(receiver.isFinishing());
    }

    @Test
    public void smstoLinkWithItsTextInTheQueryOpensItsChatWithTheText() throws Exception {
        // A link that carries its text in the query (no sms_body extra) opens the number's chat with that text.
        SetUpApp.prepare();
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+15551234?body=Hi")).setPackage(app.getPackageName());
        ExternalIntentReceiverActivity receiver = Robolectric.buildActivity(ExternalIntentReceiverActivity.class, link)
                .setup().get();

        SetUpApp.waitFor("the link opens nothing", () -> shadowOf(receiver).peekNextStartedActivity() != null);
        Intent chat = shadowOf(receiver).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Hi", String.valueOf(chat.getCharSequenceExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_MESSAGE")));
    }

    @Test
    public void launcherOpensTheTabsOfASetUpApp() throws Exception {
        // The onboarding has run once, the account is provisioned and the permissions are granted;
        // the splash screen opens the tabs and asks COMLib to start. Nothing the launch runs throws uncaught on a
        // background thread (on a phone that ends the app's process).
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        SplashScreenActivity splash = SetUpApp.launch();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash screen opens nothing", next);
        assertEquals(TabNavActivity.class.getName(), next.getComponent().getClassName());

        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, tabs.binding.bottomNavigation.getMenu().size());
        assertEquals("Chat", tabs.selectedTabName);
        Fragment chats = tabs.getTabFragment("Chat");
        assertNotNull("the first tab shows no fragment", chats);
        assertTrue(chats.isVisible());
        // Toolbar (with the app's name), page and bottom navigation stacked, the five tabs side by side.
        assertEquals(tabs.getString(R.string.app_name), tabs.getTitle().toString());
        assertEquals("Contacts", tabs.binding.bottomNavigation.getMenu().getItem(2).getTitle().toString());
        Rect bar = inWindow(tabs.binding.toolbar), page = inWindow(tabs.binding.contentContainer), nav = inWindow(tabs.binding.bottomNavigation);
        assertTrue(bar + " " + page + " " + nav, !bar.isEmpty() && bar.bottom <= page.top && !page.isEmpty() && page.bottom <= nav.top
                && nav.bottom <= tabs.getWindow().getDecorView().getHeight());
        ViewGroup items = (ViewGroup) tabs.binding.bottomNavigation.getChildAt(0);
        for (int i = 0; i < 5; i++) {
            assertNotNull("tab " + i + " has no icon", tabs.binding.bottomNavigation.getMenu().getItem(i).getIcon());
            assertTrue("tab " + i, i == 0 || inWindow(items.getChildAt(i - 1)).right <= inWindow(items.getChildAt(i)).left);
        }
        assertTrue("uncaught: " + uncaught, uncaught.isEmpty());
    }

    private static Rect inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The bar holds five tabs, Settings not among them: the Contacts tab's menu opens the settings. */
    @Test
    public void contactsTabsMenuOpensTheSettings() throws Exception {
        SplashScreenActivity splash = SetUpApp.launch();
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.binding.bottomNavigation.findViewById(tabs.tabs.get(2).order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(tabs).getNextStartedActivity() != null) {
            // the screens the tabs started before
        }
        tabs.binding.toolbar.getMenu().performIdentifierAction(R.id.action_bar_settings, 0);
        assertEquals(SettingsListActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    /** The screen rebuilt (turned) on the Contacts tab: a tap on the first tab shows the chats again. */
    @Test
    public void firstTabTappedAfterTheTabsWereRebuiltShowsTheChats() throws Exception {
        SplashScreenActivity splash = SetUpApp.launch();
        ActivityController<TabNavActivity> screen = Robolectric.buildActivity(TabNavActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().binding.bottomNavigation.findViewById(screen.get().tabs.get(2).order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabNavActivity tabs = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.binding.bottomNavigation.findViewById(tabs.tabs.get(0).order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getTabFragment("Chat").isVisible());
    }

    @Test
    public void launcherAsksForThePermissionsStillMissing() {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesManager.getDefaultInstance().putInt("first_run", 0);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashScreenActivity.class.getName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash screen opens nothing", next);
        assertEquals(NoPermissionsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void welcomeWizardOfTheSettingsShowsItsPages() throws Exception {
        SetUpApp.launch();
        // The settings' row "setting_show_welcome_wizard" opens the wizard.
        SettingsListActivity settings = Robolectric.buildActivity(SettingsListActivity.class).setup().get();
        BaseFragment list = (BaseFragment) settings.getSupportFragmentManager().findFragmentById(R.id.masterFragmentContainer);
        ActionHost row = (ActionHost) ((SettingsManagerImpl) SettingsManager.getInstance()).getFirstSetting("setting_show_welcome_wizard");
        ((ActionHost.ActionBase) row.getBehavior()).performAction(list, row);
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(WelcomeWizardActivity.class.getName(), open.getComponent().getClassName());

        WelcomeWizardActivity wizard = Robolectric.buildActivity(WelcomeWizardActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WelcomeWizardAccountFragment pager = (WelcomeWizardAccountFragment) wizard.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        assertTrue("the wizard has no pages", pager.pageAdapter.getCount() > 0);
        TextView title = pager.getCurrentPage().requireView().findViewById(R.id.onboarding_title_text);
        assertEquals(wizard.getString(R.string.welcome_wizard_title), title.getText().toString());
    }
}
