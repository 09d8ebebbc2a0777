package unnamed;

import com.dortatra.wcl.URI;

/**
 * Handler for when the call uri changes
 */
public final class CallUriReloadListener implements PeerOperationListener {
   /**
    * The fragment instance
    */
   public final ChatShareFragment fragment;

   /**
    * Constructor
    *
    * @param fragment The fragment instance
    */
   public CallUriReloadListener(ChatShareFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onResult(URI callUri, boolean showWarning) {
      // Refreshes only when a warning should be shown. The new URI itself is not used here.
      if (showWarning) {
         fragment.runOnUiThread(new ShareRefreshRunnable(fragment));
      }
   }
}
