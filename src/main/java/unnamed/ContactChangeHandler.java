/*
 * One class plays three callback roles, and an integer variant fixed at construction picks its
 * behavior. The five shared instances hold variants 0 to 4. As a dispatcher it clears the
 * typing-notification setting from user preferences and from the peer settings cache. As a
 * checkable action it reports whether it is available. As a contact-change callback it only logs
 * the result.
 */
package unnamed;

import android.content.SharedPreferences;

import com.dortatra.wcl.NABContact;
import com.dortatra.wcl.NABDefinitions;
import com.dortatra.wcl.api.NABAPI;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager;

public final class ContactChangeHandler
    implements NABAPI.ContactChangedCallback, ActionDispatcher, CheckableAction {

  public static final ContactChangeHandler FIRST = new ContactChangeHandler(0);
  public static final ContactChangeHandler SECOND = new ContactChangeHandler(1);
  public static final ContactChangeHandler THIRD = new ContactChangeHandler(2);
  public static final ContactChangeHandler FOURTH = new ContactChangeHandler(3);
  public static final ContactChangeHandler FIFTH = new ContactChangeHandler(4);
  public final int variant;

  @Override
  public void dispatch() {
    // The key is removed and applied asynchronously, then listeners are notified with null as the
    // new value.
    PreferencesManager preferences = PreferencesManager.getUserInstance(false);
    SharedPreferences.Editor preferencesEditor = preferences.getEditor();
    preferencesEditor.remove("is_typing_notifications_enabled");
    preferencesEditor.apply();
    preferences.notifyListeners("is_typing_notifications_enabled", null);

    // remove is typing setting from local cache
    ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance())
        .removeSettingsByKey("is_typing_notifications_enabled");
  }

  @Override
  public boolean isAvailable() {
    // Variants 2 and 3 are never available. Every other variant is available only once the
    // configuration cache holds the full configuration.
    switch (variant) {
      case 2:

      case 3:
        return false;
      default:
        return ConfigurationCache.INSTANCE.hasFullConfig;
    }
  }

  @Override
  public void onContactChanged(NABDefinitions.NABError error, NABContact contact) {
    // Neither the error nor the contact is acted on; the contact is turned into text by the shared
    // description helper.
    UiLog.debug(
      "NABContactManagerImpl",
      "updateContact.updateContact",
      "error=" +
      error +
      " | " +
      ToStringUtils.describeNabContact(contact));
  }

  public ContactChangeHandler(int variant) {
    this.variant = variant;
  }
}
