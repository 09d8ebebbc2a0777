/*
 * Starts the activity whose intent the shared helper builds for the fragment's activity. It does
 * nothing when no fragment is passed, and the constructor ignores its argument.
 */
package unnamed;

public class StartActivityAction2 extends ActionHost.ActionBase {
    public StartActivityAction2(SettingsInitializer initializer) {
    }

    @Override
    public void performAction(BaseFragment fragment, ActionHost host) {
        if (fragment == null) {
            return;
        }
        fragment.startActivity(SharedHelperHolder.getHelper().createIntent(fragment.getActivity()));
    }
}
