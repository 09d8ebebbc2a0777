/*
 * One class serves three callback interfaces, and each shared constant carries a type. dispatch
 * replaces the quick_share_current_location user preference with null whatever the type.
 * isAvailable returns CallSettings.isEnabled only for type 1 and false for every other type.
 * onContactChanged logs the error and a description of the contact.
 */
package unnamed;

import com.dortatra.wcl.NABContact;
import com.dortatra.wcl.NABDefinitions;
import com.dortatra.wcl.api.NABAPI;

public final class CombinedCallbacks implements NABAPI.ContactChangedCallback, CheckableAction, ActionDispatcher {
    public static final CombinedCallbacks NONE = new CombinedCallbacks(0);
    public static final CombinedCallbacks SHARE_LOCATION = new CombinedCallbacks(1);
    public static final CombinedCallbacks OTHER = new CombinedCallbacks(2);
    public static final CombinedCallbacks HANGUP = new CombinedCallbacks(3);
    public static final CombinedCallbacks DEFAULT = new CombinedCallbacks(4);

    public final int type;


    @Override
    public void dispatch() {
        PreferencesManager pm = PreferencesManager.getUserInstance(false);
        PreferenceUtils.replacePreference(pm, "quick_share_current_location", "quick_share_current_location", null);
    }

    @Override
    public boolean isAvailable() {
        switch(type) {
            case 1:
                return CallSettings.isEnabled();
            case 3:
                // Type 3 reads the segment setting but still reports false.
                SmsSegments.getMaxSegmentsSetting();
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onContactChanged(NABDefinitions.NABError error, NABContact nabContact) {
        UiLog.debug("NABContactManagerImpl", "addContact.addContact", "error=" + error + " | " + ToStringUtils.describeNabContact(nabContact));
    }

    public CombinedCallbacks(int type) {
        this.type = type;
    }
}
