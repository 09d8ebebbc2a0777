package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dortatra.wcl.COMLibApp;

/**
 * Builds the bottom view of a "please wait" dialog: a progress indicator with a message
 * (WmcDialogProgressViewType, type 2).
 */
public final class ProgressTextBuilder extends BaseProvider {

    @NonNull
    public CharSequence text = "";

    @NonNull
    public ProgressTextBuilder setTextRes(@StringRes int textRes) {
        this.text = COMLibApp.getContext().getText(textRes);
        return this;
    }

    @NonNull
    @Override
    public TypedParcelable createProvider() {
        // Each call builds a new view type with the current text.
        return new WmcDialogProgressViewType(2, text);
    }
}
