/*
 * Abstract data binding holding one final reference to a CustomWebView. The constructor passes the
 * component, root view and token to ViewDataBinding before storing the view.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import sg.caltevia.tpg4gvoice.components.CustomWebView;

public abstract class WebViewBinding extends ViewDataBinding {

    @NonNull
    public final CustomWebView webView;

    public WebViewBinding(Object component, View rootElement, int token, CustomWebView webView) {
        super(component, rootElement, token);
        this.webView = webView;
    }
}
