/*
 * Decides which links a WebviewActivity's web view loads itself. Returning true hands the URL to
 * WebviewActivity.openInNativeBrowser and stops the web view from loading it; returning false lets
 * the web view load it.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sg.caltevia.tpg4gvoice.WebviewActivity;

public class LinkInterceptingClient extends WebViewClient {

    public final boolean forceInternal;
    public final WebviewActivity activity;

    public LinkInterceptingClient(WebviewActivity activity, boolean forceInternal) {
        this.activity = activity;
        this.forceInternal = forceInternal;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // When CompatUtils reports the SDK is below M, this overload returns false without looking
        // at the URL, so the web view loads it.
        return CompatUtils.isSdkAtLeast(Build.VERSION_CODES.M) && handleUrl(request.getUrl().toString());
    }

    public final boolean handleUrl(String url) {
        // When forceInternal is set, every URL, ordinary pages included, is handed off.
        if (forceInternal) {
            WebviewActivity.openInNativeBrowser(activity, url);
            return true;
        } else {
            // empty, mail, phone and PDF links are handed off instead of loaded in the web view
            if (TextUtils.isEmpty(url) || url.startsWith("mailto:") || url.startsWith("tel:") || url.endsWith(".pdf")) {
                WebviewActivity.openInNativeBrowser(activity, url);
                return true;
            } else {
                // For example, a URL ending in .html reaches this branch and loads in place.
                return false;
            }
        }
    }
}
