/*
 * Passes a capabilities update for a URI from the composer recipients controller to its chat
 * composer fragment. It logs the URI and posts a UiTaskRunnable with that fragment and URI to the
 * UI thread. The boolean argument is not read.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.Objects;

public final class CapabilitiesUpdateListener implements CallbackListener {
    public final ComposerRecipientsController controller;

    @Override
    public final void onUriUpdated(URI uri, boolean flag) {
        ComposerRecipientsController controller = this.controller;
        Objects.requireNonNull(controller);
        UiLog.debug("ChatComposerRecipientsController", "getSpecificCapabilitiesListener", "onCapabilitiesUpdate. uri=" + uri);
        // controller.listener must be a ChatComposerFragment; any other type throws
        // ClassCastException here.
        ChatComposerFragment fragment = (ChatComposerFragment) controller.listener;
        fragment.runOnUiThread(new UiTaskRunnable(fragment, uri));
    }

    public CapabilitiesUpdateListener(ComposerRecipientsController controller) {
        this.controller = controller;
    }
}
