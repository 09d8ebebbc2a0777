/*
 * Builds a cancel button above a contact pager. onCreate fills the pager from the id list in the
 * arguments: for each id it adds the contact that ContactManager holds now, then starts a detailed
 * load that reports to this fragment. The adapter and the pager share the contacts list. Updates
 * reach the UI thread as ContactUpdateTask, and onDestroy cancels the loads.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils;

/**
 * Pages through the contacts whose ids FastContactsDiscoveryActivity hands in under
 * FAST_DISCOVERY_CONTACT_IDS. Each contact is loaded in detail, and updates of it are rebound on
 * its page through ContactUpdateTask.
 */
public class FastContactsDiscoveryFragment extends BaseFragment implements ContactListener {
    public static final int INITIAL_PAGE = 0;

    /** The discovered contacts, in the order of the given ids; the adapter shows this same list */
    public List<Contact3> contacts = new ArrayList<>();
    public ViewPager viewPager;
    public ContactPagerAdapter adapter;

    public FastContactsDiscoveryFragment() {
        logTag = "FastContactsDiscoveryFragment";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold this list. If the key is missing, the loop below iterates null
        // and throws.
        ArrayList<?> contactIds = (ArrayList<?>) requireArguments()
                .getSerializable("sg.caltevia.tpg4gvoice.intent.extra.FAST_DISCOVERY_CONTACT_IDS");
        for (Object contactId : contactIds) {
            // Every element must be a Long; any other type throws ClassCastException.
            long id = (Long) contactId;
            // The contact is added before its load starts, so the page order follows the id order
            // whatever order the loads finish in.
            contacts.add(ContactManager.getInstance().getContactById(id));
            ContactManager.getInstance().loadContact(id, this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(requireContext());
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new ViewClickHandler2(this));
        root.addView(close);
        viewPager = new ViewPager(requireContext());
        // A view built in code has no id of its own, and the pager needs one to save and restore
        // its state.
        viewPager.setId(View.generateViewId());
        adapter = new ContactPagerAdapter(this, contacts);
        adapter.listener = this;
        viewPager.setAdapter(adapter);
        // The adapter also acts as the page transformer; false keeps the normal drawing order of
        // the pages.
        viewPager.setPageTransformer(false, adapter);
        viewPager.setCurrentItem(INITIAL_PAGE);
        // Height 0 with weight 1 gives the pager all the space left below the button.
        root.addView(viewPager, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
        return root;
    }

    @Override
    public void onDestroy() {
        // Cancels the loadContact calls made in onCreate, which named this fragment as their
        // listener.
        ContactManager.getInstance().cancelLoad(this);
        super.onDestroy();
    }

    @Override
    public void onContactUpdated(long contactId, long previousId) {
        // The update can arrive on any thread, so the page is rebound on the UI thread.
        runOnUiThread(new ContactUpdateTask(this, contactId));
    }

    @Override
    public void onContactDeleted(long contactId) {
        // A deleted contact is only logged; its page stays in the list.
        UiLog.debug(logTag, "onContactDeleted", "contactId=" + contactId);
    }

    /** Opens the conversation with the chosen number of a contact. */
    public void handleContactAction(@NonNull URI uri, boolean showKeyboard) {
        ChatNotificationUtils.startConversationActivity(requireContext(), uri, null, showKeyboard);
    }
}
