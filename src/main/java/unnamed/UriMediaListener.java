/*
 * Keeps a voice call action listener registered for a URI. onBind registers a new
 * ActionButtonListener for the fragment, and onClick unregisters it and clears the field.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager;

public class UriMediaListener extends CustomLayoutRequest.FragmentCallback {
    public final URI uri;
    public CallActionUpdateCallback listener;

    public UriMediaListener(URI uri) {
        this.uri = uri;
    }

    @Override
    public void onClick() {
        // Returns early when nothing is registered, so repeated calls do nothing.
        if (listener == null) return;
        VoiceCallActionManager.INSTANCE.removeVoiceCallActionListener(listener);
        listener = null;
    }

    @Override
    public void onBind(BaseFragment fragment, RecyclerView.Adapter adapter) {
        listener = new ActionButtonListener(fragment);
        VoiceCallActionManager.INSTANCE.addVoiceCallActionListener(uri, listener);
    }

    @Override
    public void invoke(Fragment fragment, CustomLayoutRequest layoutRequest) {

    }
}
