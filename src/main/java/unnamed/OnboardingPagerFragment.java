/*
 * Hosts onboarding wizard pages in a ViewPager and builds the navigation button row, page
 * indicator and system bar style for whichever page is selected. onActivityCreated reads the
 * wizard from the arguments and restores the current page, the pending flags and the per-page
 * media flags. It then attaches the adapter and selects the page, using the binding that
 * onCreateView inflated earlier. onPageSelected rebuilds the buttons, recomputes navigation
 * visibility, restyles the bars and indicator, and shifts the root margin when the page kind
 * changes. The page listener is attached only between onResume and onPause.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calmetra.wmc.uicomponents.font.FontButton;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.wizards.onboarding.cb.IOnboardingPage;

/**
 * Fragment that shows the onboarding wizard pages in a view pager
 */
public class OnboardingPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, SelectionCountListener {

    /**
     * Fallback page index used when the saved state lacks the current page key.
     */
    public static final int DEFAULT_PAGE = 0;


    /* Dialogs */
    private final static String DIALOG_LOCATION_PERMISSION_REQUIRED = "sg.caltevia.tpg4gvoice.LOCATION_PERMISSION_REQUIRED_EXPLANATION";


    /* Bundle keys */
    private final static String BUNDLE_KEY_CURRENT_PAGE_SAVED = "BUNDLE_KEY_CURRENT_PAGE_SAVED";
    private final static String BUNDLE_KEY_SHOW_DEFAULT_DIALER_APP_DIALOG = "BUNDLE_KEY_SHOW_DEFAULT_DIALER_APP_DIALOG";
    private static final String BUNDLE_KEY_SHOULD_REQUEST_PERMISSIONS = "BUNDLE_KEY_SHOULD_REQUEST_PERMISSIONS";
    private static final String BUNDLE_KEY_MEDIA_STATE = "BUNDLE_KEY_MEDIA_STATE";

    /**
     * One flag per wizard page recording whether that page's media had started; it is indexed by
     * page position and saved across recreation.
     */
    public boolean[] mediaStates;

    public ViewPagerBinding binding;
    public WizardStep wizard;
    public OnboardingPagerAdapter pageAdapter;
    /**
     * Index of the selected page; onPageSelected keeps it current and getCurrentPageData reads it.
     */
    public int currentPage;
    /**
     * Holds the WizardPageFilter.isPageDisabled result for the previously selected page;
     * onPageSelected acts only when the new page's result differs from it.
     */
    public boolean wasLightStatusBar;
    /**
     * Restored from saved state; when true, onResume retries the permission request, and
     * requestLocationPermissions clears the flag again.
     */
    public boolean shouldRequestPermissions;
    public boolean showDefaultDialerDialog;

    /**
     * Constructor
     */
    public OnboardingPagerFragment() {
        logTag = "OnboardingDefaultPager";
        currentPage = 0;
        showDefaultDialerDialog = false;
    }

    /**
     * Consumes every action for the location-permission explanation dialog, but only the positive
     * button starts the full permission request; other aliases go to the base class.
     */
    @Override
    public boolean dispatchDialogAction(@NonNull String alias, @NonNull String action, @NonNull BundleParcel data) {
        if (DIALOG_LOCATION_PERMISSION_REQUIRED.equals(alias)) {
            if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) {
                requestLocationPermissions(false);
            }

            return true;
        }

        return super.dispatchDialogAction(alias, action, data);
    }

    /**
     * Executes every page fragment in adapter order, looking each up by its position string, then
     * marks the adapter's pages as shown; it does nothing before the adapter exists.
     */
    public void runAllPages() {
        if (pageAdapter != null) {
            for (int i = 0; i < pageAdapter.getCount(); i++) {
                IOnboardingPage page = (IOnboardingPage) pageAdapter.findFragment(binding.viewPager, String.valueOf(i));
                page.execute();
            }
            WizardPageFilter.markPagesShown(pageAdapter.pages);
        }
    }

    public void clearPendingActions() {

    }

    @Nullable
    public BaseFragment getCurrentPage() {
        // The fragment is looked up by the pager's current item rendered as a string, e.g.
        // position 2 uses the key "2".
        return (BaseFragment) pageAdapter.findFragment(binding.viewPager, String.valueOf(binding.viewPager.getCurrentItem()));
    }

    @NonNull
    public ParcelableStyle getCurrentPageData() {
        // Reads currentPage rather than the pager's item, so it follows whatever onPageSelected
        // last stored.
        return pageAdapter.getPage(currentPage);
    }

    /**
     * Navigation is allowed when there is no current page, when the page is not ready, or when a
     * ready page's handleResult(false) returns true.
     */
    public final boolean canProceed() {
        IOnboardingPage page = (IOnboardingPage) getCurrentPage();
        // Check if can evolve to the next page
        return page == null || !page.isReady() || page.handleResult(false);
    }

    /*
     * Method used to determine if this button is the "last" option
     */
    public final boolean isLastButton(@NonNull ParcelableStyle fl, @NonNull ParcelableItem dl) {
        // Compares the item's label with the child returned by ListUtils.getFromEnd(children, -1);
        // matching is by label, so a child with an equal label also counts.
        return dl.label.equals(ListUtils.getFromEnd(fl.children, -1).label);
    }

    /*
     * Method used to launch an activity using the action name passed in the parameter
     */
    public final void launchActivity(String actionName) {
        // The activity class is resolved by name at runtime. Pages are executed and the host
        // activity finished only after it starts; a missing class is only logged.
        try {
            startActivity(new Intent(getActivity(), Class.forName(actionName)));
            runAllPages();
            getActivity().finish();
        } catch (ClassNotFoundException exception) {
            UiLog.error(logTag, "launchActivity", ErrorMessageBuilder.build("Action ", actionName, " not found. Error=").append(exception.getMessage()).toString());
        }
    }

    /**
     * Method used to update the navigation
     */
    public void updateNavigation() {
        // A single canProceed result drives swiping, each button's enabled state and the indicator
        // visibility, so all three agree after this call.
        boolean canProceed = canProceed();

        binding.viewPager.setAllowSwipe(canProceed);
        Objects.requireNonNull(binding.pageIndicator);

        for (int i = 0; i < binding.container.getChildCount(); i++) {
            binding.container.getChildAt(i).setEnabled(canProceed);
        }
        setNavigationVisibility(canProceed ? View.VISIBLE : View.GONE);
    }


    /**
     * Returns false when the current page fragment is not alive, leaving navigation to the other
     * checks; otherwise navigation is hidden when the page cannot go back.
     */
    public final boolean shouldHideNavigation() {
        IOnboardingPage page = (IOnboardingPage) getCurrentPage();
        if (!CompatUtils.isFragmentAlive((Fragment) page)) {
            return false;
        }

        return !page.canGoBack();
    }


    /**
     * Method to request mandatory permissions
     */
    public final void requestLocationPermissions(boolean checkLocationPermission) {
        // With false, requests all denied permissions at once. With true, if any denied permission
        // is fine, coarse or (from Q) background location, it shows an explanation dialog whose
        // positive button calls back here with false; otherwise it requests the denied list
        // directly. Either way the pending-request flag is cleared first.
        boolean hasLocationPermission = false;
        shouldRequestPermissions = false;
        FragmentActivity activity = getActivity();
        if (!checkLocationPermission) {
            PermissionUtils.requestPermissions(activity, PermissionUtils.getDeniedPermissions(activity));
        } else {
            List<String> permissions = PermissionUtils.getDeniedPermissions(activity);

            for (String permission : permissions) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) ||
                        Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) ||
                        (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.Q) && Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission))) {
                    hasLocationPermission = true;
                    break;
                }
            }
            DebugLog.debugWithFlag(new StringBuilder().append("permissionsCount=").append(permissions.size())
                    .append(", hasLocationPermission=").append(hasLocationPermission)
                    .append(", checkLocationPermission="), checkLocationPermission, logTag, "requestMandatoryMissingPermissions");

            if (hasLocationPermission) {
                WmcDialog.DialogBuilders.Builder builder = ConfirmDialogFactory.create(
                        DIALOG_LOCATION_PERMISSION_REQUIRED, 2131887390, 2131887389);
                DialogAction.Companion.Builder positiveAction = DialogAction.positive();
                positiveAction.setTitleRes(2131887391);
                builder.addAction(positiveAction);
                WmcDialogHelper.showDialog(this, builder.build());
            } else {
                PermissionUtils.requestPermissions(activity, permissions);
            }
        }
    }

    /**
     * Method used to update navigation button visibility
     *
     * @param visibility the visibility to set
     */
    @UiThread
    public void updateButtonsVisibility(int visibility) {
        // VISIBLE becomes GONE for a page with no children, and any requested value becomes GONE
        // when shouldHideNavigation is true.
        if ((visibility == View.VISIBLE && getCurrentPageData().children.isEmpty()) ||
                shouldHideNavigation()) {
            visibility = View.GONE;
        }
        for (int i = 0; i < binding.container.getChildCount(); i++) {
            binding.container.getChildAt(i).setVisibility(visibility);
        }
    }

    /**
     * Method used to update navigation indicator visibility.
     *
     * @param visibility the visibility to set
     */
    @UiThread
    public void setNavigationVisibility(int visibility) {
        // The indicator shows only for more than one page, on a page that lets the user proceed
        // and does not hide navigation; the final value is also passed to the page as its progress
        // state.
        if (visibility == View.VISIBLE && (pageAdapter.getCount() <= 1 || !canProceed() || shouldHideNavigation())) {
            visibility = View.GONE;
        }

        binding.pageIndicator.setVisibility(visibility);
        IOnboardingPage page = (IOnboardingPage) getCurrentPage();
        if (page != null) {
            page.setProgress(visibility);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The wizard comes from the fragment arguments, and wizard.pages is read below without a
        // check, so the ONBOARDING_WIZARD argument must be present.
        if (getArguments() != null && getArguments().containsKey("ONBOARDING_WIZARD")) {
            wizard = getArguments().getParcelable("ONBOARDING_WIZARD");
        }

        if (savedInstanceState != null) {
            // Retrieve the values from the bundle
            currentPage = savedInstanceState.getInt(BUNDLE_KEY_CURRENT_PAGE_SAVED, DEFAULT_PAGE);
            showDefaultDialerDialog = savedInstanceState.getBoolean(BUNDLE_KEY_SHOW_DEFAULT_DIALER_APP_DIALOG);
            shouldRequestPermissions = savedInstanceState.getBoolean(BUNDLE_KEY_SHOULD_REQUEST_PERMISSIONS);
            mediaStates = savedInstanceState.getBooleanArray(BUNDLE_KEY_MEDIA_STATE);
        } else {
            if (wizard != null) {
                if (wizard.pages != null) {
                    // A fresh start gets one false flag per page; after recreation the saved array
                    // is used instead.
                    mediaStates = new boolean[wizard.pages.size()];
                }
            }
        }

        List<ParcelableStyle> pages = wizard.pages;
        // The offscreen limit is the page count (0 when pages is null), which keeps every page
        // fragment attached for lookups such as the one in runAllPages.
        pageAdapter = new OnboardingPagerAdapter(getChildFragmentManager(), pages);
        // Pager limit
        binding.viewPager.setOffscreenPageLimit(pages != null ? pages.size() : 0);
        binding.viewPager.setAdapter(pageAdapter);

        // The page listener is added only in onResume, so selecting the restored page here does
        // not reach this fragment; onPageSelected is therefore called directly below.
        binding.viewPager.setCurrentItem(currentPage);

        binding.pageIndicator.setViewPager(binding.viewPager);
        onPageSelected(currentPage);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = ViewPagerBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Hide the keyboard in case it is visible
        SoftKeyboardUtils.hideKeyboard(getActivity());

        // Check to show shadow
        refreshNavigation();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The page is notified only when the float offset equals the pixel offset, e.g. both 0
        // once a page has settled; mid-scroll values return early.
        if (positionOffset != positionOffsetPixels) {
            return;
        }
        notifyPageVisible(position);
    }


    /**
     * Starts the page currently shown at the given position.
     *
     * @param position page position
     */
    public final void notifyPageVisible(int position) {
        // Looks up the pager's current fragment but takes the media flag and page data for
        // position; the page is shown with whether its media had started, then advanced.
        BaseFragment fragment = getCurrentPage();
        if (!(fragment instanceof IOnboardingPage)) {
            return;
        }

        IOnboardingPage page = (IOnboardingPage) fragment;
        boolean wasMediaStarted = mediaStates[position];

        if (position >= wizard.pages.size()) {
            return;
        }

        ParcelableStyle currentPageData = wizard.pages.get(position);
        page.showPage(currentPageData, wasMediaStarted, position);
        page.advance();
    }

    /**
     * Hides the indicator for pages without showShadow or for single-page wizards; otherwise it
     * asks for VISIBLE, which setNavigationVisibility may still turn into GONE.
     */
    public final void refreshNavigation() {
        if (!pageAdapter.getPage(currentPage).showShadow || pageAdapter.getCount() <= 1) {
            setNavigationVisibility(View.GONE);
        } else {
            setNavigationVisibility(View.VISIBLE);
        }
    }

    /**
     * Method updating the system bars every time a page changes
     */
    @UiThread
    public final void updateStatusBarStyle() {
        // Runs only on Marshmallow and later and while the fragment is alive. Disabled pages get
        // sticky immersive fullscreen without the light status bar flag. Other pages clear those
        // flags and add the light flag when the theme's windowLightStatusBar is true.
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.M) && CompatUtils.isFragmentAlive(this)) {
            // current page selected
            ParcelableStyle page = getCurrentPageData();

            Window window = requireActivity().getWindow();
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            int flags;

            boolean hasDarkStatusBar = WizardPageFilter.isPageDisabled(page);
            if (hasDarkStatusBar) {
                // Hide the status and navigation bars in sticky immersive mode
                flags = systemUiVisibility | (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                // Clear the light status bar flag
                if (Bits.intersects(flags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)) {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }

            } else {
                // Show the system bars again
                flags = systemUiVisibility & ~(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                // Use a light status bar if the theme asks for it
                if (!Bits.intersects(flags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) &&
                        AttributeManager.INSTANCE.getBoolean(android.R.attr.windowLightStatusBar)) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            }

            // Check if flags are already set
            if (flags == systemUiVisibility) {
                // Returning when nothing changed also skips the cutout and window flag updates
                // below.
                return;
            }

            // Update LayoutParams
            if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.P)) {
                // From P, disabled pages may draw into the short-edge display cutout, and other
                // pages use the default cutout mode.
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                if (hasDarkStatusBar) {
                    // Allow to draw under the cutout
                    layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                } else {
                    // Don't allow to draw under the cutout
                    layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                }
            }

            window.getDecorView().setSystemUiVisibility(flags);
            // FLAG_LAYOUT_NO_LIMITS lets the immersive page extend past the screen bounds; it is
            // cleared again for normal pages.
            if (hasDarkStatusBar) {
                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    @UiThread
    @Override
    public void onPageSelected(int position) {
        // currentPage must be set first because the button building, refreshNavigation and
        // getCurrentPageData all read it.
        currentPage = position;
        // Hide the keyboard in case it is visible
        SoftKeyboardUtils.hideKeyboard(getActivity());

        ParcelableStyle fl = pageAdapter.getPage(currentPage);
        // Check if it has any button to display
        if (!fl.children.isEmpty() && fl.showBorder) {
            // Buttons are rebuilt only for pages that have children and showBorder set; any other
            // page gets an empty row.
            binding.container.removeAllViews();
            // Create requested buttons
            for (ParcelableItem dl : fl.children) {
                int backgroundResId;
                int textColorResId;
                FontButton button = (FontButton) LayoutInflater.from(getContext())
                        .inflate(2131558774, binding.container, false);
                button.setText(dl.code);
                // The last button takes the primary style unless it is the only child and
                // disabled; otherwise buttons on a disabled page get the dark style and the rest
                // the default style.
                if (isLastButton(fl, dl) && (fl.children.size() != 1 || dl.enabled)) {
                    textColorResId = AttributeManager.INSTANCE.getResourceId(2130970627);
                    backgroundResId = AttributeManager.INSTANCE.getResourceId(2130969719);
                } else if (WizardPageFilter.isPageDisabled(fl)) {
                    textColorResId = AttributeManager.INSTANCE.getResourceId(2130970626);
                    backgroundResId = AttributeManager.INSTANCE.getResourceId(2130970625);
                } else {
                    textColorResId = AttributeManager.INSTANCE.getResourceId(2130970628);
                    backgroundResId = AttributeManager.INSTANCE.getResourceId(2130969721);
                }

                button.setTextColor(ContextCompat.getColorStateList(requireContext(), textColorResId));
                button.setBackgroundResource(backgroundResId);

                button.setOnClickListener(new ActionClickListener(this, dl));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
                // A single full-width weighted button shrinks to wrap its content with four times
                // the horizontal padding, e.g. 12px sides become 48px; with exactly two buttons,
                // each takes an equal share of the row.
                if (fl.children.size() == 1 && layoutParams.width == LinearLayout.LayoutParams.MATCH_PARENT
                        && layoutParams.weight == 1) {
                    layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.weight = 0;
                    button.setLayoutParams(layoutParams);
                    button.setPadding(button.getPaddingLeft() * 4, button.getPaddingTop(),
                            button.getPaddingRight() * 4, button.getPaddingBottom());
                } else if (fl.children.size() == 2) {
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.weight = 1;
                    button.setLayoutParams(layoutParams);
                }
                binding.container.addView(button);
            }
        } else {
            binding.container.removeAllViews();
        }

        refreshNavigation();
        updateStatusBarStyle();

        int selectedColorResId;
        int notSelectedColorResId;
        // The indicator colours and the root margin change only when the page kind flips between
        // disabled and enabled compared with wasLightStatusBar.
        ParcelableStyle data = getCurrentPageData();
        // Check if it should change the page indicator colors
        if (wasLightStatusBar != WizardPageFilter.isPageDisabled(data)) {
            if (WizardPageFilter.isPageDisabled(data)) {
                selectedColorResId = AttributeManager.INSTANCE.getResourceId(2130969383);
                notSelectedColorResId = AttributeManager.INSTANCE.getResourceId(2130969382);
            } else {
                selectedColorResId = AttributeManager.INSTANCE.getResourceId(2130969385);
                notSelectedColorResId = AttributeManager.INSTANCE.getResourceId(2130969384);
            }
            binding.pageIndicator.setSelectedColor(ContextCompat.getColor(requireContext(), selectedColorResId));
            binding.pageIndicator.setNotSelectedColor(ContextCompat.getColor(requireContext(), notSelectedColorResId));
        }

        // Check if it should update the margin in the container since there is a difference in
        // the content of the dark theme and light theme
        if (wasLightStatusBar != WizardPageFilter.isPageDisabled(
                getCurrentPageData())) {
            // The shift is the navigation bar height, or 0 without one. Entering a disabled page
            // adds it to the bottom margin and leaving subtracts it, e.g. +48 then -48 returns to
            // the starting margin.
            int navigationBarHeight = CoreUtils.hasNavigationBar(requireContext()) ? CoreUtils.getNavigationBarSize(requireContext()) : 0;

            // Default margin is for light status bar pages
            int margin = -navigationBarHeight;

            // Check if it is a dark status bar page
            if (WizardPageFilter.isPageDisabled(
                    getCurrentPageData())) {
                // Update the margin
                margin = navigationBarHeight;
            }

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.rootLayout.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin + margin);
            binding.rootLayout.setLayoutParams(params);
        }

        // Update status bar comparison value
        wasLightStatusBar = WizardPageFilter.isPageDisabled(
                getCurrentPageData());

        // The page's refresh3 runs last, after the fragment-level state reflects the new page.
        IOnboardingPage page = (IOnboardingPage) getCurrentPage();
        if (page != null) {
            page.refresh3();
        }
    }

    @Override
    public void onPause() {
        // The listener is removed while paused so page changes are not handled then; onResume adds
        // it back.
        binding.viewPager.removeOnPageChangeListener(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        binding.viewPager.addOnPageChangeListener(this);

        if (showDefaultDialerDialog) {
            getContext();
            Map<Character, Character> accentMap = AppUtils.accentMap;
        }

        // A pending permission request from saved state is retried only when PermissionUtils
        // reports one is needed, using the location-aware path.
        if (shouldRequestPermissions) {
            if (PermissionUtils.needsPermissionRequest()) {
                requestLocationPermissions(true);
            }
        }
        updateStatusBarStyle();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the page index, both pending flags and the media array, all of which
        // onActivityCreated reads back.
        outState.putInt(BUNDLE_KEY_CURRENT_PAGE_SAVED, currentPage);
        outState.putBoolean(BUNDLE_KEY_SHOW_DEFAULT_DIALER_APP_DIALOG, showDefaultDialerDialog);
        outState.putBoolean(BUNDLE_KEY_SHOULD_REQUEST_PERMISSIONS, shouldRequestPermissions);
        outState.putBooleanArray(BUNDLE_KEY_MEDIA_STATE, mediaStates);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        // Notify page currently page
        notifyPageVisible(currentPage);
        super.onStart();
    }

    @Override
    public void onSelectionChanged(int position, boolean mediaStarted) {

        // Positions beyond the array are logged and ignored instead of throwing.
        if (position >= mediaStates.length) {
            UiLog.warn(logTag, "onMediaStateUpdated", "invalid mediaState position");
            return;
        }

        mediaStates[position] = mediaStarted;
    }
}
