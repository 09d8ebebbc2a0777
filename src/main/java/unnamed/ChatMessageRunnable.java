/*
 * Wraps a ChatMessage for display and hands it to a conversation's host view. Both modes get the
 * display text from ChatMessageUtils using the application context, and both build a UIChatMessage
 * from it. Mode 0 reports the item through onMediaLoaded, and every other mode reports it through
 * onMediaSent. When the presenter's host is null, the item is built and then dropped.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;

import sg.caltevia.tpg4gvoice.WmcApplication;

public final class ChatMessageRunnable implements Runnable {
	public final int mode;
	public final ChatConversation chatNotifier;
	public final ChatMessage message;

	public ChatMessageRunnable(ChatConversation chatNotifier, ChatMessage message, int mode) {
		this.mode = mode;
		this.chatNotifier = chatNotifier;
		this.message = message;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				ConversationPresenter presenter = this.chatNotifier;
				ChatMessage message = this.message;
				boolean debugMode = WmcApplication.debugMode;
				CharSequence text = ChatMessageUtils.getDisplayText(COMLibApp.getContext(), message);
				UIChatMessage item = new UIChatMessage(message, text);
				ChatViewCallbacks2 view = presenter.host;
				if (view != null) {
					view.onMediaLoaded(item);
				}
				return;
			}
			default: {
				ConversationPresenter presenter = this.chatNotifier;
				ChatMessage message = this.message;
				boolean debugMode = WmcApplication.debugMode;
				CharSequence text = ChatMessageUtils.getDisplayText(COMLibApp.getContext(), message);
				UIChatMessage item = new UIChatMessage(message, text);
				ChatViewCallbacks2 view = presenter.host;
				if (view != null) {
					view.onMediaSent(item);
				}
				return;
			}
		}
	}
}
