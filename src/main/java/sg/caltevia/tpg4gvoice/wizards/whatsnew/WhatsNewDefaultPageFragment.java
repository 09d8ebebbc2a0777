/*
 * Displays one WhatsNewPage passed in the fragment arguments under "page_data": an image, a title
 * and an optional body text. onCreateView inflates the layout and onActivityCreated, which runs
 * after it, fills the views, so the arguments must be set before the fragment is attached. The
 * IOnboardingPage callbacks do nothing, and the page always reports that it is ready, can go back
 * and has handled a result.
 */
package sg.caltevia.tpg4gvoice.wizards.whatsnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import sg.caltevia.tpg4gvoice.wizards.onboarding.cb.IOnboardingPage;

import unnamed.BaseFragment;
import androidx.annotation.Keep;
import unnamed.ParcelableStyle;
import unnamed.WhatsNewPage;

@Keep
public class WhatsNewDefaultPageFragment
        extends BaseFragment implements IOnboardingPage {

    public WhatsNewDefaultPageFragment() {
        super();
        logTag = "WhatsNewDefaultPageFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fails fast with IllegalArgumentException when the bundle, the key or its value is
        // missing, rather than failing later while the page fields are read.
        if (getArguments() == null || !getArguments().containsKey("page_data")
                || getArguments().getParcelable("page_data") == null) {
            throw new IllegalArgumentException("Invalid page: Data is missing");
        }
        WhatsNewPage data = (WhatsNewPage) getArguments().getParcelable("page_data");
        ((ImageView) getView().findViewById(2131362474)).setImageResource(data.image);
        ((TextView) getView().findViewById(2131363272)).setText(data.title);
        TextView page_content = (TextView) getView().findViewById(2131363273);
        // A text id of 0 means no body text, and GONE removes the view from the layout so it takes
        // no space.
        if (data.text != 0) {
            page_content.setVisibility(View.VISIBLE);
            page_content.setText(data.text);
        } else {
            page_content.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(2131558953, container, false);
    }

    @UiThread
    @Override
    public void showMessage(@NonNull String str) {

    }

    @UiThread
    @Override
    public void setProgress(int progress) {

    }

    @Override
    public void refresh3() {

    }

    @Override
    public boolean handleResult(boolean handled) {
        // Reports the result as handled whatever the argument is.
        return true;
    }

    @Override
    public void execute() {

    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void advance() {

    }

    @UiThread
    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public void showPage(ParcelableStyle parcelableStyle, boolean z, int direction) {

    }

}
