/*
 * Runs one of four updates, chosen by the type code its constructor sets, against the stored
 * target object and long value. Type 0 asks the capability API for the newly enabled capability
 * list since a timestamp. Type 1 refreshes chat-list rows that show a changed contact. Type 2
 * reloads a contact profile's photo at two sizes. Type 3 rebinds the discovery page that holds the
 * contact. The long field is a timestamp for type 0 and a contact id for the other types.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.recyclerview.BaseRecyclerView;

import java.util.Date;

import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class ContactUpdateTask implements Runnable {

    public final int type;

    public final Object target;

    public final long contactId;

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                CapabilitiesManagerImpl manager = (CapabilitiesManagerImpl) target;
                // For this type the field holds epoch milliseconds from the
                // CapabilitiesManagerImpl constructor, which become the Date sent to
                // retrieveNewRSCEnabledCapabilitiesList.
                long timestamp = contactId;
                COMLibApp.comLibInstance().apis().capability()
                        .retrieveNewRSCEnabledCapabilitiesList(new TaggedCallbackHandler(manager), new Date(timestamp));
                return;
            }
            case 1: {
                ChatListBaseFragment fragment = (ChatListBaseFragment) target;
                long id = contactId;
                UiLog.debug(fragment.logTag, "onContactPhotoChanged.runOnUiThread", "contactId=" + id);
                // A contact that ContactManager no longer knows leaves the list untouched.
                Contact3 contact = ContactManager.getInstance().getContactById(id);
                if (contact != null) {
                    BaseRecyclerView recyclerView = fragment.recyclerView;
                    if (recyclerView != null && fragment.adapter != null) {
                        // Only rows from the first to the last prefetch position, inclusive, are
                        // checked; rows outside that range get no notification.
                        int position = recyclerView.getFirstPrefetchPosition();
                        int last = fragment.recyclerView.getLastPrefetchPosition();
                        for (; position <= last; position++) {
                            ChatListEntryBase entry = fragment.adapter.getEntryAt(position);
                            if (entry == null) {
                                continue;
                            }
                            URI uri = entry.uri;
                            if (uri == null) {
                                continue;
                            }
                            // A row of view type 2 is matched through the group chat cache and is
                            // refreshed if any cached participant belongs to the contact; a group
                            // with no cached info is skipped. Every other row matches on its own
                            // URI.
                            if (entry.getViewType() == 2) {
                                GroupChatInfoWrapper info = GroupChatInfoCache.getInstance().getCachedInfo(uri);
                                if (info != null) {
                                    for (WmcGroupChatParticipant participant : info.participants) {
                                        if (ContactUtils.containsPeer(contact, participant.getUri())) {
                                            fragment.adapter.safeNotifyItemChanged(position);
                                            // One matching participant is enough, so the row is
                                            // notified at most once.
                                            break;
                                        }
                                    }
                                }
                            } else if (ContactUtils.containsPeer(contact, uri)) {
                                fragment.adapter.safeNotifyItemChanged(position);
                            }
                        }
                    }
                }
                return;
            }
            case 2: {
                ContactProfileFragment fragment = (ContactProfileFragment) target;
                long id = contactId;
                // The photo is requested twice: once at a resource-defined dimension pair,
                // delivered to DrawableResultListener, and once as a square of the toolbar logo
                // size, delivered to CallbackAdapter.
                fragment.showPhotoWithOverlay(id,
                        AppUtils.getDimensionPair(fragment.getContext(), 2131166042, 2131166042),
                        new DrawableResultListener(fragment));
                int logoSize = fragment.toolbar.getLogoSize();
                fragment.showPhotoWithOverlay(id, new ImageSize(logoSize, logoSize), new CallbackAdapter(fragment));
                return;
            }
            default: {
                FastContactsDiscoveryFragment fragment = (FastContactsDiscoveryFragment) target;
                long id = contactId;
                // Each entry with this id is replaced by the freshly loaded contact, and scanning
                // continues after a match.
                for (int i = 0; i < fragment.contacts.size(); i++) {
                    if (id == fragment.contacts.get(i).id) {
                        Contact3 contact = ContactManager.getInstance().getContactById(id);
                        if (contact != null) {
                            fragment.contacts.set(i, contact);
                            // item views are tagged with a key offset by their position
                            View view = (View) fragment.viewPager.getTag(2131362961 + i);
                            if (view == null) {
                                // A missing tagged view ends the whole task, so later entries with
                                // the same id are not rebound.
                                return;
                            }
                            fragment.adapter.bindView(view, contact);
                        }
                    }
                }
                return;
            }
        }
    }

    public ContactUpdateTask(ChatListBaseFragment fragment, long id) {
        this.type = 1;
        this.target = fragment;
        this.contactId = id;
    }

    /**
     * Type 3 has no case label of its own and is reached through the default branch of run.
     */
    public ContactUpdateTask(FastContactsDiscoveryFragment fragment, long id) {
        this.type = 3;
        this.target = fragment;
        this.contactId = id;
    }

    public ContactUpdateTask(CapabilitiesManagerImpl manager, long timestamp) {
        this.type = 0;
        this.target = manager;
        this.contactId = timestamp;
    }

    public ContactUpdateTask(ContactProfileFragment fragment, long id) {
        this.type = 2;
        this.target = fragment;
        this.contactId = id;
    }
}
