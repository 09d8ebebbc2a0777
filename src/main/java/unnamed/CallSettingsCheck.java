/*
 * Availability check whose rule is picked by kind: kind 0 always reports unavailable, while 1 and
 * every other value defer to whether voice calls are available.
 */
package unnamed;

public final class CallSettingsCheck implements CheckableAction {

    public CallSettingsCheck(int kind) {
        this.kind = kind;
    }

    public final int kind;

    /**
     * Shared instances, one per kind.
     */
    public static final CallSettingsCheck VARIANT_0 = new CallSettingsCheck(0);

    public static final CallSettingsCheck VARIANT_1 = new CallSettingsCheck(1);

    public static final CallSettingsCheck VARIANT_2 = new CallSettingsCheck(2);

    @Override
    public final boolean isAvailable() {
        switch(kind) {
            case 0:
                return false;
            case 1:
                return CallSettings.isVoiceCallAvailable();
            default:
                return CallSettings.isVoiceCallAvailable();
        }
    }
}
