package unnamed;

/**
 * Opens the dialer with a number filled in (the chatbot details' phone number row).
 */
public class PhoneNumberAction extends ActionHost.ActionBase {
    public final String number;

    public PhoneNumberAction(String number) {
        this.number = number;
    }

    /**
     * The user places the call from the dialer; the host argument is not used.
     */
    @Override
    public void performAction(BaseFragment screen, ActionHost context) {
        if (!CompatUtils.isFragmentAlive(screen)) {
            return;
        }
        screen.startActivity(SharedHelperHolder.getHelper().createDialerWithUserIntent(screen.getContext(), number));
    }
}
