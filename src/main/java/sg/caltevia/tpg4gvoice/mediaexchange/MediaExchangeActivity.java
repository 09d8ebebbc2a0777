/*
 * Opens the media exchange screen for one chat. It picks a fragment class from the integer chat
 * type in the intent extras and passes all extras to it. SMS-app changes and back presses are
 * forwarded to whatever fragment sits in the content container.
 */
package sg.caltevia.tpg4gvoice.mediaexchange;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.ChatMediaExchangeFragment;
import unnamed.NameSuffixes;
import unnamed.SingleChatFragment;
import unnamed.SingleChatMediaExchangeFragment;
import unnamed.UiLog;

/**
 * Activity that hosts the media exchange fragment matching the chat type passed in the intent.
 */
public final class MediaExchangeActivity extends BaseActivity {

  public MediaExchangeActivity() {
    tag = "MediaExchangeActivity";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The fragment is created only on first launch; after recreation the fragment manager restores
    // the one already in place.
    if (savedInstanceState == null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      Bundle extras = getIntent().getExtras();
      Fragment fragment;
      // A missing chat type reads as 0, which falls through to the exception.
      switch (extras.getInt("sg.caltevia.tpg4gvoice.intent.CHAT_TYPE", 0)) {
        case 1:
          // Chat type 1 is the one-to-one chat (as the chat list opens it).
          fragment = new SingleChatFragment();
          fragment.setArguments(extras);
          break;
        case 3:
        // Types 3 and 6 share the same fragment class.
        case 6:
          fragment = new ChatMediaExchangeFragment();
          fragment.setArguments(extras);
          break;
        case 4:
          fragment = new SingleChatMediaExchangeFragment();
          fragment.setArguments(extras);
          break;
        default:
          // The message carries the bad type, so an intent with type 2 fails here with that value
          // appended.
          throw new IllegalArgumentException(NameSuffixes
              .appendIndex("getChatActionsBuilder: Invalid chat type!",
                  extras.getInt("sg.caltevia.tpg4gvoice.intent.CHAT_TYPE", 0)));
      }
      // The activity tag is reused as the fragment tag.
      transaction.replace(android.R.id.content, fragment, tag).commit();
    }
  }

  /**
   * Signals when the SMS app is changed.
   */
  @Override
  public void onSmsAppChanged() {
    BaseFragment fragment = getChatFragment();
    UiLog.debug(tag, "onSmsAppChanged", "");
    // Nothing is forwarded when no fragment is in the container.
    if (fragment != null) {
      fragment.onSmsAppChanged();
    }
  }

  @Nullable
  public BaseFragment getChatFragment() {
    Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
    if (fragment == null) {
      UiLog.warn(tag, "getFragment", "Fragment not found!");
      return null;
    }
    // Any fragment in the container is assumed to be a BaseFragment; any other type fails this
    // cast.
    return (BaseFragment) fragment;
  }

  @Override
  public void onBackPressed() {
    BaseFragment fragment = getChatFragment();
    // The activity closes only if there is no fragment or the fragment reports no content;
    // otherwise the press is consumed with no further action.
    if (fragment == null || !fragment.hasContent()) {
      super.onBackPressed();
    }
  }
}
