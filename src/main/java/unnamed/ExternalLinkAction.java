/*
 * Opens the stored URL through the chat fragment's chatController, after pointing its fallback
 * handler at the current chat URI with user id external and no title resource.
 */
package unnamed;

public class ExternalLinkAction extends ActionHost.ActionBase {

    public final String pluginName;

    public ExternalLinkAction(String name) {
        pluginName = name;
    }

    @Override
    public void performAction(BaseFragment fragment, ActionHost host) {
        // Both casts require the fragment to be a ChatBaseFragment.
        CustomTabsLauncher bot = ((ChatBaseFragment) fragment).chatController;
        CustomTabsFallbackHandler fallback = (CustomTabsFallbackHandler) bot.getFallback();
        fallback.uri = ((ChatBaseFragment)fragment).getChatUri();
        fallback.setUserId("external");
        fallback.titleResId = 0;
        bot.openUrl(fragment.requireContext(), pluginName);
    }
}
