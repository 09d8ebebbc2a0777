/*
 * Delivers search results to a CallsDialerFragment. Mode 0 applies a contact list as the adapter's
 * exclusions and reruns the contact search for the dialed number. Any other mode fills the number
 * field from the first history entry.
 */
package unnamed;

import com.dortatra.wcl.HistoryChatListEntry;

import java.util.List;

/** @noinspection ALL */
public final class SearchResultRunnable implements Runnable {

    public final int mode;
    public final CallsDialerFragment owner;
    public final List results;

    public SearchResultRunnable(CallsDialerFragment callsFragment, List results, int mode) {
        this.mode = mode;
        this.owner = callsFragment;
        this.results = results;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                CallsDialerFragment fragment = this.owner;
                List contacts = this.results;

                // The fragment may have lost its view or been detached between posting and
                // running. In that case the results are dropped with a warning.
                if (( fragment.getView() == null ) || ( fragment.isAdded() == false )) {
                    UiLog.warn(fragment.logTag, "searchMostUsedContacts.searchMostUsedContacts.runOnUiThread", "invalid dialer fragment state");
                    break;
                }


                // Exclusions are set first, then the action buttons are refreshed, then a new
                // search runs with the currently dialed text.
                fragment.getContactsAdapter().setExcludedContacts(contacts);
                fragment.refreshActionButtons();

                String text = fragment.getDialedNumber();
                fragment.searchContacts(text);
                break;
            default:
                BaseKeypadFragment dialerFragment = this.owner;
                // The list must hold HistoryChatListEntry items, because get(0) is used as one.
                List<HistoryChatListEntry> results = this.results;

                // With an empty list the number text is set to an empty string. Otherwise only the
                // first entry's URI user part is used.
                String destination = "";
                if (!results.isEmpty()) {
                    String userPart = UriUtils3.getUserPart(results.get(0).getURI());
                    destination = userPart;
                }

                dialerFragment.setNumberText(destination);
                break;
        }
    }

}
