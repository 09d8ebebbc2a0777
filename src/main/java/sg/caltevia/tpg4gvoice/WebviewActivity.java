package sg.caltevia.tpg4gvoice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.components.CustomWebView;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

import unnamed.ClickHandler3;
import unnamed.DeferredActionRunnable;
import unnamed.LinkInterceptingClient;
import unnamed.SharedHelperHolder;
import unnamed.UiLog;

/**
 * Shows a page (help, chatbot and legal links) inside the app. The intent comes from
 * IntentCreator.createWebViewIntent; the toolbar title is a string, a string resource or the
 * page's own title, as the caller's extras say.
 */
public class WebviewActivity extends BaseActivity {

    public static final String EXTRA_URL = "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_WEB_VIEW_URL";
    public static final String EXTRA_FORCE_INTERNAL = "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_WEB_VIEW_FORCE_INTERNAL";
    public static final String EXTRA_TOOLBAR_TITLE = "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_WEB_VIEW_TOOLBAR_TITLE";
    public static final String EXTRA_TOOLBAR_TITLE_RESOURCE = "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_WEB_VIEW_TOOLBAR_TITLE_RESOURCE";
    public static final String EXTRA_TOOLBAR_TITLE_DYNAMIC = "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_WEB_VIEW_TOOLBAR_TITLE_DYNAMIC";

    public CustomWebView webView;

    /** The page shown: a web address, or the page's markup, which DeferredActionRunnable loads. */
    public String currentUrl;

    public WebviewActivity() {
        super();
        tag = WebviewActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Intent intent = getIntent();
        currentUrl = intent.getStringExtra(EXTRA_URL);

        final CustomToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new ClickHandler3(this));
        String title = intent.getStringExtra(EXTRA_TOOLBAR_TITLE);
        int titleRes = intent.getIntExtra(EXTRA_TOOLBAR_TITLE_RESOURCE, 0);
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        } else if (titleRes != 0) {
            toolbar.setTitle(titleRes);
        }

        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LinkInterceptingClient(this, intent.getBooleanExtra(EXTRA_FORCE_INTERNAL, false)));
        if (intent.getBooleanExtra(EXTRA_TOOLBAR_TITLE_DYNAMIC, false)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    toolbar.setTitle(pageTitle);
                }
            });
        }

        if (savedInstanceState != null && webView.restoreState(savedInstanceState) != null) {
            return;
        }
        if (TextUtils.isEmpty(currentUrl) || URLUtil.isNetworkUrl(currentUrl)) {
            webView.loadUrl(currentUrl == null ? "" : currentUrl);
        } else {
            new DeferredActionRunnable(this).run();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first, then leaves the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Keeps the page's plain text as the shown page and loads it.
     */
    public void saveWebpageText(String text) {
        currentUrl = text;
        new DeferredActionRunnable(this).run();
    }

    /**
     * Opens url in the app that handles it (browser, mail, dialer, PDF viewer); a snackbar tells
     * when none does.
     */
    public static void openInNativeBrowser(Activity activity, String url) {
        Intent intent = SharedHelperHolder.getHelper().createViewIntent(Uri.parse(url == null ? "" : url));
        if (!AppUtils.safeStartActivity(activity, intent)) {
            UiLog.warn("WebviewActivity", "openInNativeBrowser", "No application to handle intent. " + intent);
            AppUtils.showSnackbar(activity, R.string.action_contact_viewer_activity_message, 0);
        }
    }
}
