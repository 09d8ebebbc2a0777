/*
 * Three shared option instances, numbered 0 to 2, each of which reports through isAvailable
 * whether it can be offered, based on CallSettings.
 */
package unnamed;

public final class ConsentCheckOption implements CheckableAction {

    public static final ConsentCheckOption FIRST_OPTION = new ConsentCheckOption(0);
    public static final ConsentCheckOption SECOND_OPTION = new ConsentCheckOption(1);
    public static final ConsentCheckOption THIRD_OPTION = new ConsentCheckOption(2);

    public final int optionValue;

    public ConsentCheckOption(int optionValue) {
        this.optionValue = optionValue;
    }


    @Override
    public final boolean isAvailable() {
        final boolean isAvailable;

        // Option 0 follows CallSettings.isEnabled and option 1 is never available; option 2 and
        // any other value, say 7, fall through to CallSettings.isSupported.
        switch (optionValue) {
            case 0:
                isAvailable = CallSettings.isEnabled();
                break;

            case 1:
                isAvailable = false;
                break;

            case 2:
            default:
                isAvailable = CallSettings.isSupported();
                break;
        }

        return isAvailable;
    }
}
