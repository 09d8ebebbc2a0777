/*
 * Shows the enriched-calling extras of one call in a call-detail list row: a pre-call composer
 * (importance, subject, attached file, location), a post-call note (reason, voice note) and
 * shared-module thumbnails. The constructor sorts the related history entries by type and picks
 * these three parts out. bindViewHolder then stores the ExtendedViewHolder in viewHolder and
 * drives the small show/hide helpers below. Every one of those helpers dereferences that field, so
 * they only work after a bind. While a voice note is still being transferred, the entry subscribes
 * itself to file-transfer progress, and each progress event is replayed on the UI thread.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.signature.ObjectKey;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.sdk.filestore.FileStore;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.location.LocationManager;
import sg.caltevia.tpg4gvoice.location.db.LocationAddress;
import unnamed.DeliveryInfoAdapter.BasicViewHolder;
import unnamed.DeliveryInfoAdapter.ExtendedViewHolder;

/**
 * The entry is also the progress callback for its own voice-note transfer, so this same instance
 * is what subscribeProgress registers and unsubscribeProgress removes.
 */
public class CallDetailEnrichCallEntry extends CallDetailEntry implements GenericFileTransferAPI.ProgressCallback {
    /**
     * Taken from the history entry of type 65536; null when there is no such entry, which hides
     * the whole composer block.
     */
    public EnrichedCallingCallComposerFT callComposer;
    /**
     * Taken from the history entry of type 131072; null hides the whole post-call block.
     */
    public EnrichedCallingPostCallFT postCall;
    /**
     * Entries of types 262144 and 524288, all 262144 ones first because the constructor sorts
     * before filling it; never null, possibly empty.
     */
    public List<EnrichedCallingSharedModuleData> sharedModules;
    /**
     * Holder from the latest bindViewHolder call; null before the first bind, and every helper
     * method below reads it.
     */
    public ExtendedViewHolder viewHolder;
    public LayoutInflater inflater;
    /**
     * Holds voice-note playback state and seek-bar wiring; setHighlighted resets it and each bind
     * of a voice note rebinds it to the current transfer.
     */
    @NonNull public SeekBehaviorHelper voiceNoteController = new SeekBehaviorHelper();

    public CallDetailEnrichCallEntry(HistoryEntryData<Call> callData,
                                     List<HistoryEntry> enrichedData,
                                     BaseFragment parent) {
        super(callData, parent);
        tag = "CallDetailEnrichCallEntry";
        inflater = LayoutInflater.from(parent.getActivity());

        sharedModules = new ArrayList<>();
        // Sorting ascending by entry type fixes the order in which shared modules are added. If
        // several entries share type 65536 or 131072, the one visited last overwrites the field.
        CollectionUtils2.sortList(enrichedData, (lhs, rhs) -> lhs.getHistoryId().getEntryType() - rhs.getHistoryId().getEntryType());
        for (HistoryEntry historyData : enrichedData) {
            switch (historyData.getHistoryId().getEntryType()) {
                case 65536:
                    // The raw HistoryEntryData cast is unchecked: the entry type alone decides
                    // which class getData() must hold, and a mismatch throws ClassCastException
                    // here.
                    callComposer = (EnrichedCallingCallComposerFT) ((HistoryEntryData) historyData).getData();
                    break;
                case 131072:
                    postCall = (EnrichedCallingPostCallFT) ((HistoryEntryData) historyData).getData();
                    break;
                case 262144:
                case 524288:
                    sharedModules.add((EnrichedCallingSharedModuleData) ((HistoryEntryData) historyData).getData());
                    break;
                default:
                    // other types not interested of
                    break;
            }
        }
    }

    /**
     * Any live progress subscription is dropped before the voice-note controller is reset with the
     * new flag; a later bind subscribes again if the transfer is still moving.
     */
    @Override
    public void setHighlighted(boolean highlighted) {
        unsubscribeProgress();
        voiceNoteController.reset(highlighted);
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) return false;
        // The cast is only reached after super.equals has returned true for obj.
        CallDetailEnrichCallEntry data = (CallDetailEnrichCallEntry) obj;
        // The two entries must first agree on which parts exist: a composer on one side and none
        // on the other makes them unequal, and likewise for the post-call part.
        if ((callComposer == null && data.callComposer != null)
                || (callComposer != null && data.callComposer == null)) {
            return false;
        }
        if ((postCall == null && data.postCall != null)
                || (postCall != null && data.postCall == null)) {
            return false;
        }
        // File-transfer ids and locations are compared only when both sides have them. If only one
        // side has one, the entries are unequal. Coordinates must match
        // exactly.
        if (callComposer != null && data.callComposer != null) {
            if ((callComposer.getFileTransfer() == null) != (data.callComposer.getFileTransfer() == null)) return false;
            if ((callComposer.getLocation() == null) != (data.callComposer.getLocation() == null)) return false;
            if (callComposer.isImportant() != data.callComposer.isImportant()) return false;
            if (!TextUtils.equals(callComposer.getSubject(), data.callComposer.getSubject())) return false;
            // Subjects go through TextUtils.equals, so two null subjects match; pre-call file id
            // and importance must be identical.
            if (callComposer.getPreCallFileId() != data.callComposer.getPreCallFileId()) return false;
            if (callComposer.getFileTransfer() != null && data.callComposer.getFileTransfer() != null) {
                if (callComposer.getFileTransfer().getId() != data.callComposer.getFileTransfer().getId()) return false;
            }
            if (callComposer.getLocation() != null && data.callComposer.getLocation() != null) {
                if ((callComposer.getLocation().getLatitude() != data.callComposer.getLocation().getLatitude())
                        || (callComposer.getLocation().getLongitude() != data.callComposer.getLocation().getLongitude())) {
                    return false;
                }
            }
        }
        // Post-call parts are compared only by reason text and voice-note file id, and shared
        // modules take no part in equality.
        if (postCall != null && data.postCall != null) {
            if (!TextUtils.equals(postCall.getReason(), data.postCall.getReason())) return false;
            if (postCall.getVoiceNoteFileId() != data.postCall.getVoiceNoteFileId()) return false;
        }
        return true;
    }

    @Override
    public void bindUserIdentity(@Nullable URI uri, @Nullable TextView viewName) {
        // DO:NOTHING
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        if (callComposer != null) {
            result = 31 * result + (callComposer.getSubject() != null ? callComposer.getSubject().hashCode() : 0);
            result = 31 * result + callComposer.getPreCallFileId();
            result = 31 * result + (callComposer.getFileTransfer() != null ? callComposer.getFileTransfer().getId() : 0);
            // Coordinates are truncated to int before mixing in, so latitudes 1.3 and 1.9 both
            // contribute 1. Equal entries have identical coordinates, so they still hash alike;
            // isImportant is left out for the same reason.
            result = 31 * result + (callComposer.getLocation() != null ? (int)callComposer.getLocation().getLatitude() : 0);
            result = 31 * result + (callComposer.getLocation() != null ? (int)callComposer.getLocation().getLongitude() : 0);
        }
        if (postCall != null) {
            result = 31 * result + (postCall.getReason() != null ? postCall.getReason().hashCode() : 0);
            result = 31 * result + postCall.getVoiceNoteFileId();
        }
        return result;
    }

    /**
     * bindViewHolder casts its holder to ExtendedViewHolder, so the holder created for this view
     * type has to be one.
     */
    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public void bindViewHolder(final BasicViewHolder holder, int position) {
        super.bindViewHolder(holder, position);

        // Stored so the helper methods below can reach the views after this method returns.
        viewHolder = (ExtendedViewHolder) holder;

        // Each branch sets visibility explicitly, showing as well as hiding, so nothing left from
        // an earlier bind of the same holder stays on screen.
        if (callComposer == null) {
            viewHolder.composerContainer.setVisibility(View.GONE);
            viewHolder.importantIcon.setVisibility(View.GONE);
        }
        else {
            viewHolder.composerContainer.setVisibility(View.VISIBLE);
            viewHolder.importantIcon.setVisibility(callComposer.isImportant() ? View.VISIBLE : View.GONE);

            if (TextUtils.isEmpty(callComposer.getSubject())) {
                viewHolder.subjectView.setVisibility(View.GONE);
            }
            else {
                viewHolder.subjectView.setText(callComposer.getSubject());
                viewHolder.subjectView.setVisibility(View.VISIBLE);
                // Selection is what lets a TextView with marquee ellipsizing scroll, if the layout
                // sets it.
                viewHolder.subjectView.setSelected(true);
            }

            if (callComposer.getFileTransfer() == null) {
                viewHolder.fileTransferImage.setVisibility(View.GONE);
            }
            else {
                EnrichedCallingCallComposerFT composerBox = this.callComposer;
                FileTransferInfo ftInfo = composerBox.getFileTransfer();

                // No icon while the pre-call file is not available
                if (composerBox.getPreCallFileId() == 0 || ftInfo == null || ftInfo.getId() == 0) {
                    viewHolder.fileTransferImage.setVisibility(View.GONE);
                }
                else {
                    viewHolder.fileTransferImage.setVisibility(View.VISIBLE);

                    // The stored path is turned into a full path before both the transferability
                    // check and the image load.
                    String filePath = FileStore.fullpath(ftInfo.getFilePath());
                    if (!FileTransferUtils.isTransferable(filePath, ftInfo)) {
                        // A file that fails the check shows only the themed generic file icon, and
                        // no click listener is set here.
                        viewHolder.fileTransferImage.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.bounded_file));
                    }
                    else {
                        // The transfer id is the Glide signature, so a new transfer written to the
                        // same path is loaded again rather than served from Glide's cache.
                        GlideRequestManager.with(viewHolder.fileTransferImage.getContext())
                                .load(filePath)
                                .apply(new GlideOptions2().placeholder(AttributeManager.INSTANCE.getResourceId(R.attr.bounded_file)).signature(new ObjectKey(ftInfo.getId())))
                                .into(viewHolder.fileTransferImage);

                        viewHolder.fileTransferImage.setOnClickListener(new ClickDispatcher2(this));
                    }
                }
            }

            // Visibility is toggled on the parent of locationView rather than on locationView
            // itself.
            View locationContainer = (View) viewHolder.locationView.getParent();
            if (callComposer.getLocation() == null || !callComposer.getLocation().isValid()) {
                locationContainer.setVisibility(View.GONE);
            }
            else {
                GeoURI geoURI = callComposer.getLocation();
                if (geoURI != null) {
                    // Click listener and address are cleared first; showLocationAddress turns them
                    // back on only for a non-empty address.
                    viewHolder.locationView.setOnClickListener(null);

                    viewHolder.addressView.setVisibility(View.GONE);

                    // A cached address is shown at once. Otherwise loadAddress gets an
                    // ActionDispatcher2 holding this entry and the point, and the address stays
                    // hidden for now.
                    LocationAddress addresses = ((LocationManager2) LocationManager.getInstance()).getAddress(geoURI.getLatitude(), geoURI.getLongitude());
                    if (addresses != null) {
                        showLocationAddress(geoURI, addresses.address);
                    } else {
                        ((LocationManager2) LocationManager.getInstance()).loadAddress(geoURI.getLatitude(), geoURI.getLongitude(), new ActionDispatcher2(this, geoURI));
                    }
                }

                locationContainer.setVisibility(View.VISIBLE);
            }

            // The indicator shows only when both the file image and the location are visible; a
            // location with no pre-call file leaves it gone.
            if (viewHolder.fileTransferImage.getVisibility() == View.VISIBLE && locationContainer.getVisibility() == View.VISIBLE) {
                viewHolder.locationIndicator.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.locationIndicator.setVisibility(View.GONE);
            }
        }

        if (postCall == null) {
            viewHolder.postCallContainer.setVisibility(View.GONE);
        }
        else {
            viewHolder.postCallContainer.setVisibility(View.VISIBLE);
            viewHolder.postCallContainer.setSelected(true);
            if (TextUtils.isEmpty(postCall.getReason())) {
                viewHolder.reasonView.setVisibility(View.GONE);
            }
            else {
                viewHolder.reasonView.setText(postCall.getReason());
                viewHolder.reasonView.setVisibility(View.VISIBLE);
            }

            // A voice-note id of 0 hides the whole voice-note row, whatever state the transfer is
            // in.
            if (postCall.getVoiceNoteFileId() == 0) {
                viewHolder.voiceNoteContainer.setVisibility(View.GONE);
            }
            else {
                viewHolder.voiceNoteContainer.setVisibility(View.VISIBLE);

                FileTransferInfo ft = postCall.getFileTransfer();
                // The play button is reset to enabled, INVISIBLE (keeping its layout space) and
                // without a listener; each state below then decides whether and how it shows.
                viewHolder.playButton.setEnabled(true);
                viewHolder.playButton.setVisibility(View.INVISIBLE);
                viewHolder.playButton.setOnClickListener(null);

                // The seek bar position is restored from the media player before the controller
                // binds to the same views.
                updateProgress(ft);
                voiceNoteController.bindFromTransfer(callback, postCall.getFileTransfer(), this.viewHolder.playButton, this.viewHolder.durationText, this.viewHolder.seekBar);

                switch (ft.getState()) {
                    // Queued, connecting and transferring states all subscribe to progress for
                    // this transfer id, show the progress bar and the secondary action button, and
                    // hide the accept button.
                    case FT_STATE_IDLE:
                    case FT_STATE_TRANSFER_QUEUE:
                    case FT_STATE_PRE_PROCESSING:
                        subscribeProgress(ft.getId());
                        showProgressBar(ChatFileTransferUtils.getTransferProgress(ft));
                        showActionIcon(ft);
                        hideAttachmentIcon();
                        setDefaultStatusText();
                        break;

                    case FT_STATE_CONNECTING:
                        subscribeProgress(ft.getId());
                        showProgressBar(ChatFileTransferUtils.getTransferProgress(ft));
                        hideAttachmentIcon();
                        showActionIcon(ft);
                        setDefaultStatusText();
                        break;

                    // The accept button, if the layout has one, is shown with a mode-0 listener,
                    // and enablePlayButton becomes true, so the play button stays invisible.
                    // Without an accept button, the play button is shown disabled instead.
                    case FT_STATE_PENDING_ACCEPT:
                        subscribeProgress(ft.getId());
                        hideProgressText();
                        hideSecondIcon();
                        setDefaultStatusText();
                        {
                            boolean enablePlayButton = false;
                            if (this.viewHolder.acceptButton != null) {
                                this.viewHolder.acceptButton.setVisibility(View.VISIBLE);
                                this.viewHolder.acceptButton.setOnClickListener(new FileTransferClickListener(this, ft, 0));
                                enablePlayButton = true;
                            }
                            if (!enablePlayButton) {
                                this.viewHolder.playButton.setVisibility(View.VISIBLE);
                                this.viewHolder.playButton.setEnabled(false);
                            }
                        }
                        break;

                    case FT_STATE_TRANSFERRING:
                        subscribeProgress(ft.getId());
                        showProgressBar(ChatFileTransferUtils.getTransferProgress(ft));
                        hideAttachmentIcon();
                        showActionIcon(ft);
                        setDefaultStatusText();
                        break;

                    // Finished states stop listening for progress and refresh the seek bar. They
                    // show the plain play icon for incoming transfers and the gray one otherwise.
                    // The duration text is read from the controller before onFileTransferred is
                    // called.
                    case FT_STATE_TRANSFERRED:
                    case FT_STATE_SENDING:
                    case FT_STATE_POST_PROCESSING:
                        unsubscribeProgress();
                        updateProgress(ft);
                        hideProgressText();
                        hideAttachmentIcon();
                        hideSecondIcon();
                        @AttrRes int resId = ft.isIncoming() ? R.attr.ic_vector_play : R.attr.ic_vector_play_gray;
                        viewHolder.playButton.setImageResource(AttributeManager.INSTANCE.getResourceId(resId));
                        viewHolder.playButton.setVisibility(View.VISIBLE);

                        viewHolder.durationText.setText(voiceNoteController.getFormattedDuration());
                        voiceNoteController.onFileTransferred(ft);
                        break;

                    // These states drop the subscription and every transfer control, leaving a
                    // visible but disabled play button.
                    case FT_STATE_FAILED:
                    case FT_STATE_EXPIRED:
                    case FT_STATE_CANCELLED_LOCALLY:
                    case FT_STATE_CANCELLED_REMOTELY:
                        unsubscribeProgress();
                        hideProgressText();
                        hideAttachmentIcon();
                        hideSecondIcon();
                        setDefaultStatusText();
                        disablePlayButton();
                        break;

                    // Any other state only resets the text and disables play; the subscription and
                    // the other buttons keep whatever the code above set.
                    default:
                        setDefaultStatusText();
                        disablePlayButton();
                        break;
                }
            }
        }

        // Thumbnails are rebuilt on every bind; without this clear, rebinding would append
        // duplicates.
        viewHolder.sharedModulesContainer.removeAllViews();
        if (sharedModules.isEmpty()) {
            viewHolder.sharedModulesContainer.setVisibility(View.GONE);
        }
        else {
            viewHolder.sharedModulesContainer.setVisibility(View.VISIBLE);
            for (EnrichedCallingSharedModuleData sharedModule : sharedModules) {
                final ImageView imageViewController = (ImageView) inflater.inflate(R.layout.item_shared_module, viewHolder.sharedModulesContainer, false);
                // Each inflated thumbnail gets a freshly generated id, so the children of the
                // container do not share the id from the layout.
                imageViewController.setId(View.generateViewId());

                // Shared-map modules get type 262144 and action 15, and every other service type
                // keeps 524288 and 14. Both values go to the PeerClickListener.
                int entryType = 524288;
                int action = 14;
                if (sharedModule.getServiceType() == EnrichedCallingSharedModuleData.ServiceType.SERVICE_TYPE_SHAREDMAP) {
                    entryType = 262144;
                    action = 15;
                }

                imageViewController.setOnClickListener(new PeerClickListener(this, sharedModule, entryType, action));
                GlideRequestManager.with(imageViewController.getContext())
                        .load(FileStore.fullpath(sharedModule.getFinalSnapshotPath()))
                        .apply(new GlideOptions2().placeholder(AttributeManager.INSTANCE.getResourceId(R.attr.bounded_file)))
                        .into(imageViewController);
                viewHolder.sharedModulesContainer.addView(imageViewController);
            }
        }
    }

    /**
     * Sets the seek bar as a percentage of playback. For example, position 4500 of duration 18000
     * gives 4500 * 100 / 18000 = 25. It falls back to 0 when the media player does not hold this
     * transfer's file or reports a duration of 0, which also avoids dividing by zero.
     */
    public final void updateProgress(FileTransferInfo ft) {
        MediaManagerImpl mediaManager = (MediaManagerImpl) ByteRangeCopier.getInstance();
        if (!mediaManager.isAudioFileInMediaPlayer(ft.getId())) {
            viewHolder.seekBar.setProgress(0);
        }
        else {
            int fileDuration = ((MediaManagerImpl) ByteRangeCopier.getInstance()).currentState.duration;
            if (fileDuration == 0) {
                viewHolder.seekBar.setProgress(0);
            }
            else {
                int currentPosition = ((MediaManagerImpl) ByteRangeCopier.getInstance()).getFileCurrentPosition(FileStore.fullpath(ft.getFilePath()), ft.getId());
                viewHolder.seekBar.setProgress(currentPosition * 100 / fileDuration);
            }
        }
    }

    /**
     * A null or empty address hides the address view and returns, leaving the location click
     * listener as it was. Otherwise it shows the text, sets the click listener, enables the view,
     * and hands a LocationActionListener to waitForLayout.
     */
    public final void showLocationAddress(@NonNull final GeoURI location, @Nullable final String address) {
        if (TextUtils.isEmpty(address)) {
            viewHolder.addressView.setVisibility(View.GONE);
            return;
        }

        viewHolder.addressView.setVisibility(View.VISIBLE);
        viewHolder.addressView.setText(address);

        viewHolder.locationView.setOnClickListener(new ActionClickListener4(this, address, location));
        viewHolder.locationView.setEnabled(true);

        new AnimationHelper().waitForLayout(viewHolder.locationView, true, new LocationActionListener(this, location));
    }

    /**
     * Used for failed and unknown states: the button stays visible as a disabled placeholder with
     * no click listener.
     */
    public final void disablePlayButton() {
        viewHolder.playButton.setVisibility(View.VISIBLE);
        viewHolder.playButton.setEnabled(false);
        viewHolder.playButton.setOnClickListener(null);
    }

    /**
     * The secondary button uses mode 1 of FileTransferClickListener; the accept button uses mode
     * 0.
     */
    public final void showActionIcon(@NonNull FileTransferInfo ftInfo) {
        viewHolder.secondaryButton.setVisibility(View.VISIBLE);
        viewHolder.secondaryButton.setOnClickListener(new FileTransferClickListener(this, ftInfo, 1));
    }

    /**
     * The progress view may be absent from a layout, so it is checked for null, as are the other
     * optional views in the hide helpers. A progress of 0 shows the bar without touching its
     * indeterminate state; any other value makes it determinate and sets the value.
     */
    public final void showProgressBar(int progress) {
        if (viewHolder.progressIndicator == null)
            return;

        viewHolder.progressIndicator.setVisibility(View.VISIBLE);
        if (progress == 0)
            return;

        viewHolder.progressIndicator.setIndeterminate(false);
        viewHolder.progressIndicator.setProgress(progress, 100);
    }

    /**
     * Resets the duration label to the shared default text; the finished states overwrite it with
     * the real duration.
     */
    public final void setDefaultStatusText() {
        viewHolder.durationText.setText(AudioUtils.INSTANCE.getDefaultDurationText());
    }

    public final void hideProgressText() {
        if (viewHolder.progressIndicator == null)
            return;

        viewHolder.progressIndicator.setVisibility(View.GONE);
    }

    public final void hideSecondIcon() {
        if (viewHolder.secondaryButton == null)
            return;
        viewHolder.secondaryButton.setVisibility(View.GONE);
        viewHolder.secondaryButton.setOnClickListener(null);
    }

    public final void hideAttachmentIcon() {
        if (viewHolder.acceptButton == null)
            return;
        viewHolder.acceptButton.setVisibility(View.GONE);
        viewHolder.acceptButton.setOnClickListener(null);
    }

    /**
     * Registers this entry for progress events filtered to one transfer id.
     */
    public final void subscribeProgress(int id) {
        COMLibApp.comLibInstance().apis().genericFileTransfer().subscribeProgressFilteredEvent(this, id);
    }

    /**
     * Takes no id, so it removes this entry's subscription whatever id it was made for.
     */
    public final void unsubscribeProgress() {
        COMLibApp.comLibInstance().apis().genericFileTransfer().unsubscribeProgressFilteredEvent(this);
    }

    @Override
    public void onFileTransferProgress(int fileTransferId, long bytesSent, long total) {
        UiLog.debug(tag, "onFileTransferProgress", "id=" + fileTransferId + "; transferred=" + bytesSent + "; total=" + total);
        // Only the byte counts are carried over; the view update runs later on the UI thread
        // through callback.runOnUiThread, since views must be changed there.
        callback.runOnUiThread(new ProgressUpdateTask(this, bytesSent, total));
    }
}
