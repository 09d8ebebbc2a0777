/*
 * Shows the calls with one peer: the toolbar carries the peer's display name, number label and
 * avatar, and a list adapter holds the call entries. The peer URI and history IDs come from the
 * fragment arguments, or from the saved state after recreation, and onSaveInstanceState writes
 * them back under the same keys. onResume registers with the calls manager, the media helper, the
 * enriched-calling manager when enabled, the history reload subscription and permission callbacks,
 * and onPause removes the same groups. Call starts, sent or received post-call media, transfer
 * updates and reload events for the peer lead to a reload through the history API, and answers to
 * call-start dialogs are handled here before the base class.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;

import java.util.ArrayList;
import java.util.Map;

import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class CallDetailsFragment extends BaseFragment implements DeliveryInfoAdapter.Callback, CallOperationListener, TransferUpdateListener, PostCallMediaListener, HistoryAPI.EventReloadCallback, PermissionUtils.PermissionCallback {
   public static final int defaultFlags;
   /**
    * History IDs of the calls shown; loadCallEntries2 converts them to entry IDs, and they are
    * saved and restored with the instance state.
    */
   public ArrayList<HistoryID> callIds;
   /**
    * Peer whose calls are shown; call starts, post-call events and transfer updates are acted on
    * only when their URI equals this one. It is set in onActivityCreated, and those callbacks call
    * equals on it.
    */
   public URI callUri;
   /**
    * List adapter for the entries; onPause checks it for null before use.
    */
   public DeliveryInfoAdapter adapter;
   /**
    * Created in onActivityCreated with whether state was restored; its listeners are registered in
    * onResume and unregistered in onPause.
    */
   public MediaController2 callHelper;
   /**
    * Handle returned by subscribeEventReload in onResume and released in onPause, so a new one is
    * taken on each resume.
    */
   public EventSubscription reloadSubscription;

   /**
    * Of the call-event callbacks here, only onCallStarted does any work; the others are empty.
    */
   @Override
   @WorkerThread
   public void onCallAudioStatusChanged(@NonNull CallBase call) {
   }

   @Override
   @WorkerThread
   public void onParticipantUpdate(@NonNull CallBase call) {
   }

   @Override
   @WorkerThread
   public void onCallTypeModified(@NonNull CallBase call, @NonNull CallDefinitions.CallType type, @NonNull CallDefinitions.ModifyCallTypeStateReason reason) {
   }

   @Override
   @WorkerThread
   public boolean supportsCallTypeChange(@NonNull CallBase call, @NonNull CallDefinitions.CallType type) {
      // Refuses every call-type change, for any call and type.
      return false;
   }

   @Override
   @WorkerThread
   public void onCallEstablished(@NonNull CallBase call) {
   }

   @Override
   @WorkerThread
   public void onCallsChanged(@NonNull CallBase replaced, @NonNull CallBase replace, int status, boolean isActive) {
   }

   @Override
   @WorkerThread
   public void onCallStarted(@NonNull CallBase call) {
      // Compares the video URI of the started call with the shown peer; on a match the latest call
      // group is loaded again.
      URI uri = CallUtils.getVideoCallUri(call);
      if(this.callUri.equals(uri)) {
         this.loadCallGroups2();
      }

   }

   @Override
   @WorkerThread
   public void onCallEnded(@NonNull CallBase call) {
   }

   @Override
   public void onPostCallMediaAdded(EnrichedCallingPostCall postCall, FileTransferInfo fileTransferInfo) {
      UiLog.debug(this.logTag, "onEventPostCallAdded", postCall + " | " + ToStringUtils.describeFileTransferInfo(fileTransferInfo));
      // Both post-call callbacks share this path, which only reloads for the shown peer and the
      // sent or received states.
      this.reloadOnPostCallState(postCall);
   }

   @Override
   public void onPostCallMediaStateChanged(EnrichedCallingPostCall postCall, FileTransferInfo fileTransferInfo) {
      UiLog.debug(this.logTag, "onEventPostCallStateChanged", postCall + " | " + ToStringUtils.describeFileTransferInfo(fileTransferInfo));
      this.reloadOnPostCallState(postCall);
   }

   @Override
   public boolean dispatchDialogAction(@NonNull String dialogTag, @NonNull String buttonTag, @NonNull BundleParcel parcel) {
      // Passed to handleCallStartFailure; it becomes true only on the positive answer to the
      // airplane-mode dialog, even when no app takes the settings intent.
      boolean dialogResult = false;
      // Returns true for each tag handled here; unknown tags and a non-positive answer to the
      // auto-accept dialog go to the base class.
      switch(dialogTag) {
      case "sg.caltevia.tpg4gvoice.CALLS_WEAK_DATA_CONNECTION":
      case "sg.caltevia.tpg4gvoice.CALLS_CAMERA_UNAVAILABLE_CALL":
      case "sg.caltevia.tpg4gvoice.CALLS_CHOOSE_A_PHONE_ACCOUNT":
      case "sg.caltevia.tpg4gvoice.CALLS_MAXIMUM_CALLS_REACHED":
      // These five call-start dialogs share one helper that receives the tag, the button and the
      // parcel.
      case "sg.caltevia.tpg4gvoice.CALLS_VOIP_UNAVAILABLE": {
         UiHelper.handleResumeStartCallDialog(this, dialogTag, buttonTag, parcel);
         return true;
      }
      case "sg.caltevia.tpg4gvoice.CALLS_BLOCKED_PARTICIPANTS_WARNING": {
         // The parcel carries the failed start's result code and its parameters; of the peers in
         // the params, only the first is checked.
         int callResult = (Integer)parcel.getSerializable("sg.caltevia.tpg4gvoice.START_CALL_RESULT");
         StartCallParams params = (StartCallParams)parcel.getParcelable("sg.caltevia.tpg4gvoice.START_CALL_PARAMS");
         URI peer = PeerUtils.toUri((Peer)params.peers.iterator().next());
         // On the positive answer the peer is unblocked, and UnblockResultDispatcher is given this
         // fragment with the original result and params for when the unblock finishes.
         if(peer != null && "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(buttonTag)) {
            BlackListManagerBase blackListManager = BlackListManager.getInstance();
            UnblockResultDispatcher callback = new UnblockResultDispatcher(this, callResult, params);
            ((BlackListManagerImpl)blackListManager).unblockPeer2(peer, callback);
            return true;
         }
         // A null peer or any other button reports the failure with false as the third argument.
         UiHelper.handleCallStartFailure(this, callResult, false, params);
         return true;
      }
      case "sg.caltevia.tpg4gvoice.CALLS_AIRPLANE_MODE": {
         if("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(buttonTag)) {
            Intent intent = SharedHelperHolder.getHelper().getAirplaneModeSettingsIntent();
            // When no activity can take the settings intent, a warning is logged and a toast is
            // shown.
            if(!AppUtils.safeStartActivity(this.getContext(), intent)) {
               UiLog.warn(this.logTag, "processOnDialogResult", "No application to handle intent. " + intent);
               MissedCallNotifier.showToast(2131886111);
            }
            dialogResult = true;
         }
         // Runs for either button; the flag tells whether the positive answer was given.
         UiHelper.handleCallStartFailure(this, (Integer)parcel.getSerializable("sg.caltevia.tpg4gvoice.START_CALL_RESULT"), dialogResult,
               (StartCallParams)parcel.getParcelable("sg.caltevia.tpg4gvoice.START_CALL_PARAMS"));
         return true;
      }
      case "sg.caltevia.tpg4gvoice.CHAT_FILE_TRANSFER_AUTO_ACCEPT":
         // Only the positive answer is consumed here; other buttons break out to the base class.
         if("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(buttonTag)) {
            ChatFileTransferUtils.enableAutoAccept();
            return true;
         }
         break;
      default:
         break;
      }

      return super.dispatchDialogAction(dialogTag, buttonTag, parcel);
   }

   @Override
   public void onCallQualityStateChanged(@NonNull CallBase call) {
   }

   @Override
   public void onPermissionsRequested() {
   }

   @Override
   @WorkerThread
   public void onCallUpdated(@NonNull CallBase call) {
   }

   /**
    * Starts a call to the peer of a tapped entry, with the MMI parameter removed from its URI and
    * the entry's call type and tech type kept. Plain entries, and enriched entries without
    * composer data, start a normal call intent; an enriched entry with composer data starts a
    * call-composer intent that reuses its importance, subject, file path and location.
    */
   public final void openCallDetails(@NonNull CallDetailEntry itemContent) {
      URI uri = UriUtils3.removeMmiParameter(itemContent.call.getPeer());
      CallDefinitions.CallType callType = CallUtils.getCallType(itemContent.call);
      int techType = CallUtils.getTechType(itemContent.call);
      if(!(itemContent instanceof CallDetailEnrichCallEntry)) {
         this.startActivity(SharedHelperHolder.getHelper().createCallIntent(this.getActivity(), uri, callType, "calls-log-details", techType));
      } else {
         EnrichedCallingCallComposerFT postCall = ((CallDetailEnrichCallEntry)itemContent).callComposer;
         FileTransferInfo info = null;
         if(postCall != null) {
            info =  postCall.getFileTransfer();
         }

         if(postCall == null) {
            this.startActivity(SharedHelperHolder.getHelper().createCallIntent(this.getActivity(), uri, callType, "calls-log-details", techType));
         } else {
            // The file path is null without a file transfer, and latitude and longitude are passed
            // only when a location exists and is valid, otherwise both are null.
            this.startActivity(SharedHelperHolder.getHelper().createCallComposerIntent(this.getActivity(), uri, callType, techType, postCall.isImportant(), postCall.getSubject(), info != null? info.getFilePath().getPath() : null, postCall.getLocation() != null && postCall.getLocation().isValid()?Double.valueOf(postCall.getLocation().getLatitude()):null, postCall.getLocation() != null && postCall.getLocation().isValid()?Double.valueOf(postCall.getLocation().getLongitude()):null, "calls-log-details"));
         }
      }

   }

   /**
    * Reloads the call entries when post-call media for the shown peer reaches the sent or received
    * state; other states and other peers are ignored.
    */
   public final void reloadOnPostCallState(EnrichedCallingPostCall postCall) {
      if(postCall.getPeer().equals(this.callUri)) {
         switch(postCall.getState()) {
         case STATE_SENT:
         case STATE_RECEIVED:
            // Falls through into the empty default, which has no effect.
            this.loadCallEntries2();
         default:
         }
      }
   }

   public final void loadCallEntries2() {
      // Loads the entries for the stored call IDs; CallbackRouter is given this fragment to
      // receive the result.
      HistoryApiProvider.getHistoryApi().loadCallEntries(new CallbackRouter(this), HistoryEntryUtils.toEntryIds(this.callIds));
   }

   public final void loadCallGroups2() {
      // Builds a filter for a single non-spam call group from offset 0, over every type in the
      // full mask, with flag 2 set.
      HistoryFilter filter = new HistoryFilter();
      filter.addFlag(2);
      filter.setTypes(HistoryEntryFlags.getFullMask());
      filter.setSpamFilter(HistoryFilter.SpamFilterType.NON_SPAM);
      filter.setOffset(0L);
      filter.setCount(1L);
      // CallbackDispatcher2 is given this fragment for the result; no calls filter is applied
      // beyond the HistoryFilter.
      COMLibApp.comLibCoreInstance().apis().history().loadCallGroups(new CallbackDispatcher2(this), HistoryDefinitions.CallsFilter.NONE, filter);
   }

   public final void startCallWithParams(@NonNull StartCallParams params) {
      UiLog.debug(this.logTag, "startCall", "params=" + params);
      // The call is started inside this logging statement, so removing the line also removes the
      // call start.
      UiLog.debug(this.logTag, "startCall", "callStartResult=" + (UiHelper.startCallAndHandle(this, params)));
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // Setup runs only when a view exists.
      if(this.getView() != null) {
         // The helper is told whether this is a restore, from whether the saved state is non-null.
         this.callHelper = new MediaController2(savedInstanceState != null);
         // Saved state takes precedence over the arguments, and both use the keys that
         // onSaveInstanceState writes; without saved state, getArguments must be non-null.
         if(savedInstanceState != null) {
            this.callUri = (URI)savedInstanceState.getSerializable("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_URI");
            this.callIds = savedInstanceState.getParcelableArrayList("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_IDS");
         } else {
            this.callUri = (URI)this.getArguments().getSerializable("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_URI");
            this.callIds = this.getArguments().getParcelableArrayList("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_IDS");
         }

         TextView callTitle = this.getView().findViewById(R.id.call_details_title);
         callTitle.setText(R.string.call_details_title);
         callTitle.setVisibility(View.VISIBLE);
         if(this.getView() != null) {
            CustomToolbar toolbar = this.getView().findViewById(R.id.call_details_toolbar);
            toolbar.setupBackNavigation(this.getActivity(), 0);
            // The contact may be null: the formatter and number label still get the URI, and the
            // title click listener is added only for a known contact.
            Contact3 contact = ContactUtils.getContactByUri(this.callUri);
            ContactDisplayNameFormatter.DisplayNameParams displayNameParams = new ContactDisplayNameFormatter.DisplayNameParams();
            displayNameParams.peer = this.callUri;
            displayNameParams.contact = contact;
            toolbar.setTitle(ContactDisplayNameFormatter.formatDisplayName(displayNameParams));
            toolbar.setSubtitle(ContactUtils.getNumberDisplayLabel(this.requireContext(), contact, this.callUri));
            // The avatar is requested as a square of the toolbar's logo size, circle-cropped,
            // keyed by the peer URI, with the default avatar placeholder style; AvatarCallback is
            // given the toolbar.
            AvatarCallback imageCallback = new AvatarCallback(this, toolbar);
            int logoSize = toolbar.getLogoSize();
            ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
            builder.callback = imageCallback;
            builder.size = new ImageSize(logoSize, logoSize);
            builder.key = ImageKeys.forUri(this.callUri, true);
            builder.placeholderStyle = EnumValues.findPlaceholderStyle(R.attr.defaultAvatarStyle);
            URI peerUri = this.callUri;
            builder.uris.add(peerUri);
            builder.circleCrop = true;
            BackgroundTaskLauncher.launch(builder);
            if(contact != null) {
               toolbar.setTitleClickListener(new ClickDispatcher(this, contact));
            }
         }

      }
   }

   @Override
   @Nullable
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager attaches the returned view itself.
      return inflater.inflate(R.layout.call_details_fragment, container, false);
   }

   @Override
   public void onDestroyView() {
      // Removes the permission callback that onResume adds, before the view is torn down.
      PermissionUtils.removeCallback(this);
      super.onDestroyView();
   }

   @Override
   public void onPause() {
      DeliveryInfoAdapter adapter = this.adapter;
      if(adapter != null) {
         UiLog.debug("DeliveryInfoAdapter", "onPause", "");
         // Pause every entry currently visible in the list
         LinearLayoutManager layoutManager = (LinearLayoutManager)adapter.recyclerView.getLayoutManager();
         // Both positions are -1 when nothing is visible, which the next check skips; otherwise
         // every non-null entry from first to last visible, inclusive, is marked highlighted, for
         // example four entries for positions 2 to 5.
         int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
         int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
         if(firstVisiblePosition >= 0 && lastVisiblePosition >= 0) {
            for(; firstVisiblePosition <= lastVisiblePosition; ++firstVisiblePosition) {
               CallDetailEntry entry = adapter.items.get(firstVisiblePosition);
               if(entry != null) {
                  entry.setHighlighted(true);
               }
            }
         }
      }

      // Each registration made in onResume is undone here.
      CallsManager.getInstance().removeCallEventListener(this);
      this.callHelper.unregisterListeners();
      // Same settings check as onResume, so the enriched-calling listeners are removed under the
      // same conditions that added them.
      if(SettingsOverrides.isOptionEnabledFirst() && (CallSettings.isEnrichedCallEnabled() || CallSettings.isPostCallEnabled())) {
         EnrichedCallManager enrichedCallingModule = (EnrichedCallManager)SharedInstanceHolder2.getInstance();
         if(enrichedCallingModule.stateListeners.contains(this)) {
            enrichedCallingModule.stateListeners.remove(this);
         }
         ((EnrichedCallManager)SharedInstanceHolder2.getInstance()).removePostCallListener(this);
      }

      // Drops the reload subscription taken in onResume.
      SubscriptionCleaner.unsubscribeHistory(this.reloadSubscription);
      super.onPause();
   }

   @Override
   public void onReload() {
      UiLog.debug(this.logTag, "onReload", "CMS capabilities changed, reloading call entries");
      // Reached through the history reload subscription; the entries for the stored IDs are loaded
      // again.
      this.loadCallEntries2();
   }

   @Override
   public void onResume() {
      super.onResume();
      // The call groups are loaded on each resume, after the listeners are in place.
      CallsManager.getInstance().addCallEventListener(this);
      this.callHelper.registerListeners();
      this.loadCallGroups2();
      if(SettingsOverrides.isOptionEnabledFirst() && (CallSettings.isEnrichedCallEnabled() || CallSettings.isPostCallEnabled())) {
         EnrichedCallManager enrichedCallingModule = (EnrichedCallManager)SharedInstanceHolder2.getInstance();
         // The contains check keeps the fragment from being added twice across repeated resumes.
         if(!enrichedCallingModule.stateListeners.contains(this)) {
            enrichedCallingModule.stateListeners.add(this);
         }
         ((EnrichedCallManager)SharedInstanceHolder2.getInstance()).addPostCallListener(this);
      }

      // A fresh subscription is stored on each resume and released in onPause.
      this.reloadSubscription = COMLibApp.comLibCoreInstance().apis().history().subscribeEventReload(this);
      PermissionUtils.addCallback(this);
   }

   @Override
   public void onSaveInstanceState(@NonNull Bundle outState) {
      // These keys are the ones onActivityCreated reads back.
      outState.putSerializable("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_URI", this.callUri);
      outState.putParcelableArrayList("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_IDS", this.callIds);
      super.onSaveInstanceState(outState);
   }

   @Override
   public void onPermissionResults(@NonNull Map<String, Boolean> permissions) {
      // An empty result map is ignored.
      if(!permissions.isEmpty()) {
         PermissionUtils.onPermissionResult(permissions, this);
      }
   }

   @Override
   public void onTransferUpdated(FileTransferInfo fileTransferInfo) {
      UiLog.debug(this.logTag, "onEventPostCallFileTransferStateChanged", ToStringUtils.describeFileTransferInfo(fileTransferInfo));
      // Only transfers for the shown peer are considered.
      if(fileTransferInfo.getPeer().equals(this.callUri)) {
         // Scans from the last item back and stops at the first post-call entry, view type 1,
         // whose transfer ID matches; that entry alone is loaded again, and ForwardEntriesCallback
         // gets the entry and its position.
         for(int i = this.adapter.getItemCount() - 1; i >= 0; --i) {
            CallDetailEntry entryContent = this.adapter.items.get(i);
            if(entryContent.getViewType() == 1) {
               CallDetailEnrichCallEntry postCallEntry = (CallDetailEnrichCallEntry)entryContent;
               EnrichedCallingPostCallFT postCall = postCallEntry.postCall;
               if(postCall != null && postCall.getFileTransfer() != null && postCall.getFileTransfer().getId() == fileTransferInfo.getId()) {
                  HistoryApiProvider.getHistoryApi().loadEntries(new ForwardEntriesCallback(this, postCallEntry, i), 131072, CollectionUtils2.singletonArrayList(postCall.getId()));
                  break;
               }
            }
         }
      }

   }

   static {
      defaultFlags = 0;
   }
}
