/*
 * Mirrors a WebView's load progress on a progress bar, showing the bar while loading and hiding it
 * at completion.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebChromeClient subclass to update progress bar.
 */
public class ProgressWebChromeClient extends WebChromeClient {

  public final ProgressBar progressBar;

  /**
   * Constructor.
   *
   * @param progressBar Progress bar.
   */
  public ProgressWebChromeClient(SettingsLegalNoticeFragment fragment, ProgressBar progressBar){
    super();
    this.progressBar = progressBar;
  }

  @Override
  public void onProgressChanged(WebView view, int progress) {

    // Shows the bar again when a new load starts after an earlier one hid it at 100.
    if (progress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
      progressBar.setVisibility(ProgressBar.VISIBLE);
    }

    progressBar.setProgress(progress);
    if(progress == 100) {
      progressBar.setVisibility(ProgressBar.GONE);
    }
  }
}
