/*
 * Keeps app shortcuts current by listening for configuration, library state, registration,
 * history, blacklist and hidden-conversation changes and turning relevant ones into build
 * requests. Each request carries option bits that scheduleBuild ORs into pendingOptions. While a
 * build is running, new bits only accumulate; otherwise the bits are taken, cleared and passed to
 * a ShortcutsBuildRunnable on a background task. The current* fields hold the last seen local,
 * registered and initialized states, so reports that change nothing are ignored.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.SessionAPI;

import java.util.List;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.chats.history.HistoryManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

public class ShortcutsManagerImpl implements ShortcutsSource, ConfigurationCache.ConfigChangeListener, ControlListener,
    SessionAPI.EventRegistrationCallback, FlagListener, HistoryEntriesListener, PeerBlockedCallback,
    UriListCallback {

  /**
   * Option bits waiting for the next build; 0 means nothing is pending.
   */
  @OptionDef
  public int pendingOptions;

  /**
   * Stays null when constructed below API 23.
   */
  public Context context;

  /**
   * Set by scheduleBuild when it dispatches a build; while true, later requests only add to
   * pendingOptions.
   */
  public boolean running = false;

  public boolean currentIsLocal;

  public boolean currentIsRegistered;

  /**
   * Cleared when the configuration's locality flips.
   */
  public boolean needsRefresh;

  public boolean currentInitialized;

  public ShortcutsManagerImpl() {
    // Below API 23 the constructor returns here, leaving context null and adding this instance to
    // no event source.
    if (!CompatUtils.isSdkAtLeast(23)) {
      UiLog.d("ShortcutsManager", "ShortcutsManagerImpl", "App shortcuts not available before API 23");
      return;
    }
    UiLog.d("ShortcutsManager", "ShortcutsManagerImpl", "Initializing ShortcutsManagerImpl");
    boolean isDebug = WmcApplication.debugMode;
    context = COMLibApp.getContext();
    ConfigurationCache.INSTANCE.listeners.add(this);
    final ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
    // The control manager's list is checked first so that this instance is not added there twice.
    if (!controlManager.listeners.contains(this)) {
      controlManager.listeners.add(this);
    }
    COMLibApp.comLibInstance().apis()
           .session().subscribeRegistrationEvent(this);
    final HistoryManagerImpl historyManager = (HistoryManagerImpl) HistoryManager.getInstance();
    historyManager.addListener(this);
    ((BlackListManagerImpl) BlackListManager.getInstance()).observers.add(this);
    HiddenConversationsManager.INSTANCE.addListener(this);
    // The starting states are read after all registrations, so the first callbacks compare against
    // the states at construction.
    currentIsLocal = ConfigurationCache.INSTANCE.isLocal;
    currentIsRegistered = ((ControlManagerImpl) ControlManager.getInstance()).isRegistered();
    currentInitialized = ((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized();
  }

  @Override
  public void onConfigChanged(@NonNull final Configuration state, final boolean isLocal) {
    UiLog.d("ShortcutsManager", "onConfigurationUpdated", "currentIsLocal=" + currentIsLocal + " isLocal=" + isLocal);
    // A change of locality clears needsRefresh, but a build is requested whether or not it
    // changed.
    if (currentIsLocal != isLocal) {
      needsRefresh = false;
    }
    currentIsLocal = isLocal;
    // 6 is 4 | 2, so this sets bit 2 on top of the 4 that the other callbacks request.
    scheduleBuild(6);
  }

  @Override
  public void onControlEvent(@NonNull final ControlManagerImpl.ComLibState state) {
    final boolean isInitialised = ((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized();
    UiLog.d("ShortcutsManager", "onStateChanged", "currentInitialised=" + currentInitialized +
        " new isInitialised" + isInitialised);
    // An unchanged initialization state triggers no build, so repeated control events with the
    // same state are ignored.
    if (isInitialised == currentInitialized) {
      return;
    }
    currentInitialized = isInitialised;
    scheduleBuild(4);
  }

  @Override
  public void onCountChanged(@NonNull final String serviceId, final int state) {
    UiLog.d("ShortcutsManager", "onChatbotSubscribeStateUpdated", "ServiceId=" + serviceId
        + " state=" + state);
    scheduleBuild(4);
  }

  @Nullable
  public final ShortcutInfoCompat buildGenericShortcut(@NonNull final Context context, @NonNull final String id,
      @StringRes final int shortLabelRes, @StringRes final int longLabelRes, @DrawableRes final int iconRes,
      @NonNull final Intent intent, final int rank, @Nullable ComponentName activityClass) {

    // Returns null below API 25 (N_MR1), where no shortcut is built.
    if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.N_MR1)) {
      return null;
    }

    UiLog.d("ShortcutsManager", "buildGenericShortcut", "id=" + id);

    // Every shortcut built here gets the same start-chat disabled message.
    final ShortcutInfoCompat.Builder shortcutBuilder = new ShortcutInfoCompat.Builder(context, id)
        .setShortLabel(context.getString(shortLabelRes))
        .setLongLabel(context.getString(longLabelRes))
        .setDisabledMessage(context.getString(R.string.shortcut_start_chat_disabled_text))
        .setIcon(IconCompat.createWithResource(context, iconRes))
        .setRank(rank)
        .setIntent(intent);

    // activityClass may be null, and it is passed on to setActivity as given.
    shortcutBuilder.setActivity(activityClass);
    return shortcutBuilder.build();
  }

  @SuppressLint("NewApi")
  public void scheduleBuild(@OptionDef final int options) {
    UiLog.d("ShortcutsManager", "buildShortcuts", "start with option=" + options);
    // Bits are ORed, so requests merge; for example, pending 4 plus a new 6 gives 6, and 4 plus 2
    // also gives 6.
    pendingOptions |= options;
    // Checking if any of run flags were set
    if (pendingOptions == 0) {
      UiLog.d("ShortcutsManager", "buildShortcuts", "No options to run, options=" + pendingOptions);
      return;
    }
    // While a build runs, the merged bits stay in pendingOptions and are picked up by a later
    // scheduleBuild call.
    if (running) {
      UiLog.d("ShortcutsManager", "buildShortcuts", "Already running, current options=" + pendingOptions);
      return;
    }
    running = true;
    // The bits are copied and cleared before dispatch, so requests that arrive during the build
    // start again from zero.
    final int currentOptions = this.pendingOptions;
    this.pendingOptions = 0;
    UiLog.d("ShortcutsManager", "buildShortcuts", "run, options=" + currentOptions);
    final WmcTask.Builder builder = new WmcTask.Builder("ShortcutsManager.buildShortcuts");
    builder.priority = 6;
    builder.setRunnable(new ShortcutsBuildRunnable(this, currentOptions));
    ThreadManager.execute(builder.build());
  }

  @Override
  public void onUrisReceived(@NonNull final List<URI> urisList, final boolean isHidden) {
    UiLog.d("ShortcutsManager", "onHiddenStateChanged", "urisList=" + urisList + " isHidden=" + isHidden);
    scheduleBuild(4);
  }

  @Override
  public void onEventEntriesChanged(final List<HistoryEntry> added, final List<HistoryEntry> updated, final List<HistoryID> deleted) {

    // Updates alone trigger no build; only additions or deletions do.
    if (CollectionUtils2.isEmptyCollection(added) && CollectionUtils2.isEmptyCollection(deleted)) {
      return;
    }
    UiLog.d("ShortcutsManager", "onEventEntriesChanged", "added=" + added.size() + " updated=" + updated.size() + " deleted=" + deleted.size());
    scheduleBuild(4);
  }

  @Override
  public void onEventRegistration(final Session.SessionState state, final Session.SessionRegistrationError error, final int session, final int object) {
    boolean isRegistered = ((ControlManagerImpl) ControlManager.getInstance()).isRegistered();
    UiLog.d("ShortcutsManager", "onEventRegistration", "currentIsRegistered=" + currentIsRegistered + " isRegistered=" + isRegistered);
    // Only a change in registration state triggers a build; the session state, error and ids
    // passed in are not used.
    if (isRegistered == currentIsRegistered) {
      return;
    }
    currentIsRegistered = isRegistered;
    scheduleBuild(4);
  }

  @Override
  public void onUriAction(@NonNull final URI uri, final boolean isBlacklisted) {
    UiLog.d("ShortcutsManager", "onBlacklistConversationChanged", "uri=" + uri + " blacklisted=" + isBlacklisted);
    scheduleBuild(4);
  }

  @Override
  public void onFlagChanged(@NonNull final String flagKey, final boolean newValue) {

  }

  @Override
  public void onStateChanged(@NonNull String flagKey, boolean newState) {

  }

  @Override
  public int getPriority() {
    return 0;
  }
}
