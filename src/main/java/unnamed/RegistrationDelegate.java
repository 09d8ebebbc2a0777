/*
 * Callback behind a group chat details action that opens the group composer seeded with the chat's
 * current members, and follows registration events while it is bound. isCheckable reports the flag
 * given at construction. onBind subscribes one AddParticipantRegistrationCallback and reuses it
 * until onClick unsubscribes and clears it; the next onBind then subscribes a new one.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.utils.IntentCreator;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.SessionAPI;

import java.util.ArrayList;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

public class RegistrationDelegate extends CustomLayoutRequest.FragmentCallback {
    public final GroupChatDetailsFragment host;
    public boolean enabled;
    public SessionAPI.EventRegistrationCallback registrationCallback;

    public RegistrationDelegate(GroupChatDetailsFragment fragment, boolean enabled) {
        this.host = fragment;
        this.enabled = enabled;
    }

    @Override
    public boolean isCheckable() {
        return this.enabled;
    }

    @Override
    public void onClick() {
        if (this.registrationCallback != null) {
            COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this.registrationCallback);
            this.registrationCallback = null;
        }
    }

    @Override
    public void onBind(@NonNull BaseFragment fragment, @NonNull RecyclerView.Adapter adapter) {
        if (this.registrationCallback == null) {
            this.registrationCallback = new AddParticipantRegistrationCallback(this);
            COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this.registrationCallback);
        }

    }

    @Override
    public void invoke(Fragment fragment, CustomLayoutRequest request) {
        ArrayList sourceLinesArrayList = null;
        if (this.host.isGroupChat) {
            if (this.host.groupChatInfo != null) {
                sourceLinesArrayList = UriUtils3.collectUris(this.host.groupChatInfo.participants);
            }

            // When there is no group info, or collectUris gives no list, nothing is launched.
            if (sourceLinesArrayList == null) {
                return;
            }

            // The check adds one to the size: with a maximum group size of 10, nine collected URIs
            // meet the limit of 9, so a short snackbar showing 10 appears and nothing is launched.
            if (sourceLinesArrayList.size() >= ConfigurationCache.INSTANCE.getMaxAdhocGroupSize() - 1) {
                Snackbar.make(this.host.getView(), this.host.getString(2131887297, sourceLinesArrayList.size() + 1), -1).show();
                return;
            }
        } else {
            // A one-to-one chat starts the list with only its chat URI.
            sourceLinesArrayList = new ArrayList();
            sourceLinesArrayList.add(this.host.chatUri);
        }

        IntentCreator helper = SharedHelperHolder.getHelper();
        FragmentActivity activity = this.host.getActivity();
        URI[] uri = (URI[]) sourceLinesArrayList.toArray(new URI[sourceLinesArrayList.size()]);
        Intent intent = helper.createGroupComposerIntent(activity, 3);
        // The URIs go to the composer as a set under the phone-numbers extra, with the
        // hide-permanent-URIs flag set, and the result returns to the host under request code 10.
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBERS", CollectionUtils2.toHashSet(uri));
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CHAT_COMPOSER_HIDE_PERMANENT_URIS", true);
        this.host.startActivityForResult(intent, 10);
    }
}
