/*
 * Shows the current call's participants on ViewPager pages of four, each page a
 * ParticipantsGridFragment, with indicator images when there is more than one page.
 * onActivityCreated builds the first page, the adapter and the pager, then calls updatePages.
 * onResume and onPause attach and detach the two page listeners, so they depend on pager already
 * being set. Presence updates call runOnUiThread with a runnable bound to this fragment.
 */
package unnamed;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

public class ConferenceParticipantsPagerFragment extends BaseFragment implements PresenceUpdateCallback {

    public static final int FIRST_PAGE;

    /**
     * Sorted copy of the current call's participants. It keeps its previous contents when there is
     * no current call.
     */
    public List<CallParticipant> participants = new LinkedList<>();

    public ViewPager pager;

    public FragmentListStatePagerAdapter adapter;

    /**
     * Backing list for the adapter. updatePages appends to it, and the empty-participants path
     * relies on index 0 created in onActivityCreated.
     */
    public List<Fragment> pageFragments = new LinkedList<>();

    public ViewPager.OnPageChangeListener pageChangeListener;

    public ViewPager.SimpleOnPageChangeListener simplePageListener;

    static {
        FIRST_PAGE = 0;
    }

    public ConferenceParticipantsPagerFragment() {
        logTag = "ConferenceParticipantsPager";
    }

    public void updatePages() {
        CallBase call = CallUtils.getCurrentCall();
        if (call != null) {
            List<CallParticipant> callParticipants = UiHelper.getCallParticipants(call);
            participants.clear();
            participants.addAll(callParticipants);
            CollectionUtils2.sortList(this.participants, null);
            CallSettings.refresh();
        }

        // Participants shown on each page
        int participantsToDisplay = 4;
        // With no participants, the first page is cleared and redrawn with an empty list.
        if (participants.size() == 0) {
            ParticipantsGridFragment fragment = (ParticipantsGridFragment) pageFragments.get(0);
            if (fragment.isVisible()) {
                List<CallParticipant> subList = participants.subList(0,0);
                ((LinearLayout) fragment.getView().findViewById(R.id.horizontal_grid_layout)).removeAllViews();
                ParticipantsGridFragment.participants = subList;
                fragment.drawParticipantsGrid();
            }
            return;
        }

        int count = 0;
        int startIndex;
        // There is one pass per participant. The page is count / 4 and the sublist runs from that
        // page's first index to count + 1, so a page is redrawn once per participant with a
        // growing list. Example with 6: counts 0 to 3 draw page 0 with 1 to 4 entries, count 4
        // appends page 1 without drawing, and count 5 draws page 1 with two entries.
        while (count < participants.size()) {
            startIndex = count / participantsToDisplay;
            int currentIndex = startIndex * participantsToDisplay;
            int endIndex = count+1;

            if (pageFragments.size() > startIndex) {
                ParticipantsGridFragment fragment = (ParticipantsGridFragment) pageFragments.get(startIndex);
                if (fragment.isVisible()) {
                    List<CallParticipant> subList = participants.subList(currentIndex, endIndex);
                    ((LinearLayout) fragment.getView().findViewById(R.id.horizontal_grid_layout)).removeAllViews();
                    // participants on ParticipantsGridFragment is static and shared by every page,
                    // so it is set immediately before each draw.
                    ParticipantsGridFragment.participants = subList;
                    fragment.drawParticipantsGrid();
                }
            } else {
                pageFragments.add(new ParticipantsGridFragment());
                adapter.notifyDataSetChanged();
            }
            count++;
        }

        LinearLayout layout = this.getView().findViewById(R.id.conferencerparticipants_linearlayout_pageindicators);
        layout.removeAllViews();

        // Indicators are rebuilt each time. The pager's current item gets the active image, and
        // each image is tagged with its page index.
        if (pageFragments.size() > 1) {
            for (int i = 0; i < pageFragments.size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                if (i == pager.getCurrentItem()) {
                    imageView.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.active_page_indicator));
                } else {
                    imageView.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.inactive_page_indicator));
                }
                imageView.setTag(Integer.valueOf(i));
                layout.addView(imageView);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pageFragments.add(new ParticipantsGridFragment());

        adapter = new FragmentListStatePagerAdapter(getChildFragmentManager(), pageFragments);

        pager = getView().findViewById(R.id.conferenceparticipants_viewpager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        pager.setOnTouchListener(DisallowInterceptTouchListener.INSTANCE);

        pageChangeListener = new PageIndicatorListener(this);

        simplePageListener = new PagerScrollListener(this);

        updatePages();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conference_participants_pager, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        CallSettings.refresh();
        // Listeners are attached only between onResume and onPause.
        pager.removeOnPageChangeListener(pageChangeListener);
        pager.removeOnPageChangeListener(simplePageListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        CallSettings.refresh();
        pager.addOnPageChangeListener(pageChangeListener);
        pager.addOnPageChangeListener(simplePageListener);
    }

    @Override
    public void onPresenceUpdated(@NonNull Map<URI, Pair<PresenceData, PresenceData>> presenceUpdates) {
        runOnUiThread(new DeferredActionRunnable2(this));
    }
}
