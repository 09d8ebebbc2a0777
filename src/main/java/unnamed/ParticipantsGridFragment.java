/*
 * Fragment that shows up to four conference participants in a grid. loadParticipants takes the
 * current call's participants, sorts them into the static participants list and calls
 * drawParticipantsGrid, which appends row containers and participant cells to
 * horizontal_grid_layout. Because drawing only appends, onConfigurationChanged clears the grid
 * before reloading. The list is static, so every instance of this fragment shares it.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import java.util.LinkedList;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.StringFormatter;

public class ParticipantsGridFragment extends BaseFragment {

    /** List of call participants on the grid. **/
    public static List<CallParticipant> participants = new LinkedList<>();

    /**
     * Constructor
     */
    public ParticipantsGridFragment() {

        // Tag used by the error log in drawParticipantsGrid.
        super.logTag = "ConferenceParticipantsGridFragment";
    }

    /**
     * Draws the participants grid
     */
    public final void drawParticipantsGrid() {

        boolean landscapeView = !CoreUtils.isDevicePortrait(getContext());
        // Detached starting container; with no participants every cell is added to it and it is
        // never attached to the grid.
        LinearLayout currentChild = new LinearLayout(getActivity());
        LinearLayout layoutGrid = getView().findViewById(R.id.horizontal_grid_layout);

        for (int index = 0; index < 4; index++) {

            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            childParams.gravity = Gravity.CENTER;
            childParams.weight = 1.0f;

            // Portrait starts a container at even indexes, pairing cells 0-1 and 2-3; landscape
            // gives each participant its own container. Containers are only started for indexes
            // that have a participant.
            if (((index % 2) == 0 && index < participants.size()) || (landscapeView && index < participants.size())) {

                currentChild = new LinearLayout(getActivity());
                currentChild.setLayoutParams(childParams);
                currentChild.setOrientation(landscapeView ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                layoutGrid.addView(currentChild);
            }

            childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            childParams.gravity = Gravity.CENTER;
            childParams.weight = 1.0f;

            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.call_participants_item, currentChild, false);
            itemView.setLayoutParams(childParams);

            if (index < participants.size() ) {

                CallParticipant participant = participants.get(index);

                if (!(participant instanceof ConferenceParticipant)) {

                    UiLog.error(this.logTag, "drawParticipantsGrid", "invalid participant");
                    // Skips the cell entirely, though its container may already be attached.
                    continue;
                }

                ConferenceParticipant conferenceParticipant = (ConferenceParticipant) participant;
                // The peer's URI drives the avatar request, its cache key and the display-name
                // lookup.
                URI uri = PeerUtils.toUri(participant.peer);

                //show avatar
                ImageRequest.ImageRequestBuilder requestBuilder = new ImageRequest.ImageRequestBuilder();
                requestBuilder.target = (ImageView) itemView.findViewById(R.id.participant_avatar);
                requestBuilder.size = AppUtils.getDimensionPair(layoutGrid.getContext(), 2131165543, 2131165540);
                requestBuilder.key = ImageKeys.forUri(uri, true);
                requestBuilder.placeholderStyle = EnumValues.findPlaceholderStyle(R.attr.conferenceListPlaceholderUserDrawable);
                requestBuilder.uris.add(uri);

                ImageLoader.load(new ImageRequest(requestBuilder));

                ContactDisplayNameFormatter.DisplayNameParams params = new ContactDisplayNameFormatter.DisplayNameParams();
                params.peer = (uri);
                params.withNameStyle(StringFormatter.TextStyle.styleFromMask(R.attr.underlineColorSelector));

                CharSequence display = ContactDisplayNameFormatter.formatDisplayName(params);

                TextView displayName = itemView.findViewById(R.id.participant_name);

                displayName.setText(display); //display contact name

                String statusStr = "";

                // States 0 and 4 share one text and states 2 and 3 another; state 1 depends on
                // audioState, and audio states other than 0, 2 and 3 leave the status empty.
                switch (conferenceParticipant.participantState)  {

                    case 0:
                        statusStr = getString(2131886826);
                        break;

                    case 1:
                        switch (conferenceParticipant.audioState)  {
                            case 0:
                            case 2:
                                statusStr = getString(2131886429);
                                break;

                            case 3:
                                statusStr = getString(2131886444);
                                break;
                        }
                        break;

                    case 2:
                    case 3:
                        statusStr = getString(2131886825);
                        break;

                    case 4:
                        statusStr = getString(2131886826);
                        break;

                    default:
                        statusStr = "";
                        break;
                }

                TextView status = itemView.findViewById(R.id.participant_call_status);

                status.setText(statusStr);
            }
            else {

                // INVISIBLE hides the content but the cell still takes its space.
                itemView.findViewById(R.id.participant_avatar).setVisibility(View.INVISIBLE);
                itemView.findViewById(R.id.participant_name).setVisibility(View.INVISIBLE);
            }

            // With one or two participants empty cells are collapsed; with three in portrait the
            // fourth placeholder stays, giving a 2x2 layout with one empty slot.
            if (index >= participants.size() && participants.size() <= 2)

                itemView.setVisibility(View.GONE);

            // Landscape stops at the first empty cell, so no placeholders are added.
            if (index >= participants.size() && landscapeView)

                break;

            currentChild.addView(itemView);
        }
    }

    /**
     *  Load all participants to be displayed
     */
    public final void loadParticipants() {

        // Without a current call nothing is drawn, which leaves the grid empty after a
        // configuration change.
        CallBase call = CallUtils.getCurrentCall();

        if (null == call)

            return;

        // The participants are copied into a new list before sorting and only then replace the
        // static field.
        List<CallParticipant> list = new LinkedList<>(UiHelper.getCallParticipants(call));

        CollectionUtils2.sortList(list, null);

        participants = list;

        drawParticipantsGrid();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Drawing needs getView() and getActivity(), so it only runs while the fragment is alive.
        if (!CompatUtils.isFragmentAlive(this))

            return;

        loadParticipants();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        LinearLayout layoutGrid = getView().findViewById(R.id.horizontal_grid_layout);
        // drawParticipantsGrid only appends, so the old rows must be removed first or they would
        // be duplicated.
        layoutGrid.removeAllViews();

        loadParticipants();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.call_participant_grid_layout, container, false);
    }
}
