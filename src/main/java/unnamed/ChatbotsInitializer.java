/*
 * Start-up hook that, only when the cached configuration enables chatbots, obtains the
 * ChatbotsManager singleton so that it gets built; otherwise it does nothing.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

public final class ChatbotsInitializer implements AppInitializer {

    public static final ChatbotsInitializer INSTANCE = new ChatbotsInitializer();

    @Override
    public final void onInitialize() {
        if (ConfigurationCache.INSTANCE.isChatbotsEnabled()) {
            // The manager initializes itself when first built.
            ChatbotsManager.getInstance();
        }
    }

}
