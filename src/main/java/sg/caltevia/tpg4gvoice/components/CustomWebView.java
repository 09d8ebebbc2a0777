package sg.caltevia.tpg4gvoice.components;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This is custom web view that adds Accept-Language
 * headers to the Http request sent by the Web view
 */
public class CustomWebView extends WebView {

  public CustomWebView(Context context) {
    super(context);
  }

  public CustomWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void loadUrl(String url) {
    // Routes through the header overload so the language header is always added.
    loadUrl(url, null);
  }

  @Override
  public void loadUrl(String url, Map<String, String> headers) {
    if (headers != null) {
      // The caller's map is modified in place, and an existing value is kept. Locale.toLanguageTag
      // gives forms like "en-US".
      if (!headers.containsKey("Accept-Language")) {
        headers.put("Accept-Language", Locale.getDefault().toLanguageTag());
      }
      super.loadUrl(url, headers);
    } else {
      Map<String, String> localeMap = new HashMap<>();
      localeMap.put("Accept-Language", Locale.getDefault().toLanguageTag());
      super.loadUrl(url, localeMap);
    }
  }
}
