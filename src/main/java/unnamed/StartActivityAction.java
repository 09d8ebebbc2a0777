package unnamed;

import android.content.Intent;

public class StartActivityAction extends ActionHost.ActionBase {

    public final String filePath;

    public StartActivityAction(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void performAction(final BaseFragment fragment, final ActionHost actionHost) {
        // The single address is wrapped in a one-element array, because the helper builds the
        // intent from an array of addresses.
        Intent intent = SharedHelperHolder.getHelper().createEmailToIntent(fragment.getContext(), new String[]{filePath});
        fragment.startActivity(intent);
    }
}
