/*
 * Shows a sequence of what's-new pages in a view pager and records which ones the user has seen.
 * onActivityCreated parses pages from a JSON config and drops those whose ids are already stored
 * as shown; if none remain, it finishes at once. advanceToNextPage lets the current page block
 * progress, skips disabled pages and finishes after the last one. finishWizard runs every page's
 * execute step, marks all pages shown and closes the activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.calmetra.wmc.uicomponents.WMCViewPager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.components.indicators.WMCViewPagerPageIndicator;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;
import sg.caltevia.tpg4gvoice.wizards.onboarding.cb.IOnboardingPage;
import sg.caltevia.tpg4gvoice.wizards.whatsnew.WhatsNewConfigParser;

public class WelcomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    public static final int DEFAULT_PAGE = 0;
    private static final String SAVED_INSTANCE_CURRENT_PAGE = "CURRENT_PAGE_SAVED";
    public WMCViewPager viewPager;
    public WMCViewPagerPageIndicator pageIndicator;
    public TextView finishButton;
    public TextView nextButton;
    /**
     * Index of the selected page: restored in onActivityCreated, kept current by onPageSelected
     * and written in onSaveInstanceState.
     */
    public int currentPage;
    /**
     * Stays null until onActivityCreated has pages to show, so finishWizard can run while it is
     * still null.
     */
    public WelcomePagerAdapter adapter;

    public WelcomeFragment() {
        logTag = "WhatsNewFragment";
        currentPage = DEFAULT_PAGE;
    }

    /**
     * Update swipe state for the current wizard page. In case there is some validation or
     * processing to do, the wizard item might disable swipe until conditions are met or processing
     * finishes.
     */
    public final void updateSwipeState() {
        // Passes false where advanceToNextPage passes true; the page's answer decides whether
        // swiping is allowed.
        boolean enableSwipe = getPage(currentPage).handleResult(false);

        viewPager.setAllowSwipe(enableSwipe);
        Objects.requireNonNull(pageIndicator);
    }

    public final void finishWizard() {
        if (adapter != null) {
            // The stored set is copied before anything is added, because a set returned by
            // SharedPreferences must not be modified; a missing set starts empty.
            Set<String> pagesShown = PreferencesManager.getUserInstance(true).getPreferences().getStringSet("whats_new_pages_shown", null);
            if (pagesShown == null) {
                pagesShown = new HashSet<>();
            } else {
                pagesShown = new HashSet<>(pagesShown);
            }
            // Every adapter page is executed and recorded, including pages skipped as disabled.
            for (int index = 0; index < adapter.getCount(); index++) {
                // Execute (interaction) code for each page.
                getPage(index).execute();
                pagesShown.add(adapter.pages.get(index).id);
            }
            PreferencesHelper.savePreference(PreferencesManager.getUserInstance(true), "whats_new_pages_shown", pagesShown, "whats_new_pages_shown", pagesShown);
        }
        // This is saved even when adapter is null, so the no-pages path also records it before
        // closing.
        WhatsNewHelper.saveLastVersion(1002008);
        boolean taskRoot = getActivity() != null && getActivity().isTaskRoot();
        // If this activity is the root of its task, the main screen is started first so the task
        // does not end with it.
        if (taskRoot) {
            Intent intent = IntentCreator.getInstance().createMainIntent(getContext());
            startActivity(intent);
        }
        getActivity().finish();
    }

    public final IOnboardingPage getPage(int index) {
        // Finds the page fragment through the adapter, using the index as a string, and casts it
        // to IOnboardingPage.
        return (IOnboardingPage) adapter.findFragment(viewPager, String.valueOf(index));
    }

    public final void advanceToNextPage() {
        int index = viewPager.getCurrentItem();
        IOnboardingPage currentPage = getPage(index);
        // The current page can refuse to move on, which leaves the pager where it is.
        if (!currentPage.handleResult(true)) {
            return;
        }
        // Searches forward for the next enabled page. With 3 pages, starting at page 0 with page 1
        // disabled, it selects page 2; if no enabled page is left, the wizard finishes.
        for (int i = index + 1; i < adapter.getCount(); i++) {
            if (adapter.pages.get(i).enabled) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
        finishWizard();
    }

    public final void updateNavigationButtons() {
        // The last page is judged by position only. If the trailing pages are disabled, the next
        // button still shows on the last enabled page, and pressing it finishes.
        if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
            // Last page.
            finishButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            pageIndicator.setVisibility(View.INVISIBLE);
        } else {
            finishButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt(SAVED_INSTANCE_CURRENT_PAGE, DEFAULT_PAGE);
        }
        if (getView() != null) {
            // A null JSON gives null pages. A missing or non-array configurations value, or a JSON
            // error, gives an empty list. Both cases lead to finishing below.
            JSONObject whatsNewJson = WhatsNewConfigParser.readWhatsNewJson(WhatsNewConfig.configPath);
            List<WhatsNewPage> pages;
            parse:
            {
                if (whatsNewJson == null) {
                    pages = null;
                } else {
                    Object configurations;
                    try {
                        configurations = whatsNewJson.get("configurations");
                        if (!(configurations instanceof JSONArray)) {
                            UiLog.warn("WhatsNewConfigParser", "parseWhatsNewPages",
                                    "Failed parsing whats new json. Configuration object: " + configurations);
                            pages = new ArrayList<>(0);
                            break parse;
                        }
                    } catch (JSONException e) {
                        UiLog.warn("WhatsNewConfigParser", "parseWhatsNewPages",
                                StringBuilderUtils.builderOf("Failed parsing whats new json: ").append(e.getMessage()).toString());
                        pages = new ArrayList<>(0);
                        break parse;
                    }
                    JSONArray configurationArray = (JSONArray) configurations;
                    pages = new ArrayList<>();
                    try {
                        for (int i = 0; i < configurationArray.length(); i++) {
                            // Each configuration's pages are added to the list.
                            pages.addAll(WhatsNewConfigParser.parseWhatsNewPages((JSONObject) configurationArray.get(i)));
                        }
                    } catch (JSONException e) {
                        UiLog.warn("WhatsNewConfigParser", "parseWhatsNewPages",
                                StringBuilderUtils.builderOf("Failed parsing whats new json: ").append(e.getMessage()).toString());
                        // A failure in any configuration discards the pages already collected from
                        // earlier ones.
                        pages = new ArrayList<>(0);
                    }
                }
            }
            if (pages == null || pages.isEmpty()) {
                UiLog.warn(logTag, "setUIComponents", "No pages to show. Whats new will be finished.");
                // Runs before the adapter exists, so finishWizard skips the shown-pages update.
                finishWizard();
                return;
            }
            Iterator<WhatsNewPage> iterator = pages.iterator();
            // A null set means nothing was shown before, so every page is kept.
            Set<String> pagesShown = PreferencesManager.getUserInstance(true).getPreferences().getStringSet("whats_new_pages_shown", null);
            while (iterator.hasNext()) {
                WhatsNewPage whatsNewPage = iterator.next();
                if (pagesShown != null && pagesShown.contains(whatsNewPage.id)) {
                    iterator.remove();
                }
            }
            if (pages.isEmpty()) {
                UiLog.warn(logTag, "setUIComponents", "No pages to show. Whats new will be finished.");
                finishWizard();
                return;
            }
            UiLog.debug(logTag, "setUIComponents", pages.size() + " pages will be shown");
            viewPager = (WMCViewPager) getView().findViewById(R.id.activity_whats_new_view_pager);
            nextButton = (TextView) getView().findViewById(R.id.activity_whats_new_next_button);
            finishButton = (TextView) getView().findViewById(R.id.activity_whats_new_finish_button);
            nextButton.setText(getString(R.string.ok));
            nextButton.setOnClickListener(new DispatchAllAdvertisingHandler(this));
            finishButton.setOnClickListener(new ClickDispatcher4(this));
            adapter = new WelcomePagerAdapter(getChildFragmentManager(), pages);
            viewPager.setAdapter(adapter);
            // Starts at the saved page after recreation, or at page 0.
            viewPager.setCurrentItem(currentPage);
            // Keeps all pages created, not only the neighbours of the current one; finishWizard
            // calls getPage for every index.
            viewPager.setOffscreenPageLimit(pages.size());
            pageIndicator = (WMCViewPagerPageIndicator) getView().findViewById(R.id.activity_whats_new_page_indicator);
            pageIndicator.setViewPager(viewPager);

            // Buttons are set here for the start page, because the page listener is only added in
            // onResume.
            updateNavigationButtons();
            if (!DeviceUtils.isTablet()) {
                AppUtils.lockPortrait(getActivity());
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the child views are looked up later in onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        return view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int current) {
        // currentPage must be set before updateSwipeState reads it through getPage.
        currentPage = current;
        updateSwipeState();
        updateNavigationButtons();

        SoftKeyboardUtils.hideKeyboard(getActivity());
    }


    @Override
    public void onPause() {
        // The listener is detached while paused and added back in onResume, so page changes are
        // tracked only while the fragment is resumed.
        viewPager.removeOnPageChangeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(SAVED_INSTANCE_CURRENT_PAGE, currentPage);
        super.onSaveInstanceState(outState);
    }
}
