/*
 * Preview page that inflates a fixed layout. Once the activity is created, it copies the current
 * item id from its arguments into historyType and then calls loadHistory with 262144.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class MediaExchangePreviewSharedMapPageFragment extends ZoomableImageFragment {

    public MediaExchangePreviewSharedMapPageFragment() {
        logTag = "MediaExchangePreviewSharedMapPageFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The item id is read only when the arguments hold its key; otherwise historyType keeps
        // its earlier value.
        if (getArguments() != null && !getArguments().isEmpty() && getArguments().containsKey("media_exchanged_preview_current_item_id")) {
            historyType = getArguments().getInt("media_exchanged_preview_current_item_id");
        }
        // loadHistory runs on every onActivityCreated, with or without the argument.
        loadHistory(262144);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        return inflater.inflate(2131558733, container, false);
    }
}
