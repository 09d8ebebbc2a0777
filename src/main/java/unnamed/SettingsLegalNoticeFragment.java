/*
 * Shows a screen made of a toolbar and a web view. onCreateView inflates the layout. After the
 * activity is created, onActivityCreated sets the toolbar title and back handler. It then turns on
 * zoom controls and overview mode and attaches a chrome client that reports progress, before
 * calling loadUrl.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import sg.caltevia.tpg4gvoice.components.CustomWebView;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public class SettingsLegalNoticeFragment extends BaseFragment {
    public static final int DEFAULT_STATE = 0;

    public SettingsLegalNoticeFragment() {
        // Sets the inherited logTag used for this screen.
        logTag = "SettingsLegalNoticeFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Returns early when no view was created, because every lookup below goes through getView.
        if (this.getView() == null) {
            return;
        }

        if (getView() != null) {
            // The cast assumes the toolbar id refers to a CustomToolbar; if the view is missing,
            // setTitle throws NullPointerException.
            CustomToolbar toolbar = (CustomToolbar)getView().findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.mobile_legal);
            ClickDispatcher4 backButtonListener = new ClickDispatcher4(this);
            toolbar.setBackActionIcon(0);
            // Navigation clicks go to a ClickDispatcher4 that holds this fragment.
            toolbar.setNavigationOnClickListener(backButtonListener);
        }

        CustomWebView webView = (CustomWebView)getView().findViewById(R.id.web_view);
        ProgressBar mProgressBar = (ProgressBar)getView().findViewById(R.id.progress_bar);

        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLoadWithOverviewMode(true);
            webView.setInitialScale(100);

            // The chrome client receives the progress bar, which is null if the layout has no view
            // with that id.
            webView.setWebChromeClient(new ProgressWebChromeClient(this, mProgressBar));
            // A plain WebViewClient keeps page navigation inside this web view rather than handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());

            webView.loadUrl("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings_legal_notice, container, false);
    }
}
