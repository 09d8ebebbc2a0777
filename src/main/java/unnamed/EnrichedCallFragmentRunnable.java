/*
 * Runnable that carries out one of two deferred actions on an EnrichedCallFragment, chosen by the
 * action code fixed at construction. Code 0 stops the photo progress wheel and resets the photo.
 * Any other code handles location sharing: it either shows a share-location dialog with a remove
 * option, or launches the location preview screen for the fragment's peer conversation and waits
 * for its result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dortatra.wcl.ConversationId;


import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

public final class EnrichedCallFragmentRunnable implements Runnable {

    /**
     * Picks the branch in run: 0 means the photo reset, and every other value means the location
     * branch.
     */
    public final int action;

    public EnrichedCallFragmentRunnable(EnrichedCallFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    public final EnrichedCallFragment host;

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                EnrichedCallFragment fragment = this.host;
                fragment.stopPhotoProgressWheel();
                fragment.resetPhoto();
                return;
            }
            // Reached for any action value other than 0, not just for one specific code.
            default: {
                EnrichedCallFragment fragment = this.host;

                // The location picker opens only when a location is set and locationRequested is
                // false. Otherwise the location picker screen is started.
                if(!fragment.locationRequested && fragment.locationSet) {
                    WmcDialog.DialogBuilders.Builder b = WmcDialog.builder("sg.caltevia.tpg4gvoice.CALLS_ENRICH_LOCATION_PICKER");
                    b.setTitle(R.string.global_share_location);
                    WmcDialog dialog = b.build();

                    if (fragment.locationSet) {
                        DialogOption.Companion.Builder bb = DialogOption.createWithId("sg.caltevia.tpg4gvoice.REMOVE");
                        bb.setTitleRes(R.string.remove);
                        dialog.addOption(bb);
                    }
                    WmcDialogHelper.showDialog(fragment, dialog);
                } else {
                    // The preview intent targets the conversation derived from the fragment's peer
                    // URI and carries a themed camera-share icon for the toolbar.
                    IntentCreator shared = SharedHelperHolder.getHelper();
                    Activity activity = fragment.getActivity();
                    ConversationId convId = UriConversationUtils.toConversationId(fragment.peer);
                    Intent intent = shared.createLocationPreviewIntent(activity, convId);
                    int resId = AttributeManager.INSTANCE.getResourceId(R.attr.icon_camera_share);
                    intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.TOOLBAR_ICON_RESOURCE", resId);

                    // Request code 14 is the value the fragment receives in onActivityResult when
                    // the preview screen returns.
                    fragment.startActivityForResult(intent, 14);
                }
            } return;
        }
    }
}
