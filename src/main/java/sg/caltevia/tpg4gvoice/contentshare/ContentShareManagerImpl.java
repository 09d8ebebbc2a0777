package sg.caltevia.tpg4gvoice.contentshare;

import android.content.Context;
import unnamed.UiLog;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.dortatra.wcl.VideoShare;
import com.dortatra.wcl.api.ImageShareAPI;
import com.dortatra.wcl.api.VideoShareAPI;
import com.dortatra.wcl.jni.LocalStringRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.calls.ui.CallsActivity;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager.ContentShareListener;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager.ContentShareTag;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager.LongPair;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager.ShareEventListener;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager.ShareResultListener;
import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

import unnamed.BroadcastLocationHelper;
import unnamed.CallBase;
import unnamed.CallOperationListener;
import unnamed.CallNotificationHelper;
import unnamed.CallUtils;
import unnamed.CallUtils2;
import unnamed.ToggleState;
import unnamed.ChatNotification;
import unnamed.ErrorReporter2;
import unnamed.ImageShareItem;
import unnamed.PeerUtils;
import unnamed.SharedHelperHolder;
import unnamed.ShareItem;
import unnamed.SinglePeerChatNotification;
import unnamed.StringBuilderUtil;
import unnamed.StringBuilderUtils;
import unnamed.TaskRunnable;
import unnamed.TaskRunnable3;
import unnamed.ThreadManager;
import unnamed.ToStringUtils;
import unnamed.UiHelper;
import unnamed.UriUtils3;
import unnamed.VideoShareItem;
import unnamed.VideoShareTerminationCallback;
import unnamed.WmcTask;
import unnamed.NotificationUtils;

/**
 * This class tracks active image and video shares, keeps their latest state and image progress,
 * and forwards each state change to the listeners registered for that peer.
 */
public class ContentShareManagerImpl implements ContentShareMarker,
		ImageShareAPI.EventImageShareStateChangedCallback, ImageShareAPI.EventImageShareProgressCallback,
		VideoShareAPI.EventVideoShareStateChangedCallback, CallOperationListener, ShareEventListener,
		ControlListener {

	/**
	 * The array list which keeps the list of active content share
	 */
	public ContentShareList contentShares = new ContentShareList();

	/**
	 * The hash map which keeps the list of progress for all image shares
	 */
	public Map<ImageShareItem, LongPair> shareProgress = new ConcurrentHashMap<ImageShareItem, LongPair>();

	/**
	 * The hash map which keeps the list of state listeners
	 */
	public Map<URI, List<ShareEventListener>> stateListeners = new ConcurrentHashMap<URI, List<ShareEventListener>>();

	/**
	 * The hash map which keeps the list of progress listeners
	 */
	public Map<URI, List<ShareResultListener>> progressListeners = new ConcurrentHashMap<URI, List<ShareResultListener>>();

	public Map<URI, ToggleState> shareInfoByUri = new HashMap<URI, ToggleState>();

	/** The subscription to the event fired when the video sharing state changes */
	public EventSubscription videoShareSubscription;

	/** Whether the share and call events are already subscribed */
	public boolean subscribed;

	/**
	 * The listener is registered before checking initialization, so an initialization that
	 * completes meanwhile still arrives through onStateChanged. If ComLib is already initialized,
	 * the registration is undone and the subscription happens directly.
	 */
	public ContentShareManagerImpl() {
		// Wait for the control state changes unless ComLib is already initialized
		ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
		// This guard prevents the same instance from being registered twice.
		if (!controlManager.listeners.contains(this)) {
			controlManager.listeners.add(this);
		}
		if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
			ControlManagerImpl initializedManager = (ControlManagerImpl) ControlManager.getInstance();
			if (initializedManager.listeners.contains(this)) {
				initializedManager.listeners.remove(this);
			}
			subscribeToEvents();
		}
	}

	/**
	 * Indicates that a call just started
	 *
	 * @param call The call
	 */
	@WorkerThread
	@Override
	public void onCallStarted(@NonNull CallBase call) {
		// Calls without a video call URI are ignored.
		URI uri = CallUtils.getVideoCallUri(call);
		if (uri == null) {
			return;
		}

		// Close active content shares with this peer
		ContentShareFilter filter = new ContentShareFilter();
		filter.peer = uri;
		// Shares with this peer are terminated without a completion callback.
		terminateContentShares(filter, null);

		// Dismiss the call notification
		CallNotificationHelper.dismissCallNotification(uri);

		// Stop listening to content share state changes
		ContentShareMarker contentShareManager = ContentShareManager.getInstance();
		((ContentShareManagerImpl)contentShareManager).unsubscribeStateListener(this);
	}

	/**
	 * Indicates that a call just finished modifying
	 *
	 * @param call          The call
	 * @param newCallType   The new call type
	 * @param currentReason The current reason for modifying
	 */
	@WorkerThread
	@Override
	public void onCallTypeModified(@NonNull CallBase call, @NonNull CallDefinitions.CallType newCallType, @NonNull CallDefinitions.ModifyCallTypeStateReason currentReason) {
		UiLog.debug("ContentShareManager", "onModifyCallFinish", ToStringUtils.describeWmcCall(call) + "; callType=" + newCallType + "; reason=" + currentReason);

		// Retrieve the URI of the call
		URI uri = CallUtils.getVideoCallUri(call);
		if (uri == null) {
			return;
		}
		// Only a successful change to a video call type closes the peer's shares. Failed changes
		// and changes to other types leave them open.
		if (currentReason == CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_SUCCESS &&
				CallUtils.isVideoCallType(newCallType)) {

			// Terminate all content shares with this peer
			ContentShareFilter filter = new ContentShareFilter();
			filter.peer = uri;
			terminateContentShares(filter, null);
		}
	}

	@WorkerThread
	@Override
	public void onCallQualityStateChanged(@NonNull CallBase call) {
		// NOP
	}

	@WorkerThread
	@Override
	public void onCallAudioStatusChanged(@NonNull CallBase call) {
		// NOP
	}

	@WorkerThread
	@Override
	public void onCallEstablished(@NonNull CallBase call) {
		// NOP
	}

	@WorkerThread
	@Override
	public void onCallEnded(@NonNull CallBase call) {
		// NOP
	}

	@WorkerThread
	@Override
	public void onParticipantUpdate(@NonNull CallBase call) {
		CallUtils.getVideoCallUri(call);
	}

	@Override
	public void onCallUpdated(@NonNull CallBase call) {
		CallUtils.getVideoCallUri(call);
	}

	/**
	 * Subscribes to the share and call events once ComLib is initialized
	 *
	 * @param state The new control state
	 */
	@Override
	public void onControlEvent(ControlManagerImpl.ComLibState state) {
		UiLog.debug("ContentShareManager", "onStateChanged", "State=" + state);

		// Any state before ComLib initialization is ignored. Once initialized, the work runs as a
		// task instead of on the calling thread.
		if (!((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
			return;
		}

		WmcTask.Builder builder = new WmcTask.Builder("ContentShareManager".concat(".onStateChanged"));
		builder.duplicatedPolicy = 1;
		builder.priority = 1;
		builder.setRunnable(new TaskRunnable(this));
		ThreadManager.execute2(builder.build());
	}

	/**
	 * Opens the calls screen for a pending content share request while the call is active
	 *
	 * @param contentShare The content share whose state changed
	 */
	@Override
	public void onError(ShareItem<?> contentShare) {
		// This is the per-peer state listener callback. The state handlers below call it for every
		// accepted image or video share state change, not only on errors.
		URI uri = contentShare.getUri();
		CallBase call = CallUtils.findCallById(PeerUtils.fromUri(uri));
		// The calls screen is opened only when this peer's call is active and its UI is showing.
		if (!CallUtils.isCallConnected(call)) {
			return;
		}
		if (!UiHelper.findCallHandler(call).isShowing(call)) {
			return;
		}

		// 0: image share, 1: video share
		switch (contentShare.getType().ordinal()) {
			case 0: {
				ImageShareItem imageShare = (ImageShareItem) contentShare;
				// Only an incoming request still awaiting acceptance opens the calls screen.
				if (imageShare.mFileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_PENDING_ACCEPT) {
					IntentCreator intentCreator = SharedHelperHolder.getHelper();
					Context context = COMLibApp.getContext();
					Objects.requireNonNull(intentCreator);
					Intent intent = new Intent(context, CallsActivity.class);
					intent.setFlags(805339140);
					intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_URI", uri);
					COMLibApp.getContext().startActivity(intent);
				}
				break;
			}
			case 1: {
				VideoShareItem videoShare = (VideoShareItem) contentShare;
				if (videoShare.videoShare.getState() == Call.State.STATE_RINGING) {
					IntentCreator intentCreator = SharedHelperHolder.getHelper();
					Context context = COMLibApp.getContext();
					Objects.requireNonNull(intentCreator);
					Intent intent = new Intent(context, CallsActivity.class);
					intent.setFlags(805339140);
					intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_URI", uri);
					COMLibApp.getContext().startActivity(intent);
				}
				break;
			}
			default:
				UiLog.warn("ContentShareManager", "onContentShareStateChanged", StringBuilderUtils.builderOf("Unexpected type: ").append(contentShare.getType()).toString());
		}
	}

	/**
	 * Requests the list of all content shares
	 * <p/>
	 * If filter is provided, results are filtered
	 *
	 * @param filter The object to filter the results. It may be null.
	 * @return A list containing all active, pending image and video shares, or the filtered result
	 * set
	 */
	public List<ShareItem<?>> getContentShares(ContentShareFilter filter) {
		UiLog.debug("ContentShareManager", "getContentShares", "filter=" + filter);

		// There is no filter
		if (filter == null) return new ArrayList<ShareItem<?>>(contentShares);

		// Create the filtered array list
		ArrayList<ShareItem<?>> contentSharesFiltered = new ArrayList<ShareItem<?>>();
		for (ShareItem<?> contentShare : contentShares) {
			// The comparison parses as (filter.incoming == 0) != isSelected(). With incoming -1
			// this check is skipped. With 0, only items whose isSelected() is true are kept. With
			// any other value, only items whose isSelected() is false are kept.
			if (filter.incoming != -1 && filter.incoming == 0 != contentShare.isSelected()) {
				continue;
			}
			if (filter.type != null && filter.type != contentShare.getType()) {
				continue;
			}
			// Peers are matched with URIUtils.compare rather than equals().
			if (filter.peer != null && !URIUtils.compare(contentShare.getUri(), filter.peer)) {
				continue;
			}
			// An empty ID set means no ID restriction. Exclusions are applied after inclusions.
			if (!filter.ids.isEmpty() && !(filter.ids.contains(contentShare.getId()))) {
				continue;
			}
			if (!filter.idsToExclude.isEmpty() && filter.idsToExclude.contains(contentShare.getId())) {
				continue;
			}
			contentSharesFiltered.add(contentShare);
		}

		return contentSharesFiltered;
	}

	/**
	 * Requests the current progress of an image share transfer
	 *
	 * @param id The image share ID
	 * @return <strong>null</strong> if the requested image share is not active
	 */
	public LongPair getImageShareProgress(int id) {
		UiLog.debug("ContentShareManager", "getImageShareProgress", "id=" + id);

		// Look up the image share by ID
		ContentShareFilter filter = new ContentShareFilter();
		filter.ids.add(id);
		filter.type = ShareItem.ShareType.IMAGE_SHARE;
		// The cast holds because getContentShares always returns an ArrayList.
		ArrayList<ShareItem<?>> contentShares = (ArrayList<ShareItem<?>>) getContentShares(filter);
		if (contentShares.isEmpty()) {
			UiLog.warn("ContentShareManager", "getImageShareProgress", "Invalid image share ID");
			return null;
		}

		// Return the last reported progress
		return shareProgress .get(contentShares.get(0));
	}

	/**
	 * Accepts a content share
	 *
	 * @param contentShare The content share
	 */
	public void acceptContentShare(ShareItem<?> contentShare) {
		UiLog.debug("ContentShareManager", "acceptContentShare", "contentShare=" + contentShare);

		// 0: image share, 1: video share
		switch (contentShare.getType().ordinal()) {
			case 0:
				COMLibApp.comLibInstance().apis().imageShare().acceptImageShare(contentShare.getId());
				break;
			case 1:
				COMLibApp.comLibInstance().apis().videoShare().acceptVideoShare(contentShare.getId());
				break;
			default:
				UiLog.warn("ContentShareManager", "acceptContentShare", StringBuilderUtils.builderOf("Unexpected type: ").append(contentShare.getType()).toString());
		}
	}

	/**
	 * Rejects a content share
	 *
	 * @param contentShare The content share
	 */
	public void rejectContentShare(ShareItem<?> contentShare) {
		UiLog.debug("ContentShareManager", "rejectContentShare", "rejectImageShare. contentShare=" + contentShare);

		// 0: image share, 1: video share
		switch (contentShare.getType().ordinal()) {
			case 0:
				COMLibApp.comLibInstance().apis().imageShare().rejectImageShare(contentShare.getId());
				break;
			case 1:
				COMLibApp.comLibInstance().apis().videoShare().rejectVideoShare(contentShare.getId());
				break;
			default:
				UiLog.warn("ContentShareManager", "rejectContentShare", StringBuilderUtils.builderOf("Unexpected type: ").append(contentShare.getType()).toString());
		}
	}

	/**
	 * Subscribes to the event related to video share and image share state Changes
	 */
	public synchronized void subscribeToEvents() {
		// Subscribing twice would deliver every share and call event to this instance twice. The
		// flag is set before the subscribe calls.
		if (subscribed) {
			return;
		}

		subscribed = true;
		COMLibApp.comLibInstance().apis().videoShare().subscribeEventVideoShareStateChanged(this);
		COMLibApp.comLibInstance().apis().imageShare().subscribeImageShareStateChangedEvent(this);
		COMLibApp.comLibInstance().apis().imageShare().subscribeImageShareProgressEvent(this);

		// We also need to be notified about call events
		CallsManager.getInstance().addCallEventListener(this);
	}

	/**
	 * Subscribes a listener to the content share state changes of a peer
	 */
	public void subscribeStateListener(URI uri, ShareEventListener listener) {

		// Check if there is no listener in the listener list
		if (!stateListeners.containsKey(uri)) {
			// Copy-on-write lists let the dispatch loops keep iterating while listeners subscribe
			// or unsubscribe. For example, onCallStarted unsubscribes while such a loop may be
			// running.
			stateListeners.put(uri, new CopyOnWriteArrayList<ShareEventListener>());
		}

		// Check for duplicates
		else if (stateListeners.get(uri).contains(listener)) {
			UiLog.warn("ContentShareManager", "subscribeContentShareStateChangedEvents", "Discarded a duplicate subscriber");
			return;
		}

		stateListeners.get(uri).add(listener);
	}

	/**
	 * This will clean up the list of state listeners.
	 *
	 * @param listener The listener to be unhooked
	 */
	public void unsubscribeStateListener(ShareEventListener listener) {

		// Unregister the listener from each list
		for (List<ShareEventListener> stateListenerList : stateListeners.values()) {
			if (stateListenerList.contains(listener)) {
				stateListenerList.remove(listener);
			}
		}

		// Now remove the empty sets
		for (Iterator<URI> iterator = stateListeners.keySet().iterator(); iterator.hasNext(); ) {
			URI uri = iterator.next();
			List<ShareEventListener> stateListenerList = stateListeners.get(uri);
			if (stateListenerList != null && stateListenerList.isEmpty()) {
				iterator.remove();
			}
		}
	}

	/**
	 * Starts a video share with a URI
	 *
	 * @param peer The URI of the remote participant
	 */
	public void startVideoShare2(@NonNull URI peer) {
		// The peer is normalized before the request is sent to ComLib.
		URI normUri = UriUtils3.normalizeUriWithSchema(peer, URI.Schema.SCHEMA_OTHER);
		UiLog.debug("ContentShareManager", "startVideoShare", "peer=" + normUri);

		COMLibApp.comLibInstance().apis().videoShare().startVideoShare(BroadcastLocationHelper.defaultSource, normUri);
	}

	/**
	 * Terminates a content share
	 *
	 * @param contentShare The content share
	 * @param listener     The listener fired when the associated image/video share becomes
	 *                     inactive. It may be null.
	 */
	public void terminateContentShare(final ShareItem<?> contentShare, final ContentShareTag listener) {
		UiLog.debug("ContentShareManager", "terminateContentShare", "contentShare=" + contentShare);

		// 0: image share, 1: video share
		switch (contentShare.getType().ordinal()) {
			case 0:

				final ImageShareItem imageShare = (ImageShareItem) contentShare;
				switch (imageShare.mFileTransferInfo.getState()) {
					// A share in these states is dropped from local tracking without asking ComLib
					// to terminate it. The listener, which may be null, is informed on a separate
					// task.
					case FT_STATE_TRANSFERRED:
					case FT_STATE_POST_PROCESSING:
					case FT_STATE_SENDING: {

						// Remove the image share from the active list
						contentShares.remove(imageShare);
						shareProgress.remove(imageShare);

						// Inform the listeners too
						WmcTask.Builder builder = new WmcTask.Builder("ContentShareManager".concat(".terminateContentShare.1"));
						builder.priority = 6;
						builder.setRunnable(new TaskRunnable3(this, listener, imageShare));
						ThreadManager.execute2(new WmcTask(builder));
						break;
					}
					default:
						if (listener != null) {
							// The callback is subscribed before terminateImageShare is sent, so a
							// cancellation reported during the terminate call is not missed. It
							// only reacts to the matching share reaching
							// FT_STATE_CANCELLED_LOCALLY.
							COMLibApp.comLibInstance().apis().imageShare().subscribeImageShareStateChangedEvent(
									new ImageShareAPI.EventImageShareStateChangedCallback() {

										@Override
										public void onEventImageShareStateChanged(FileTransferInfo fileTransferInfo) {
											ImageShareItem changedImageShare = new ImageShareItem(fileTransferInfo);
											if (changedImageShare.equals(contentShare) && changedImageShare.mFileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY) {
												WmcTask.Builder builder = new WmcTask.Builder("ContentShareManager".concat(".terminateContentShare.2"));
												builder.priority = 6;
												// ContentShareManagerImpl.this is needed because a
												// bare `this` would be the anonymous callback.
												builder.setRunnable(new TaskRunnable3(ContentShareManagerImpl.this, listener, imageShare));
												ThreadManager.execute2(new WmcTask(builder));
											}
										}
									}
							);
						}
						COMLibApp.comLibInstance().apis().imageShare().terminateImageShare(contentShare.getId());
						break;
				}
				break;
			case 1:

				// Must subscribe to the event to detect when it is closed
				if (listener != null) {
					videoShareSubscription = COMLibApp.comLibInstance().apis().videoShare()
							.subscribeEventVideoShareStateChanged(new VideoShareTerminationCallback(this, contentShare, listener));
				}

				// Send terminate
				COMLibApp.comLibInstance().apis().videoShare().terminateVideoShare(contentShare.getId());
				break;
			default:
				UiLog.warn("ContentShareManager", "terminateContentShare", StringBuilderUtils.builderOf("Unexpected type: ").append(contentShare.getType()).toString());
		}
	}

	/**
	 * Terminates the image and video shares satisfying the provided filter
	 * <p/>
	 * The method will get all content shares with the provided filter applied, and attempt to
	 * request termination for each content share filtered.
	 * <p/>
	 * The provided callback (if any) is fired when all terminated content shares are closed.
	 *
	 * @param filter   The filter for the selection of content shares to terminate. It may be null
	 *                 to select all of them
	 * @param callback The callback fired when all terminated content shares are closed
	 * @return false if no active content shares were found and callback not scheduled
	 */
	public boolean terminateContentShares(ContentShareFilter filter, final ContentShareListener callback) {
		UiLog.debug("ContentShareManager", "terminateContentShares", "filter=" + filter + "; callback=" + callback);

		// Retrieve the list of content shares matching the filter
		List<ShareItem<?>> contentShares = getContentShares(filter);
		UiLog.debug("ContentShareManager", "terminateContentShares", StringBuilderUtils.builderOf("Number of content shares found: ").append(contentShares.size()).toString());
		// Nothing is terminated in this case, so the callback is never invoked. Callers must treat
		// false as completion.
		if (contentShares.isEmpty()) {
			return false;
		}
		// The list is copy-on-write because tags remove themselves from whatever thread delivers
		// the termination.
		final List<ContentShareTag> remainingTags = new CopyOnWriteArrayList<ContentShareTag>();
		final List<ContentShareTag> tags = new ArrayList<ContentShareTag>();

		// Terminate them now without the callback, or prepare one tag for each of them
		for (ShareItem<?> contentShare : contentShares) {
			if (callback == null) {
				terminateContentShare(contentShare, null);
			}
			else {
				ContentShareTag listener = new ContentShareTag() {

					@Override
					public void onTerminated(ShareItem<?> contentShare) {
						// Here `this` is the anonymous tag, not the manager. Each tag removes
						// itself, and the callback fires once, when the last outstanding tag is
						// gone.
						remainingTags.remove(this);
						if (remainingTags.isEmpty()) {
							callback.onComplete();
						}
					}
				};
				tags.add(listener);
			}
		}
		// Every tag is listed before any termination is requested
		remainingTags.addAll(tags);
		for (int i = 0; i < tags.size(); i++) {
			terminateContentShare(contentShares.get(i), tags.get(i));
		}

		return true;
	}

	@WorkerThread
	@Override
	public boolean supportsCallTypeChange(@NonNull CallBase call, @NonNull CallDefinitions.CallType requestedCallType) {
		// NOP
		return false;
	}

	@WorkerThread
	@Override
	public void onCallsChanged(@NonNull CallBase oldCall, @NonNull CallBase newCall, int i, boolean isActiveHeldSwitched) {
		// NOP
	}


	@Override
	public void onEventImageShareProgress(int id, long fileSize, long current) {
		UiLog.debug("ContentShareManager", "onEventImageShareProgress", StringBuilderUtil.appendAndBuild(new StringBuilder().append("id=").append(id).append("; transferred=").append(current), "; total=", fileSize));

		// Retrieve the image share and just update the hash map of progress
		ContentShareFilter filter = new ContentShareFilter();
		filter.ids.add(id);
		filter.type = ShareItem.ShareType.IMAGE_SHARE;
		ArrayList<ShareItem<?>> contentShares = (ArrayList<ShareItem<?>>) getContentShares(filter);
		// Progress for an ID that is not in the active list is reported as an error and dropped.
		// Listeners are not called.
		if (contentShares.isEmpty()) {
			ErrorReporter2.reportError("getImageShareProgress. Invalid image share ID");
			return;
		}

		// Prepare the progress values
		ImageShareItem imageShareItem = (ImageShareItem) contentShares.get(0);
		// The pair holds the transferred byte count first and the total second. For example, 512
		// of 2048 bytes is stored as (512, 2048).
		LongPair newProgress = new LongPair(current, fileSize);
		shareProgress.put(imageShareItem, newProgress);

		// Retrieve the progress listeners
		List<ShareResultListener> progressList = progressListeners.get(imageShareItem.getUri());
		if (progressList != null) {
			for (ShareResultListener progress : progressList) {
				progress.onResult(imageShareItem, newProgress);
			}
		}
	}

	/**
	 * Called a transfer state has changed for an image share
	 */
	@Override
	public void onEventImageShareStateChanged(FileTransferInfo fileTransferInfo) {
		UiLog.debug("ContentShareManager", "onEventImageShareStateChanged", ToStringUtils.describeFileTransferInfo(fileTransferInfo));
		final ImageShareItem imageShareItem = new ImageShareItem(fileTransferInfo);

		// Drop duplicate states
		if (contentShares.contains(imageShareItem)) {
			final int position = contentShares.indexOf(imageShareItem);
			final FileTransferInfo.State oldState = ((ImageShareItem) contentShares.get(position)).mFileTransferInfo.getState();
			if (oldState == imageShareItem.mFileTransferInfo.getState()) {
				UiLog.warn("ContentShareManager", "onEventImageShareStateChanged", StringBuilderUtils.builderOf("Dropping duplicate image share state: ").append(imageShareItem.mFileTransferInfo.getState()).toString());
				return;
			}
		}

		switch (imageShareItem.mFileTransferInfo.getState()) {

			// The image share is in progress or transferred
			case FT_STATE_TRANSFERRED:
			case FT_STATE_CONNECTING:
			case FT_STATE_IDLE:
			case FT_STATE_POST_PROCESSING:
			case FT_STATE_PRE_PROCESSING:
			case FT_STATE_SENDING:
			case FT_STATE_TRANSFER_QUEUE:
			case FT_STATE_TRANSFERRING:

				// Add the image share to the list
				contentShares.addOrMoveToFront(imageShareItem);

				CallNotificationHelper.dismissCallNotification(imageShareItem.getUri());

				// Since the image share transfer has finished (successfully), it can now be
				// removed from the hash map
				if (imageShareItem.mFileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED) {
					// Progress is discarded on successful transfer. From then on
					// getImageShareProgress returns null even though the share stays listed.
					shareProgress.remove(imageShareItem);
				}
				break;

			// New image share request
			case FT_STATE_PENDING_ACCEPT:
				contentShares.addOrMoveToFront(imageShareItem);

				// Show the notification only when allowed for this peer
				UiLog.debug("ContentShareNotificationsProvider", "createImageShareNotification", "imageShare=" + imageShareItem);
				// The notification is created only when shouldShowCallNotification allows it for
				// this peer. It is ongoing, so it stays until a later state dismisses it.
				if (CallNotificationHelper.shouldShowCallNotification(imageShareItem.getUri())) {
					String contentTitle = COMLibApp.getContext().getString(R.string.ccs_received_image_r);

					Intent intent = SharedHelperHolder.getHelper().createCallsIntent();

					SinglePeerChatNotification notification = new SinglePeerChatNotification(9,
							NotificationUtils.getUriHash(imageShareItem.getUri()), imageShareItem.getUri());
					notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.notificationCall));
					notification.setTicker(contentTitle);
					notification.setText(contentTitle);
					notification.contentIntent = intent;
					notification.setOngoing(true);
					notification.setAlertOnUpdates(true);
					notification.soundMode = ChatNotification.SoundMode.VIBRATE;
					NotificationHelper.getController().createNotification(notification);
				}

				break;

			// The image share is closed
			case FT_STATE_PENDING_RESUME:
			case FT_STATE_CANCELLED_LOCALLY:
			case FT_STATE_CANCELLED_REMOTELY:
			case FT_STATE_EXPIRED:
			case FT_STATE_FAILED:
				contentShares.remove(imageShareItem);
				shareProgress.remove(imageShareItem);

				// Dismiss
				CallNotificationHelper.dismissCallNotification(imageShareItem.getUri());
				break;
			// For an unexpected state the method returns before the dispatch below, so state
			// listeners are not told about it.
			default:
				UiLog.warn("ContentShareManager", "onEventImageShareStateChanged", StringBuilderUtils.builderOf("Unexpected state: ").append(imageShareItem.mFileTransferInfo.getState()).toString());
				CallNotificationHelper.dismissCallNotification(imageShareItem.getUri());
				return;
		}

		// Send the notifications to the state listeners of this peer
		List<ShareEventListener> listenerList = stateListeners.get(imageShareItem.getUri());
		if (listenerList != null) {
			for (ShareEventListener listener : listenerList) {
				listener.onError(imageShareItem);
			}
		}
	}

	@Override
	public void onCancel(ImageShareItem imageShareItem) {
		// NOP
	}

	/**
	 * Called when a video share state has changed
	 */
	@Override
	public void onVideoShareStateChanged(VideoShare vs, LocalStringRef sip) {
		UiLog.debug("ContentShareManager", "onVideoShareStateChanged", ToStringUtils.describeVideoShare(vs));
		final VideoShareItem videoShareItem = new VideoShareItem(vs);

		List<ShareEventListener> listenerList;

		// Drop duplicate states
		if (contentShares.contains(videoShareItem)) {
			final int position = contentShares.indexOf(videoShareItem);
			final Call.State oldState = ((VideoShareItem) contentShares.get(position)).videoShare.getState();
			if (oldState == videoShareItem.videoShare.getState()) {
				UiLog.warn("ContentShareManager", "onVideoShareStateChanged", StringBuilderUtils.builderOf("Dropping duplicate video share state: ").append(videoShareItem.videoShare.getState()).toString());
				return;
			}
		}

		switch (videoShareItem.videoShare.getState()) {

			// The video share has been requested
			case STATE_CALLING:

				// Add the video share to the list
				contentShares.addOrMoveToFront(videoShareItem);
				break;

			// New video share request
			case STATE_RINGING:
				contentShares.addOrMoveToFront(videoShareItem);

				// Notify the user about the video share request
				if (videoShareItem.isSelected()) {
					UiLog.debug("ContentShareNotificationsProvider", "createVideoShareNotification", "videoShare=" + videoShareItem);
					if (CallNotificationHelper.shouldShowCallNotification(videoShareItem.getUri())) {
						String contentTitle = COMLibApp.getContext().getString(R.string.ccs_video_share_r);

						Intent intent = SharedHelperHolder.getHelper().createCallsIntent();

						SinglePeerChatNotification notification = new SinglePeerChatNotification(9,
								NotificationUtils.getUriHash(videoShareItem.getUri()), videoShareItem.getUri());
						notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.notificationCall));
						notification.setTicker(contentTitle);
						notification.setText(contentTitle);
						notification.contentIntent = intent;
						notification.setOngoing(true);
						notification.setAlertOnUpdates(true);
						notification.soundMode = ChatNotification.SoundMode.VIBRATE;
						AppUtils.vibrate();
						NotificationHelper.getController().createNotification(notification);
					}
				}
				break;

			// The video share is connecting
			case STATE_CONNECTING:
				contentShares.addOrMoveToFront(videoShareItem);
				break;

			// The video share has been confirmed active
			case STATE_CONNECTED:
				contentShares.addOrMoveToFront(videoShareItem);

				// For an item whose isSelected() is true, only the notification is dismissed.
				// Otherwise the state of the call with the same peer is refreshed, if such a call
				// exists.
				if (videoShareItem.isSelected()) {
					CallNotificationHelper.dismissCallNotification(videoShareItem.getUri());
				}
				else {

					// Update the call with this peer
					final CallBase call = CallUtils.findCallById(PeerUtils.fromUri(videoShareItem.getUri()));
					if (call != null) {
						UiHelper.updateCallState(call, false, false);
					}
				}
				break;

			// The video share is closed
			case STATE_DISCONNECTED:
			// STATE_NULL and STATE_UNKNOWN are handled as a closed share.
			case STATE_NULL:
			case STATE_UNKNOWN:
				contentShares.remove(videoShareItem);

				if (videoShareItem.isSelected()) {
					CallNotificationHelper.dismissCallNotification(videoShareItem.getUri());
				}
				else {

					// Update the call with this peer
					final CallBase call = CallUtils.findCallById(PeerUtils.fromUri(videoShareItem.getUri()));
					if (call != null) {
						UiHelper.updateCallState(call, false, false);
					}
				}
				break;

			default:
				UiLog.warn("ContentShareManager", "onVideoShareStateChanged", StringBuilderUtils.builderOf("Unexpected state: ").append(videoShareItem.videoShare.getState()).toString());
				CallNotificationHelper.dismissCallNotification(videoShareItem.getUri());
				return;
		}

		// Send the notifications to the state listeners of this peer
		listenerList = stateListeners.get(videoShareItem.getUri());
		if (listenerList != null) {
			for (ShareEventListener listener : listenerList) {
				listener.onError(videoShareItem);
			}
		}
	}

	/**
	 * The list keeps one entry per share, in equals() terms, with the newest additions first.
	 * addOrMoveToFront is atomic only with respect to other calls of the same method.
	 */
	public static class ContentShareList extends CopyOnWriteArrayList<ShareItem<?>> {

		private static final long serialVersionUID = -7917838845954930231L;

		@Override
		public boolean add(ShareItem<?> object) {
			// Plain add() is routed here so the list never holds two equal entries.
			// addOrMoveToFront uses add(int, Object), which is not overridden, so there is no
			// recursion.
			return addOrMoveToFront(object);
		}

		/**
		 * Replaces an existing entry in place, or adds a new entry at the front of the list
		 */
		public synchronized boolean addOrMoveToFront(ShareItem<?> object) {
			// An entry that is already present is replaced at its current index, so its position
			// never changes. Only new entries go to the front. For example, [A, B, C] with a newer
			// B' becomes [A, B', C], while a new D gives [D, A, B, C].
			if (contains(object)) {
				int position = indexOf(object);
				remove(position);
				add(position, object);
				return true;
			}

			add(0, object);
			return true;
		}
	}
}
