/*
 * Checkable action whose dispatch replaces the "call_log_messages" preference of the user
 * preferences, under the same key, with null, and which always reports itself as not available.
 * Three shared instances are created from the indices 0, 1 and 2.
 */
package unnamed;

public final class CallLogSettingOption implements CheckableAction, ActionDispatcher {

    public static final CallLogSettingOption OPTION_ZERO = new CallLogSettingOption(0);
    public static final CallLogSettingOption OPTION_ONE = new CallLogSettingOption(1);
    public static final CallLogSettingOption OPTION_TWO = new CallLogSettingOption(2);

    public CallLogSettingOption(int index) {
    }

    @Override
    public void dispatch() {
        PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false), "call_log_messages", "call_log_messages", null);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
