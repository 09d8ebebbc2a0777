/*
 * Keeps a static list of six resource handlers, filled once when the class loads, and starts a
 * resource agent by queuing a priority-1 task named ResourceAgent.start whose runnable carries the
 * context and parameters.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Resource loading agents utility.
 */

public class AgentRegistry {

    /**
     * The list order is the insertion order of the static block below; the list is public and not
     * read-only.
     */
    public static List<UrlMessageProvider> AGENTS = new ArrayList<>();

    static {
        AGENTS.add(new SelfieStickerResourceHandler());
        AGENTS.add(new StickerResourceHandler());
        AGENTS.add(new GenericResourceHandler());
        AGENTS.add(new ImageResultResourceHandler());
        AGENTS.add(new UriResourceLoader());
        AGENTS.add(new WebResourceDecoder());
    }

    public static void startResourceAgent(Context context,
                                          ResourceAgentParams resourceAgentParams) {
        WmcTask.Builder builder = new WmcTask.Builder("ResourceAgent" + ".start");
        builder.priority = 1;
        builder.setRunnable(new ActionRunnable12(context, resourceAgentParams));
        ThreadManager.execute(new WmcTask(builder));
    }
}
