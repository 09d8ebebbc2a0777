package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.R;

/**
 * The lines screen (MultiLineActivity): the toolbar and the list of MultiLineFragmentBase.
 */
public class MultiLineFragment extends MultiLineFragmentBase {

    public MultiLineFragment() {
        super();
        logTag = "MultiLineFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multi_line_fragment, container, false);
    }

    /**
     * Leaves the screen (the toolbar's navigation, ClickHandler3 kind 22): the caller gets RESULT_OK
     * when a line was saved or deleted, RESULT_CANCELED otherwise.
     */
    public void refreshContent(boolean saved, boolean deleted) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.setResult(saved || deleted ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        activity.finish();
    }
}
