package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;

public class ConferenceParticipantsFragment extends BaseFragment implements ContactChangesListener {
    public static final int REQUEST_CODE = 0;

    public HashSet<URI> participants;

    public ConferenceParticipantsFragment() {
        logTag = "ConferenceParticipantsFragment";
    }

    /**
     * participants must be set and the view created. participants is only assigned in
     * onActivityCreated when the intent carries the extra; otherwise the list copy throws.
     */
    public final void bindParticipants() {
        final Context context = requireContext();

        // Order follows HashSet iteration, so the grid order is not guaranteed between binds.
        final ArrayList<URI> uriList = new ArrayList<>(participants);
        ConferenceParticipantsAdapter adapter = new ConferenceParticipantsAdapter(context, uriList);

        GridView gridView = getView().findViewById(R.id.gridview);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onContactsChanged(@NonNull Set<Long> addedContacts, @NonNull Set<Long> removedContacts, @NonNull Set<Long> changedContacts) {
        // The change sets are not used; only a task is posted to the UI thread.
        runOnUiThread(new ActionRunnable10(this));
    }

    /**
     * Called when the fragment's activity has been created.
     * Reads the conference participants from the activity's intent, if present.
     *
     * @param savedInstanceState
     *      The fragment's previously saved state, null if this is a new fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity().getIntent() != null
                && getActivity().getIntent().hasExtra("sg.caltevia.tpg4gvoice.intent.extra.CONFERENCE_PARTICIPANTS")) {
            // The extra must be a HashSet of URI or the cast throws.
            participants = (HashSet<URI>) getActivity().getIntent().getSerializableExtra("sg.caltevia.tpg4gvoice.intent.extra.CONFERENCE_PARTICIPANTS");
        }
    }

    /**
     * Instantiate the UI views.
     * @param inflater           The view inflater to instantiate the views.
     * @param container          The parent view.
     * @param savedInstanceState Not used.
     *
     * @return The created view instance.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.conference_participants, container, false);
    }

    /**
     * Stops listening for contact changes.
     */
    @Override
    public void onPause() {
        super.onPause();
        ContactManager.getInstance().removeCallback(this);
    }

    /**
     * Starts listening for contact changes and binds the participants.
     */
    @Override
    public void onResume() {

        super.onResume();
        // Paired with unregistering in onPause, so contact updates arrive only while resumed.
        // onActivityCreated runs before the first onResume, so participants are read before
        // binding.
        ContactManager.getInstance().addCallback(this);

        bindParticipants();
    }
}
