/*
 * One class implements many listener interfaces, and each constructor stores a single target
 * together with an actionId. Methods that serve only one kind of target cast target directly, so
 * calling them on an instance built for another target throws ClassCastException. onChatLoaded,
 * onChatListLoaded and onEntryRevocationStateChanged switch on actionId, and every id not named in
 * a case goes to the default branch. Handlers either run UI work through runOnUiThread or wrap it
 * in a named WmcTask submitted to ThreadManager.
 */
package unnamed;

import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.NABDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;
import com.dortatra.wcl.api.CapabilityAPI;
import com.dortatra.wcl.api.ConferenceCallAPI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.api.NABAPI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;

import java.util.Collections;
import java.util.List;

import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.components.bottombar.BottomBar;
import sg.caltevia.tpg4gvoice.components.digits.DigitsEditText;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManagerImpl;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareMarker;

// Routes each callback to the target chosen by the constructor that was used.
public final class UiCallbackDispatcher
implements BottomNavigationView.OnNavigationItemReselectedListener,
        ConferenceCallAPI.ConferenceCallActionCallback,
        EnrichedCallingDataListener,
        CapabilityAPI.CapabilitiesListCallback,
        ChatListLoadedListener,
        BroadcastAPI.EventEntryRevocationStateChangedCallback,
        HistoryAPI.ChatLoadedCallback,
        BottomBar.ItemGroup.GroupListener,
        TextChangedCallback,
        NABAPI.GetContactsCallback,
        OnToggleListener,
        ContentShareManager.ContentShareListener,
        InvalidFilesAction,
        FailureListener,
        PathConsumer,
        IntCallback {

  /**
   * Records which constructor built this instance; the values assigned are 0–10 and 12–21.
   */
  public final int actionId;
  public final Object target;

  public UiCallbackDispatcher(TabNavActivity activity) {
    actionId = 0;
    target = activity;
  }

  public UiCallbackDispatcher(ConferenceCallHandler2 handler) {
    actionId = 1;
    target = handler;
  }

  public UiCallbackDispatcher(OngoingCallActionsFragment fragment) {
    actionId = 2;
    target = fragment;
  }

  public UiCallbackDispatcher(CapabilitiesManagerImpl capabilitiesManager) {
    actionId = 3;
    target = capabilitiesManager;
  }

  public UiCallbackDispatcher(ContactsChatListController controller) {
    actionId = 4;
    target = controller;
  }

  public UiCallbackDispatcher(FilterChatListController controller) {
    actionId = 5;
    target = controller;
  }

  public UiCallbackDispatcher(BroadcastChatRevokeHandler handler) {
    actionId = 6;
    target = handler;
  }

  public UiCallbackDispatcher(BroadcastRevokeFragment fragment) {
    actionId = 7;
    target = fragment;
  }

  public UiCallbackDispatcher(ChatRevokeFragment fragment) {
    actionId = 8;
    target = fragment;
  }

  public UiCallbackDispatcher(BaseChatFragment fragment) {
    actionId = 9;
    target = fragment;
  }

  public UiCallbackDispatcher(SingleChatFragment fragment) {
    actionId = 10;
    target = fragment;
  }

  public UiCallbackDispatcher(ChatMediaExchangeFragment chatMediaExchangeFragment) {
    actionId = 19;
    target = chatMediaExchangeFragment;
  }

  public UiCallbackDispatcher(SendFeedbackFragment sendFeedbackFragment) {
    actionId = 20;
    target = sendFeedbackFragment;
  }

  public UiCallbackDispatcher(SketchFragment sketchFragment) {
    actionId = 21;
    target = sketchFragment;
  }

  public UiCallbackDispatcher(BottomBar bottomBar) {
    actionId = 12;
    target = bottomBar;
  }

  public UiCallbackDispatcher(DigitsEditText fragment) {
    actionId = 13;
    target = fragment;
  }

  public UiCallbackDispatcher(ContactsCacheManager dataListener) {
    actionId = 14;
    target = dataListener;
  }

  public UiCallbackDispatcher(ContactProfileFragment fragment) {
    actionId = 15;
    target = fragment;
  }

  public UiCallbackDispatcher(VideoShareItem videoShareItem) {
    actionId = 16;
    target = videoShareItem;
  }

  public UiCallbackDispatcher(LocationFetcher locationUtils) {
    actionId = 18;
    target = locationUtils;
  }

  public UiCallbackDispatcher(PreProcessorParams preProcessorParams) {
    actionId = 17;
    target = preProcessorParams;
  }

  @Override
  public void accept(String text) {
    // Works only for instances built with a SendFeedbackFragment; the fragment's input and its
    // count watcher are both handed to the helper.
    SendFeedbackFragment fragment = (SendFeedbackFragment) target;
    LockableTextUtils.setTextWithoutWatchers(
        text, fragment.messageInput, fragment.countWatcher);
  }

  @Override
  public void execute() {
    PreProcessorParams params = (PreProcessorParams) target;
    // The resize work is submitted to ThreadManager under the name
    // "PreProcessor.processResizeOptions.2" instead of running on the caller's thread.
    WmcTask.Builder builder = new WmcTask.Builder("PreProcessor".concat(".processResizeOptions.2"));
    builder.setRunnable(new ResizeTask(params, 1));
    ThreadManager.submit(builder.build());
  }

  @Override
  public void onChatLoaded(List list) {
    switch (actionId) {
      case 10: {
        SingleChatFragment singleChatFragment = (SingleChatFragment) target;
        // A null list is ignored; otherwise the loaded entries go in as the middle argument, with
        // empty lists in the other two positions.
        if (list != null) {
          singleChatFragment.onEventEntriesChanged(
              Collections.emptyList(), list, Collections.emptyList());
        }
        break;
      }
      case 9: {
        BaseChatFragment fragment = (BaseChatFragment) target;
        // The chat is unhidden only when the loaded list counts as empty, so the hidden state
        // follows the deletion of every message.
        if (CollectionUtils2.isEmptyCollection(list)) {
          UiLog.debug(fragment.logTag, "checkUnhideOnDelete.runnable.loadChat", StringBuilderFactory.create("all messages were deleted... unhiding uri=") .append(fragment.chatUri).toString());
          HiddenConversationsManager.INSTANCE.setHidden(Collections.singletonList(fragment.chatUri), false);
        }
        break;
      }
      // Reached for id 19 and any other id not matched above; only the first history entry is
      // used, and any further entries are ignored.
      default: {
        ChatMediaExchangeFragment fragment = (ChatMediaExchangeFragment) target;
        if (list.isEmpty()) {
          UiLog.warn(fragment.logTag, "doSendAsSmsAction.loadEntriesIds", "History entries list is empty!");
        } else {
          HistoryEntry entry = (HistoryEntry) list.get(0);
          if (entry == null) {
            UiLog.warn(fragment.logTag, "doSendAsSmsAction.loadEntriesIds", "Null history entry found!");
          } else {
            fragment.controller.sendAsSms(entry);
          }
        }
      }
    }
  }

  /**
   * An empty selection only switches state on the UI thread; a non-empty one loads revoke info in
   * a priority 6 task whose strand key comes from the fragment's logTag.
   */
  public void onRevokeInfoLoaded(HistorySelection selectedUris) {
    ChatRevokeFragment fragment = (ChatRevokeFragment) target;
    if (selectedUris.isEmpty()) {
      fragment.runOnUiThread(new SwitchRunnable(fragment));
    } else {
      WmcTask.Builder builder = new WmcTask.Builder(fragment.logTag.concat(".loadRevokeInfo.1"));
      builder.priority = 6;
      builder.setStrand(ObfuscatedCacheKey.getOrCreate(fragment.logTag));
      builder.setRunnable(new UiActionTask(fragment, selectedUris));
      ThreadManager.submit(new WmcTask(builder));
    }
  }

  @Override
  public void onConferenceCallAction(URI uri, boolean success) {
    ConferenceCallHandler2 handler2 = (ConferenceCallHandler2) target;
    UiLog.warn("ConferenceCallHandler", "acceptModifyCallType.acceptModifyConferenceCall", UriFormatter.format("Accept modify call type for uri ", uri, ". Success ", success));
    // Marks the call's modify operation with state 1 before reporting it, so the listener receives
    // the updated call together with the success flag.
    CallBase callState = handler2.updateModifyOperationState(handler2.findConferenceCall(uri), 1);
    ((CallStateListener) handler2.listener).onCallHeld(callState, success);
  }

  @Override
  public void onDataChanged(EnrichedCallingSharedModuleData data) {
    OngoingCallActionsFragment fragment = (OngoingCallActionsFragment) target;
    // The data argument is not read; the ViewTask with mode 0 does the update on the fragment's UI
    // thread.
    fragment.runOnUiThread(new ViewTask(fragment, 0));
  }

  @Override
  public void onToggled(boolean enabled, boolean success) {
    ContactProfileFragment fragment = (ContactProfileFragment) target;
    // A failed toggle changes nothing, so starred and isStarredToggling stay as they were.
    if (success) {
      fragment.contact.starred = enabled;
      fragment.isStarredToggling = false;
      // The UI refresh is posted only after the starred value and the toggling flag have been
      // updated.
      fragment.runOnUiThread(new TaskRunnable11(fragment));
    }
  }

  @Override
  public void onResult(String digits) {
    DigitsEditText editText = (DigitsEditText) target;
    // The cursor is hidden only when the field is empty, hiding is enabled and the cursor is not
    // locked; nothing here shows it again.
    if (editText.length() == 0 && editText.hideCursorWhenEmpty && !editText.cursorLocked) {
      editText.setCursorVisible(false);
    }
    DigitsListener listener = editText.listener;
    if (listener != null) {
      // Any listener that is not a CallsDialerFragment fails this cast.
      CallsDialerFragment dialer = (CallsDialerFragment) listener;
      dialer.refreshActionButtons();
      dialer.updateDeleteButton();
      dialer.searchContacts(digits);
      dialer.onDigitsChanged(digits);
      // A stored contact name is shown once and then cleared, so the next digit change blanks the
      // name view.
      if (!TextUtils.isEmpty(dialer.getContactName())) {
        dialer.getContactNameView().setText(dialer.getContactName());
        dialer.setContactName(null);
      } else {
        dialer.getContactNameView().setText("");
      }
    }
  }

  @Override
  public void onComplete() {
    VideoShareItem videoShareItem = (VideoShareItem) target;
    ((ContentShareManagerImpl) ContentShareManager.getInstance()).acceptContentShare(videoShareItem);
    ContentShareMarker instance = ContentShareManager.getInstance();
    URI uri = videoShareItem.getUri();
    ((ContentShareManagerImpl) instance).startVideoShare2(uri);
  }

  @Override
  public void onValue(int value) {
    SketchFragment fragment = (SketchFragment) target;
    StyledItem brush = fragment.sketchController.imageOptions;
    // The old selectedPosition is notified before it is overwritten so both items redraw, e.g.
    // moving from 2 to 5 notifies 2, then 5, then stores 5.
    brush.selectedIndex = 4;
    brush.target = fragment.colorAdapter.getItem(value);
    ParticipantThumbnailAdapter adapter = fragment.colorAdapter;
    adapter.safeNotifyItemChanged(adapter.selectedPosition);
    adapter.safeNotifyItemChanged(value);
    adapter.selectedPosition = value;
    // 8 and 0 are View.GONE and View.VISIBLE, so the color picker closes and the toolbar
    // reappears.
    fragment.toolboxController.setViewVisibility(
        fragment.binding.drawColorPicker, 8);
    fragment.toolboxController.setViewVisibility(
        fragment.binding.toolbar.getRoot(), 0);
  }

  @Override
  public void onCapabilitiesList(List list) {
    CapabilitiesManagerImpl manager2 = (CapabilitiesManagerImpl) target;
    UiLog.debug(manager2.tag, "retrieveCapabilitiesList.retrieveCapabilitiesList", StringBuilderFactory.create("received capabilities list size=").append(list.size()).toString());
    manager2.handleCapabilitiesOnlyList(list);
    // The polling state is set only after the list has been handled.
    manager2.setPollingState(2);
  }

  @Override
  public void onChatListLoaded(List chatListEntries) {
    switch (actionId) {
      case 4: {
        ContactsChatListController controller = (ContactsChatListController) target;
        // Ids 4 and 5 both submit at priority 6 on a strand keyed by the controller's class name;
        // they differ in runnable class and its final argument, 1 or 2.
        WmcTask.Builder builder =
            new WmcTask.Builder("ContactsChatListController".concat(".processChatListLoaded"));
        builder.priority = 6;
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("ContactsChatListController"));
        builder.setRunnable(new ChatListUpdateRunnable(controller, chatListEntries, 1));
        ThreadManager.submit(new WmcTask(builder));
        break;
      }
      default: {
        FilterChatListController controller = (FilterChatListController) target;
        WmcTask.Builder builder =
            new WmcTask.Builder("FilterChatListController".concat(".processChatListLoaded"));
        builder.priority = 6;
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("FilterChatListController"));
        builder.setRunnable(new ChatListUpdateTask(controller, chatListEntries, 2));
        ThreadManager.submit(new WmcTask(builder));
      }
    }
  }

  @Override
  public void onEntryRevocationStateChanged(URI uri, int msgId, URI participantUri, boolean revoke) {
    switch (actionId) {
      case 6: {
        BroadcastChatRevokeHandler handler2 = (BroadcastChatRevokeHandler) target;
        // Logs the event, then submits the update with a constraint built from this handler, on
        // the handler's named strand.
        UiLog.debug("BroadcastChatRevokeHandler", "subscribe.subscribeEventFileRevocationStateChanged", UriLogBuilder.appendUriParams(new StringBuilder().append("onFileEntryReadyToRevoke. message id=").append(msgId) .append(" broadcast uri=").append(uri).append(" participant="), participantUri, " revoke state=", revoke));
        WmcTask.Builder builder = new WmcTask.Builder("BroadcastChatRevokeHandler"
            .concat(".subscribe.onEntryRevocationStateChanged.2"));
        builder.priority = 6;
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("BroadcastChatRevokeHandler"));
        builder.setConstraints(new OptionalValueChecker(handler2));
        builder.setRunnable(new EntryRevocationTask(handler2, uri, msgId, participantUri, revoke, 2));
        ThreadManager.submit(new WmcTask(builder));
        break;
      }
      default: {
        BroadcastRevokeFragment fragment = (BroadcastRevokeFragment) target;
        UiLog.verbose(fragment.logTag, "getFileRevocationStateChangedCallback", UriLogBuilder.appendUriParams(MessageBuilder.buildMessage("broadcastUri = ", uri, " messageId: ", msgId, " participantURI: "), participantUri, " revoke:", revoke));
        // The fragment branch skips ThreadManager and updates the entry directly on the UI thread.
        fragment.runOnUiThread(new RevokeEntryUpdater(fragment, participantUri, msgId, revoke, 2));
      }
    }
  }

  @Override
  public void onFailure(Exception ex) {
    LocationFetcher utils = (LocationFetcher) target;
    boolean highAccuracy;
    try {
      // Mode 3 is Settings.Secure.LOCATION_MODE_HIGH_ACCURACY; a missing setting counts as not
      // high accuracy.
      highAccuracy = Settings.Secure.getInt(
          COMLibApp.getContext().getContentResolver(), "location_mode") == 3;
    } catch (Settings.SettingNotFoundException e) {
      UiLog.error("LocationUtils", "isHighAccuracyLocationMode", e.toString());
      highAccuracy = false;
    }
    // In high accuracy mode nothing is delivered here; in any other mode the failure result 2 is
    // delivered with zero values and null.
    if (!highAccuracy) {
      utils.deliverResult(2, 0, 0, null);
    }
  }

  @Override
  public void onGetContacts(NABDefinitions.NABError error, List contacts) {
    ContactsCacheManager cacheManager = (ContactsCacheManager) target;
    UiLog.debug("NABContactsCacheManager", "loadContacts.retrieveContactList", "retrieveContactList onGetContacts. list count=" + contacts.size() + " error=" + error.name());
    WmcTask.Builder builder = new WmcTask.Builder("NABContactsCacheManager.onContactsLoaded");
    builder.setStrand(ContactsCacheManager.TASK_QUEUE);
    // Unlike the other submissions here, this one uses the cache manager's own TASK_QUEUE strand,
    // priority 1 and a duplicate policy.
    builder.duplicatedPolicy = 1;
    builder.priority = 1;
    builder.setRunnable(new DispatchingRunnable(cacheManager, error, contacts));
    ThreadManager.submit(builder.build());
  }

  @Override
  public void onNavigationItemReselected(MenuItem item) {
    TabNavActivity activity = (TabNavActivity) target;
    // Reselecting the current tab clears the selection in that tab's fragment; a null fragment
    // means nothing is done.
    ChatFileView fragment = (ChatFileView) activity.getTabFragment(activity.selectedTabName);
    if (fragment != null) {
      fragment.clearSelection();
    }
  }
}
