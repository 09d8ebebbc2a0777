/*
 * One callback object serves five operations, and the constructor chosen fixes which one through
 * kind. Kinds 0 and 1 handle microphone results for a single call or a conference, kinds 2 and 3
 * handle chatbot operations keyed by service id or service URI, and kind 4 resends a group chat
 * message once URIs arrive. The fields owner, payload and flag carry each operation's handler,
 * identifier and boolean, and every callback method casts them back according to kind. A wrapper
 * therefore only works with the callback method matching its kind, since other casts would throw.
 */
package unnamed;

import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;
import com.dortatra.wcl.api.ChatbotAPI;

import java.util.Objects;
import java.util.Set;

public final class CallbackWrapper implements InCallActionCallback, ChatbotAPI.ChatbotOperationCallback, UriCallback {
	public final Object owner;
	/**
	 * Set once per constructor (0 to 4); both switch statements below branch on it.
	 */
	public final int kind;
	public final Object payload;
	public final boolean flag;

	public CallbackWrapper(NativeCsCallHandler handler, boolean state, String callId) {
		super();
		this.kind = 0;
		this.owner = handler;
		this.flag = state;
		this.payload = callId;
	}

	public CallbackWrapper(NativeCSConferenceCallHandler handler, boolean state, String confId) {
		super();
		this.kind = 1;
		this.owner = handler;
		this.flag = state;
		this.payload = confId;
	}

	public CallbackWrapper(ChatbotsManagerImpl manager, String serviceId, boolean isAnonymousServiceMode) {
		super();
		this.kind = 2;
		this.owner = manager;
		this.payload = serviceId;
		this.flag = isAnonymousServiceMode;
	}

	public CallbackWrapper(ChatbotsManagerImpl manager, URI serviceUri, boolean isAnonymousServiceMode) {
		super();
		this.kind = 3;
		this.owner = manager;
		this.payload = serviceUri;
		this.flag = isAnonymousServiceMode;
	}

	public CallbackWrapper(MessageActionHandler handler, GroupChatMessage message, boolean hasSmsCapableUri) {
		super();
		this.kind = 4;
		this.owner = handler;
		this.payload = message;
		this.flag = hasSmsCapableUri;
	}

	@Override
	public void onUrisReceived(Set uris) {
		// Expects a wrapper built with the MessageActionHandler constructor. Without an
		// SMS-capable URI the message is resent by id through the broadcast API; otherwise a
		// ResendSmsTask carrying the received URIs is passed to provideSimSlot.
		MessageActionHandler ref = (MessageActionHandler)this.owner;
		GroupChatMessage msg = (GroupChatMessage)this.payload;
		boolean hasSmsCapableUri = this.flag;
		Objects.requireNonNull(ref);
		if (!hasSmsCapableUri) {
			BroadcastAPI api = BroadcastApiProvider.getBroadcastApi();
			api.resendMessage(msg.getId(), uris);
		} else {
			ChatUtils2.provideSimSlot(new ResendSmsTask(ref, uris, msg));
		}
	}

	@Override
	public void onResult(boolean success, NativeInCall2 inCall) {
		// Kind 0 is a single call; every other kind falls into the conference branch.
		switch (this.kind) {
			case 0:
				NativeCsCallHandler handler2 = (NativeCsCallHandler)this.owner;
				boolean state = this.flag;
				String callId = (String)this.payload;
				Objects.requireNonNull(handler2);
				UiLog.debug("NativeCsCallHandler", "setMicrophone.setMicVolume", "Microphone set with state " + state + " for id " + callId + ". Success " + success);
				CallData call = handler2.findCallById(callId);
				// On success the call is rebuilt with the requested mic state and reported. On
				// failure the listener gets the opposite of the requested state; for example, a
				// failed request for true is reported as false.
				if (success) {
					UiLog.debug("NativeCsCallHandler", "updateMicrophoneMute", call + " microphone state=" + state);
					// CallData is replaced rather than changed, copying every field except the
					// final mute state.
					call = new CallData(call.call, call.flags, call.callAnsweredTime, call.direction, call.subState, call.startPoint, state);
					CallsManagerImpl impl = (CallsManagerImpl)handler2.getCallsManager();
					impl.onCallStateChanged(call);
					CallsManagerImpl listener = (CallsManagerImpl)handler2.getConfig();
					listener.onCallDisconnected(call, state, success);
				} else {
					CallsManagerImpl listener = (CallsManagerImpl)handler2.getConfig();
					listener.onCallDisconnected(call, !state, success);
				}

				return;
			default:
				NativeCSConferenceCallHandler handler = (NativeCSConferenceCallHandler)this.owner;
				boolean state2 = this.flag;
				String confId = (String)this.payload;
				Objects.requireNonNull(handler);
				UiLog.debug("NativeCSConferenceCallHandler", "setMicrophone.setMicVolume", "Microphone set with state " + state2 + " for id " + confId + ". Success " + success);
				WmcNativeConferenceCall conf = handler.findCallById(confId);
				if (success) {
					UiLog.debug("NativeCSConferenceCallHandler", "updateMicrophoneMute", conf + " microphone state=" + state2);
					// Conference counterpart: updateConferenceCall returns a new object carrying
					// state2 in place of the old one.
					conf = handler.updateConferenceCall(conf.flags, conf.direction, conf.subState, conf.startPoint, state2, conf.conference, conf.callTimestamp, conf.getCallType());
					CallsManagerImpl impl = (CallsManagerImpl)handler.getListener();
					impl.onCallDisconnected(conf, state2, success);
				} else {
					CallsManagerImpl impl = (CallsManagerImpl)handler.getListener();
					impl.onCallDisconnected(conf, !state2, success);
				}
		}
	}

	@Override
	public void onChatbotOperationFinished(int result) {
		switch (this.kind) {
			case 2:
				ChatbotsManagerImpl manager = (ChatbotsManagerImpl)this.owner;
				String serviceId = (String)this.payload;
				boolean isAnonymousServiceMode = this.flag;
				// The service id is removed before the result is checked, so it leaves the set on
				// success and failure alike.
				manager.anonymizationChangeServiceIds.remove(serviceId);
				// Any result other than 4 is treated as a failure, and listeners get the mode
				// currently stored for the service with false.
				if (result != 4) {
					UiLog.warn("ChatbotsManagerImpl", "linkToken.linkToken", "Link messages failed. ServiceId: " + serviceId);
					int anonymizationMode = manager.getAnonymizationModeByServiceId(serviceId);
					manager.notifyAnonymizationChanged(serviceId, anonymizationMode, false, isAnonymousServiceMode);
				}

				return;
			default:
				ChatbotsManagerImpl manager2 = (ChatbotsManagerImpl)this.owner;
				URI serviceUri = (URI)this.payload;
				boolean isAnonymousServiceMode2 = this.flag;
				Objects.requireNonNull(manager2);
				// For kind 3 the result value is not read; a priority-6 task is queued to run
				// DispatchRunnable12 with the service URI and mode.
				final WmcTask.Builder builder = new WmcTask.Builder("ChatbotsManagerImpl" + ".startAnonymizationModeAnonymousToPublic");
				builder.priority = 6;
				builder.setRunnable(new DispatchRunnable12(manager2, serviceUri, isAnonymousServiceMode2));
				ThreadManager.execute2(new WmcTask(builder));
		}
	}
}
