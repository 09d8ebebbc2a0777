/*
 * On a swipe-to-refresh gesture, sends a chatbot request for the fragment's current chatbot
 * service id with both flags true, and routes the reply to a ChatCallbackAdapter built around the
 * same fragment.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshHandler implements SwipeRefreshLayout.OnRefreshListener {
    public final ChatbotDetailsFragment fragment;

    @Override
    public final void onRefresh() {
        ChatbotDetailsFragment fragment = this.fragment;
        ChatbotUtils.sendChatbotRequest(fragment.chatbot.getServiceId(),
                true,
                true,
                new ChatCallbackAdapter(fragment)
        );
    }

    public SwipeRefreshHandler(ChatbotDetailsFragment fragment) {
        this.fragment = fragment;
    }
}
