/*
 * Plays one audio file whose path comes from the intent extras. On first creation it adds a
 * controls fragment with that path and a start-playback flag, then sets up the toolbar and a
 * bottom bar holding a single play item. The item's icon shows whether the media manager is
 * already playing. While resumed, the activity registers itself in the media manager's callback
 * map, together with the state found for its path, and registers the controller's listeners;
 * onPause removes both. Playback callbacks are moved to the UI thread before they touch views.
 */
package sg.caltevia.tpg4gvoice.media.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.ui.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.components.bottombar.BottomBar;
import sg.caltevia.tpg4gvoice.components.bottombar.BottomBarItem;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

import unnamed.ActionRunnable;
import unnamed.AudioPlayerControlsFragment;
import unnamed.UiCallbackDispatcher;
import unnamed.CallbackDispatcher2;
import unnamed.DispatchRunnable3;
import unnamed.CollectionUtils2;
import unnamed.MediaController2;
import unnamed.MediaManager;
import unnamed.MediaManagerImpl;
import unnamed.ByteRangeCopier;
import unnamed.PlaybackListener;
import unnamed.TaskRunnable;
import unnamed.ViewClickHandler2;

/**
 * Media activity that displays a media controller.
 */
public class AudioPlayerActivity extends BaseActivity implements PlaybackListener {

  public static final int DEFAULT_FLAG = 0;
  /**
   * Created in onCreate and told whether the activity is being restored; its listeners are
   * registered in onResume and unregistered in onPause.
   */
  public MediaController2 playerState;
  /**
   * Read from the intent extras on every creation and used both for the fragment arguments and for
   * the state lookup in onResume.
   */
  public String filePath = null;

  public AudioPlayerActivity() {
    tag = "AudioPlayerActivity";
  }

  @Override
  public int getThemeOverride() {
    // Resolves a theme attribute to a concrete resource id through AttributeManager.
    return AttributeManager.INSTANCE.getResourceId(2130968713);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(2131558450);

    Bundle arguments = getIntent().getExtras();
    filePath = arguments.getString("sg.caltevia.tpg4gvoice.intent.extra.FILE_PATH");

    // Passes true only when there is saved state, that is, when the activity is being recreated.
    playerState = new MediaController2(savedInstanceState != null);

    // The fragment is added only on first creation, because on recreation the fragment manager
    // restores the existing one.
    if (savedInstanceState == null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      Fragment fragment = new AudioPlayerControlsFragment();
      Bundle fragmentArguments = new Bundle(2);
      fragmentArguments.putString("sg.caltevia.tpg4gvoice.intent.extra.FILE_PATH", filePath);
      // Tells the controls fragment to start playback as soon as it is shown.
      fragmentArguments.putBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_START_AUDIO_PLAY", true);
      fragment.setArguments(fragmentArguments);
      transaction.replace(R.id.content, fragment).commit();
    }

    CustomToolbar toolbar = findViewById(2131362994);
    toolbar.setTitle(2131886180);
    // Sets the navigation listener for the toolbar's back action, with no back icon resource (0).
    ViewClickHandler2 backListener = new ViewClickHandler2(this);
    toolbar.setBackActionIcon(0);
    toolbar.setNavigationOnClickListener(backListener);

    setupBottomBar();
  }

  /**
   * Builds a one-item change group, then applies its removals and additions straight to the bar's
   * items map instead of through the group's listener.
   */
  public final void setupBottomBar() {
    BottomBar bottomBar = findViewById(2131361798);
    bottomBar.setDisplayOptions(2);

    BottomBar.ItemGroup editor = new BottomBar.ItemGroup(new UiCallbackDispatcher(bottomBar));
    BottomBarItem audioItem = new BottomBarItem("Play");
    MediaManager mediaManager = ByteRangeCopier.getInstance();
    // The icon is picked once, at setup time, from the current playing state.
    final boolean isPlaying = ((MediaManagerImpl) mediaManager).isAudioFilePlaying();
    audioItem.iconResId = AttributeManager.INSTANCE.getResourceId(
        isPlaying ? 2130969851 : 2130969854);
    audioItem.titleResId = 2131886179;
    audioItem.listener = new CallbackDispatcher2(this);
    // queue the item unless already queued, cancelling a pending removal of the same id
    synchronized (editor) {
      if (!editor.children.contains(audioItem)) {
        Iterator<String> iterator = editor.labels.iterator();
        while (iterator.hasNext()) {
          if (iterator.next().equals(audioItem.key)) {
            iterator.remove();
            break;
          }
        }
        editor.children.add(audioItem);
      }
    }

    // apply the pending changes; each added item is keyed by a unique timestamp
    BottomBar.ItemGroup.GroupListener callback = editor.listener;
    List<BottomBarItem> addedItems = editor.children;
    List<String> removedIds = editor.labels;
    // The dispatcher was built around bottomBar, so this target is the same bar the group was
    // created for.
    BottomBar targetBar = (BottomBar) ((UiCallbackDispatcher) callback).target;
    int defaultFlag = BottomBar.NONE;
    Objects.requireNonNull(targetBar);
    int changed = 0;
    // Removals are applied before additions, so an item queued for both removal and addition is
    // present at the end.
    for (String id : removedIds) {
      targetBar.items.remove(id);
      changed |= 1;
    }
    // An item already in the map keeps its existing key (looked up by value). A new item takes the
    // first free key counting up from the current time: if keys 1000 and 1001 are taken at time
    // 1000, the item gets 1002.
    for (BottomBarItem item : addedItems) {
      Map items = targetBar.items;
      if (items.values().contains(item)) {
        items.put(((Long) CollectionUtils2.findKeyByValue(items, item, System.currentTimeMillis())).longValue(), item);
      } else {
        long key;
        for (key = System.currentTimeMillis(); items.containsKey(key); key += 1L) {
        }
        items.put(key, item);
      }
      changed |= 1;
    }
    // The refresh is posted to the bar only when something changed, so it runs later on the bar's
    // message queue.
    if (changed != 0) {
      targetBar.post(new DispatchRunnable3(targetBar));
    }
  }

  @Override
  public void onPause() {
    ((MediaManagerImpl) ByteRangeCopier.getInstance()).callbackStates.remove(this);
    playerState.unregisterListeners();
    super.onPause();
  }

  @Override
  public void onResume() {
    MediaManager mediaManager = ByteRangeCopier.getInstance();
    MediaManagerImpl mediaManagerImpl = (MediaManagerImpl) mediaManager;
    // Registers this activity with the state that findState returns for filePath, using -1 as the
    // second argument.
    mediaManagerImpl.callbackStates.put(this, mediaManagerImpl.findState(filePath, -1));
    playerState.registerListeners();
    super.onResume();
  }

  @Override
  public void onAudioPlayFinish(int duration, int ftId) {
  }

  @Override
  public void onAudioPlayErrorOccur() {
  }

  @Override
  public void onAudioPlayStart() {
    // runOnUiThread runs the action at once when already on the main thread and posts it
    // otherwise; the same holds for the progress and pause callbacks below.
    runOnUiThread(new ActionRunnable(this));
  }

  @Override
  public void onAudioProgressUpdate(int duration, int currentPosition) {
    runOnUiThread(new DispatchRunnable3(this));
  }

  @Override
  public void onAudioPlayPause() {
    runOnUiThread(new TaskRunnable(this));
  }
}
