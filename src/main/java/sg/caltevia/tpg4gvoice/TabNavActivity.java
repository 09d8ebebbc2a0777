package sg.caltevia.tpg4gvoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.components.CustomBottomNavigationView;
import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

import unnamed.TabItem;
import unnamed.ChatFileView;
import unnamed.ChatListListener;
import unnamed.FabHost;
import unnamed.FeatureTabs;
import unnamed.HomeLayoutBinding;
import unnamed.ModuleInfo;
import unnamed.TabNavigator;
import unnamed.UiLog;

/**
 * The main screen: the tabs of the app's modules (FeatureTabs) in a bottom bar, each tab's fragment
 * kept alive by {@link TabNavigator} while another tab shows, and a secondary pane where a tab
 * opens its details (a conversation, a contact's profile, a setting).<br>
 * The action and extras of the intent wait in {@link #pendingAction} / {@link #pendingExtras} until
 * the tab that handles them takes them.
 */
public class TabNavActivity extends BaseActivity implements ControlListener {

    /** Tag of the fragments in the secondary pane */
    private static final String SECONDARY = "TabNavActivity.secondary";

    public HomeLayoutBinding binding;

    public NavController navController;

    /** The tabs in the bottom bar */
    public final List<ModuleInfo> tabs = new ArrayList<>();

    /** Name of the tab shown ("Chat", "Contacts" ...) */
    @Nullable
    public String selectedTabName;

    /** Name of the tab whose details fill the secondary pane */
    @Nullable
    public String currentContentTab;

    @Nullable
    public String pendingAction;

    @Nullable
    public Bundle pendingExtras;

    /**
     * Set while the ask for the remote contacts (ContactSyncHelper.requestContacts, answered
     * through ObjectCallbackHandler) runs; its result clears it.
     */
    public boolean requestInProgress;

    public TabNavActivity() {
        tag = "TabNavActivity";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.tab_container);
        setSupportActionBar(binding.toolbar);
        getLifecycle().addObserver(binding.bottomNavigation);
        takeIntent(getIntent());
        // The tabs' pages read what COMLib's start sets up (the settings, the history), which the splash screen has only
        // just asked for: they wait for COMLib (a start stopped on the databases goes on from the database configuration screen).
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        controlManager.listeners.add(this);
        if (controlManager.isComLibInitialized() && controlManager.listeners.remove(this)) {
            setupTabs(savedInstanceState);
        }
    }

    /** Once COMLib is initialized, the tabs come on the UI thread (once: by whoever unsubscribes), at the tab the intent names. */
    @Override
    public void onControlEvent(@NonNull ControlManagerImpl.ComLibState state) {
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        if (controlManager.isComLibInitialized() && controlManager.listeners.remove(this)) {
            runOnUiThread(() -> {
                setupTabs(null);
                takeIntent(getIntent());
            });
        }
    }

    @Override
    public void onDestroy() {
        ((ControlManagerImpl) ControlManager.getInstance()).listeners.remove(this);
        super.onDestroy();
    }

    /** Shows the tab the intent names, as onNewIntent does, once the tabs are there and their pages have views. */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        takeIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        takeIntent(intent);
    }

    /**
     * Keeps the action of the intent for the tab fragments, and shows the tab it names.
     */
    public void takeIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        UiLog.debug(tag, "takeIntent", "action=" + intent.getAction());
        pendingAction = intent.getAction();
        pendingExtras = intent.getExtras();
        String tab = intent.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_TAB");
        if (tab != null && navController != null) {
            selectTab(tab);
        }
    }

    private void setupTabs(@Nullable Bundle savedInstanceState) {
        CustomBottomNavigationView bottomBar = binding.bottomNavigation;
        TabNavigator navigator = new TabNavigator(this, getSupportFragmentManager(), binding.contentContainer.getId());
        navController = new NavController(this);
        navController.getNavigatorProvider().addNavigator(navigator);
        NavGraph graph = new NavGraph(navController.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        for (ModuleInfo module : FeatureTabs.fullTabs) {
            Class<?> type = module.enabled ? module.getImplementationClass() : null;
            if (type == null || !Fragment.class.isAssignableFrom(type)) {
                continue;
            }
            FragmentNavigator.Destination destination = navigator.createDestination();
            destination.setId(module.order);
            destination.setClassName(type.getName());
            destination.setLabel(module.name);
            graph.addDestination(destination);
            bottomBar.addItem(createTabItem(module, bottomBar));
            tabs.add(module);
        }
        if (tabs.isEmpty()) {
            UiLog.error(tag, "setupTabs", "No tab available");
            return;
        }
        // A chat list page sets its menu and title on the toolbar of its view once that view is there.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle state) {
                if (f instanceof ChatListListener) {
                    ((ChatListListener) f).onToolbarReady(v.findViewById(R.id.toolbar));
                }
            }
        }, false);
        graph.setStartDestination(tabs.get(0).order);
        if (savedInstanceState != null) {
            navController.restoreState(savedInstanceState.getBundle("nav_state"));
        }
        navController.setGraph(graph);
        selectedTabName = tabs.get(0).name;
        if (navController.getCurrentDestination() != null) {
            for (ModuleInfo module : tabs) {
                if (module.order == navController.getCurrentDestination().getId()) {
                    selectedTabName = module.name;
                }
            }
        }
        bottomBar.setOnNavigationItemSelectedListener(item -> {
            for (ModuleInfo module : tabs) {
                if (module.order == item.getItemId()) {
                    if (!module.name.equals(selectedTabName)) {
                        selectTab(module.name);
                    }
                    return true;
                }
            }
            return false;
        });
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * The tab item of the module (ModuleInfo.tabItemClassName), or a plain one with its title.
     */
    @NonNull
    private TabItem createTabItem(@NonNull ModuleInfo module, @NonNull TabItem.ActionListener listener) {
        if (module.tabItemClassName != null) {
            try {
                Class<?> type = Class.forName(module.tabItemClassName);
                try {
                    Constructor<?> constructor = type.getConstructor(int.class, TabItem.ActionListener.class);
                    return (TabItem) constructor.newInstance(module.order, listener);
                } catch (NoSuchMethodException e) {
                    // the chats' and calls' items know their id: they take the listener only
                    return (TabItem) type.getConstructor(TabItem.ActionListener.class).newInstance(listener);
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                UiLog.warn(tag, "createTabItem", "No tab item " + module.tabItemClassName + ": " + e);
            }
        }
        return new TabItem() {
            @Override
            public int getId() {
                return module.order;
            }

            @Override
            public int getName() {
                return module.titleRes;
            }

            @Override
            public int getIcon() {
                // the chatbot store's tab has no item class of its own: it shows the chatbot icon
                return "Chatbots".equals(module.name) ? AttributeManager.INSTANCE.getResourceId(R.attr.chatbot_details_icon) : 0;
            }

            @Nullable
            @Override
            public String getLabel() {
                return null;
            }

            @NonNull
            @Override
            public String getDescription() {
                return module.name;
            }

            @Override
            public boolean isAvailable(@NonNull android.content.Context context) {
                return false;
            }

            @Override
            public void start() {
            }

            @Override
            public void stop() {
            }
        };
    }

    /**
     * Shows the tab of the given name; an unknown name changes nothing.
     */
    public void selectTab(@NonNull String name) {
        for (ModuleInfo module : tabs) {
            if (module.name.equals(name)) {
                UiLog.debug(tag, "selectTab", selectedTabName + " -> " + name);
                navController.navigate(module.order, null, new NavOptions.Builder()
                        .setLaunchSingleTop(true)
                        .setPopUpTo(tabs.get(0).order, false)
                        .build());
                selectedTabName = name;
                binding.bottomNavigation.setSelectedItem(name);
                // The shown tab's page sets up the floating button for what it offers (ChatFileView, FabHost), and a
                // ChatFileView its menu on the toolbar; others have none.
                binding.fabContainer.setParams(null);
                Fragment page = getTabFragment(name);
                if (page instanceof ChatFileView) {
                    ((ChatFileView) page).setFabContainer(binding.fabContainer);
                    ((ChatFileView) page).setToolbar(binding.toolbar);
                } else if (page instanceof FabHost) {
                    ((FabHost) page).setFabContainer(binding.fabContainer);
                }
                return;
            }
        }
    }

    /**
     * @return the fragment of the tab, null when the tab has not been shown yet
     */
    @Nullable
    public Fragment getTabFragment(@NonNull String name) {
        return getSupportFragmentManager().findFragmentByTag(name);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (navController != null) {
            outState.putBundle("nav_state", navController.saveState());
        }
    }

    @Override
    public void onBackPressed() {
        Fragment secondary = getSecondaryFragment();
        if (secondary != null) {
            if (secondary instanceof unnamed.BaseFragment && ((unnamed.BaseFragment) secondary).onBackPressed()) {
                return;
            }
            removeSecondaryTabFragment(null, currentContentTab);
            return;
        }
        if (!tabs.isEmpty() && !tabs.get(0).name.equals(selectedTabName)) {
            selectTab(tabs.get(0).name);
            return;
        }
        super.onBackPressed();
    }

    // <editor-fold desc="Bottom bar">

    public boolean isBottomBarVisible() {
        return binding != null && binding.bottomNavigation.getVisibility() == View.VISIBLE;
    }

    public void hideNavigationBar() {
        binding.bottomNavigation.setVisibility(View.GONE);
    }

    public void showNavigationBar() {
        binding.bottomNavigation.setVisibility(View.VISIBLE);
    }

    /** Shows the selected tab again in the bottom bar, e.g. after a tab changed what it offers */
    public void refreshTabs() {
        if (selectedTabName != null) {
            binding.bottomNavigation.setSelectedItem(selectedTabName);
        }
    }

    @Override
    public void onAfterResume() {
        // Only a page that set the container up has a fab (setParams(null) removes it)
        if (binding.fabContainer.getParams() != null) {
            binding.fabContainer.fab.hide();
        }
    }

    @Override
    public void onPrepare() {
        if (binding.fabContainer.getParams() != null) {
            binding.fabContainer.fab.show();
        }
    }

    /** Lifts the app bar while the list under it is scrolled */
    public void updateToolbarLift(@NonNull RecyclerView recyclerView) {
        if (binding.appBarLayout != null) {
            binding.appBarLayout.setLifted(recyclerView.canScrollVertically(-1));
        }
    }

    // </editor-fold>

    // <editor-fold desc="Secondary pane">

    private int getSecondaryContainerId() {
        return binding.frameLayout != null ? binding.frameLayout.getId() : binding.contentContainer.getId();
    }

    @Nullable
    public Fragment getSecondaryFragment() {
        return getSupportFragmentManager().findFragmentByTag(SECONDARY);
    }

    /**
     * Shows the fragment in the secondary pane for the tab, in place of what was there.
     */
    public void showSecondaryTabFragment(@NonNull Fragment fragment, @NonNull String className, @NonNull String tab) {
        UiLog.debug(tag, "showSecondaryTabFragment", className + " | tab=" + tab);
        getSupportFragmentManager().beginTransaction()
                .replace(getSecondaryContainerId(), fragment, SECONDARY)
                .commitNowAllowingStateLoss();
        currentContentTab = tab;
    }

    public void setContentFragment(@NonNull Fragment fragment, @NonNull String className, @NonNull String tab) {
        showSecondaryTabFragment(fragment, className, tab);
    }

    /**
     * Removes the fragment of the secondary pane when it is of the given class (any class for null)
     * and belongs to the given tab.
     */
    public void removeSecondaryTabFragment(@Nullable String className, @Nullable String tab) {
        Fragment fragment = getSecondaryFragment();
        if (fragment == null || className != null && !isOfClass(fragment, className)
                || tab != null && !tab.equals(currentContentTab)) {
            return;
        }
        UiLog.debug(tag, "removeSecondaryTabFragment", fragment.getClass().getName() + " | tab=" + tab);
        getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        currentContentTab = null;
    }

    private static boolean isOfClass(@NonNull Fragment fragment, @NonNull String className) {
        try {
            return Class.forName(className).isInstance(fragment);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public void removeTabFragmentByTag(@Nullable String className, @Nullable String tab) {
        removeSecondaryTabFragment(className, tab);
    }

    public void closeFragment(@NonNull String className, @NonNull String tab) {
        removeSecondaryTabFragment(className, tab);
    }

    /** Leaves the secondary pane empty */
    public void showEmptySecondaryFragment() {
        removeSecondaryTabFragment(null, null);
    }

    /** The phone layout has no overlay pane over the tabs: nothing to remove */
    public void removeOverlayFragment() {
    }

    /** The phone layout has no bottom pane under the tabs: nothing to remove */
    public void removeBottomFragment() {
    }

    /** Shows the bottom bar only while the secondary pane is empty */
    public void refreshLayout() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.isDestroyed()) {
            return;
        }
        if (getSecondaryFragment() == null) {
            showNavigationBar();
        } else {
            hideNavigationBar();
        }
    }

    // </editor-fold>
}
