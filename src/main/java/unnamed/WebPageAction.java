/*
 * Opens its URL through the chat fragment's custom tabs launcher. It first sets the launcher's
 * fallback handler to user id webView and a fixed title resource. The fragment passed in must be a
 * ChatBaseFragment, or the cast throws.
 */
package unnamed;

/**
 * Opens a web page.
 */
public class WebPageAction extends ActionHost.ActionBase {

    public final String url;

    public WebPageAction(String url) {
        this.url = url;
    }

    @Override
    public void performAction(BaseFragment fragment, ActionHost actionHost) {
        ChatBaseFragment chatBaseFragment = (ChatBaseFragment) fragment;
        CustomTabsLauncher customTabsLauncher = chatBaseFragment.chatController;
        CustomTabsFallbackHandler customTabsFallbackHandler = (CustomTabsFallbackHandler) customTabsLauncher.getFallback();
        String useId = "webView";
        customTabsFallbackHandler.setUserId(useId);
        customTabsFallbackHandler.titleResId = 2131886772;
        customTabsLauncher.openUrl(fragment.requireContext(), url);
    }
}
