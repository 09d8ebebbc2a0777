package unnamed;

import android.content.Intent;

public class StartActivityAction extends ActionHost.ActionBase {

    public final String filePath;

    public StartActivityAction(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void performAction(final BaseFragment fragment, final ActionHost actionHost) {
        // The single path is wrapped in a one-element array, because the helper builds the intent
        // from an array of paths.
        Intent intent = SharedHelperHolder.getHelper().createIntent(fragment.getContext(), new String[]{filePath});
        fragment.startActivity(intent);
    }
}
