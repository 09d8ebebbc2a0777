/*
 * Runnable that applies one of two fixed updates to an ongoing-call actions fragment, chosen by
 * the case id given at construction. Case 0 locks the call controls down: it hides a button,
 * disables or removes actions in the actions bar, closes open overlays and dims the speaker
 * button. Any other id starts the call timer, refreshes the audio state and then the UI.
 */
package unnamed;

import android.widget.ImageView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.actionbar.CustomActionsBar;

public final class ActionsBarTask implements Runnable {
    public final OngoingCallActionsFragment fragment;

    /**
     * Only 0 selects the lock-down branch; every other value runs the default branch.
     */
    public final int caseId;

    public ActionsBarTask(OngoingCallActionsFragment paramOngoingCallActionsFragment, int id) {
        this.caseId = id;
        this.fragment = paramOngoingCallActionsFragment;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0:
                OngoingCallActionsFragment localOngoingCallActionsFragment = this.fragment;
                // 8 is the value of View.GONE, so the button is hidden and takes no layout space.
                localOngoingCallActionsFragment.getView().findViewById(R.id.trusted_providers_btn).setVisibility(8);
                CustomActionsBar localCustomActionsBar =
                        (CustomActionsBar) localOngoingCallActionsFragment.getView()
                                .findViewById(R.id.actions_bar);
                // Disabled actions stay visible but inactive, while the two removed below are
                // taken out of the bar.
                localCustomActionsBar.setOverflowViewEnable(false);
                localCustomActionsBar.setActionEnable("sg.caltevia.tpg4gvoice.ACTION_SHARE_SKETCH_AND_MAP", false);
                localCustomActionsBar.setActionEnable("sg.caltevia.tpg4gvoice.ACTION_NEW_CALL", false);
                localCustomActionsBar.setActionEnable("sg.caltevia.tpg4gvoice.ACTION_CHAT", false);
                localCustomActionsBar.removeAction("sg.caltevia.tpg4gvoice.ACTION_ENRICHED");
                localCustomActionsBar.removeAction("sg.caltevia.tpg4gvoice.ACTION_CONFERENCE_PARTICIPANTS");
                // The overflow menu is dismissed right after being disabled, together with the
                // other overlays, so none stays open over disabled actions.
                WmcOverlayHelper.dismissOverlays(localOngoingCallActionsFragment, "sg.caltevia.tpg4gvoice.OVERLAY_ID_OVERFLOW_ACTIONS_BAR");
                localOngoingCallActionsFragment.dismissEnrichCallOverlay();
                localOngoingCallActionsFragment.dismissConferenceOverlay();
                localOngoingCallActionsFragment.dismissShareMapOverlay();
                localOngoingCallActionsFragment.dismissShareSketchOverlay();
                ImageView speakerButton = (ImageView) localOngoingCallActionsFragment.getView().findViewById(R.id.speaker_btn);
                speakerButton.setEnabled(false);
                // Half alpha makes the disabled speaker button look inactive.
                speakerButton.setAlpha(0.5F);
                break;
            // Any id other than 0 lands here.
            default:
                localOngoingCallActionsFragment = this.fragment;
                localOngoingCallActionsFragment.startCallTimer();
                localOngoingCallActionsFragment.updateCallAudioState();
                localOngoingCallActionsFragment.refreshUi();
        }
    }
}
