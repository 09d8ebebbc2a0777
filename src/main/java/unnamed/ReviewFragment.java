package unnamed;

import android.widget.TextView;

/**
 * Screen with a text field of limited length, named only by the dispatchers: the typed text's
 * counter (ExportRequest2 kind 27, as the post-call note's) and the file download dialog
 * (CallbackRunnable kind 5).
 */
public abstract class ReviewFragment extends BaseFragment {

    /** Shows how many characters are left. */
    public TextView counterView;

    /** The most characters the text field takes. */
    public int maxLength;
}
