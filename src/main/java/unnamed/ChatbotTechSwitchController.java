/*
 * Recomputes which messaging technology to use for a one-to-one chat with the single chatbot given
 * by botUri. While resumed, it listens to configuration changes, session registration events,
 * chatbot repository results, subscribe-state changes and counters. Most of these callbacks simply
 * call calculateTechAsync; the flag, state and status callbacks do nothing. The candidate techs
 * and their settings both come from TechUtils for the same bot URI. onResume2 seeds sessionState
 * so that only real registration transitions trigger a recalculation.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.SessionAPI;

import java.util.List;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

/**
 * Controller class that manages technology switching for one to one conversation with Chatbot
 */
public class ChatbotTechSwitchController extends TechController
    implements ConfigurationCache.ConfigChangeListener, SessionAPI.EventRegistrationCallback,
    CallbackListener, ChatbotStateCallback, FlagListener {

  private static final String TAG = "ChatbotTechSwitchController";

  public final URI botUri;

  /**
   * Last seen session registration state; set in onResume2 and compared in onEventRegistration to
   * drop repeated events.
   */
  public Session.SessionState sessionState;

  public ChatbotTechSwitchController(@NonNull URI chatbotUri, Bundle savedInstanceState) {
    super(savedInstanceState);
    this.botUri = chatbotUri;
  }

  @Override
  public String getLogTag() {
    return TAG;
  }

  /**
   * Each registration here must be undone in onPause2. The subscribe state listener is keyed by the
   * bot's service id.
   */
  @Override
  public void onResume2() {
    ConfigurationCache.INSTANCE.listeners.add(this);
    COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this);
    CapabilitiesManager.getInstance().unregisterListener(botUri, this);
    ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.addChatbotStateListener(this);
    ((ChatbotsManagerImpl) ChatbotsManager.getInstance())
        .addSubscribeStateListener(ChatbotsConverter.INSTANCE.uriToServiceId(botUri), this);
    // Seeded here, so a registration event reporting the state already in effect does not trigger
    // a recalculation.
    sessionState = COMLibApp.comLibInstance().apis().session().getSessionState();
  }

  @Override
  public void onPause2() {
    ConfigurationCache.INSTANCE.listeners.remove(this);
    COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this);
    CapabilitiesManager.getInstance().setStore(this);
    ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.removeChatbotStateListener(this);
    ChatbotsManagerImpl chatbotsManager = (ChatbotsManagerImpl) ChatbotsManager.getInstance();
    chatbotsManager.subscribeStateListeners.remove(this);
    chatbotsManager.registeredStateListeners.remove(this);
  }

  /**
   * The flag, subscribe-state and status callbacks are ignored; none of them trigger a
   * recalculation.
   */
  @Override
  public void onFlagChanged(@NonNull String flag, boolean enabled) {

  }

  @Override
  public void onStateChanged(@NonNull String serviceId, boolean isSubscribed) {

  }

  @Override
  public void onResult(@NonNull Chatbot chatbot) {
    // Chatbot results for any bot arrive here; converting the service id back to a URI and
    // comparing it with botUri limits recalculation to this conversation's bot. A service id that
    // converts to null is ignored.
    URI brandUri = ChatbotsConverter.INSTANCE.serviceIdToUri(chatbot.getServiceId());
    if (brandUri != null && brandUri.equals(botUri)) {
      UiLog.debug(TAG, "onChatbotChanged", "botBrand=" + chatbot);
      calculateTechAsync();
    }
  }

  @Override
  public void onStatusChanged(@NonNull String serviceId, int status, boolean wasSuccess) {

  }

  @Override
  public void onConfigChanged(@NonNull Configuration appConfig,
                              boolean configurationList) {
    UiLog.debug(TAG, "onConfigurationUpdated", "");
    calculateTechAsync();
  }

  @Override
  public void onEventRegistration(Session.SessionState state,
                                  Session.SessionRegistrationError error,
                                  int expires,
                                  int account) {
    // Two consecutive events with the same state cause only one recalculation; the error, expiry
    // and account arguments are not considered.
    if (sessionState == state) {
      return;
    }

    UiLog.debug(TAG, "onEventRegistration", "sessionState=" + state);
    sessionState = state;
    calculateTechAsync();
  }

  @Override
  public void onUriUpdated(@NonNull URI uri, boolean isAddressUpdate) {
    UiLog.debug(TAG, "onCapabilitiesUpdate", "");
    calculateTechAsync();
  }

  @Override
  public void onCountChanged(@NonNull String id, int count) {
    // Unlike onResult, there is no id filtering: a count change for any id recalculates.
    calculateTechAsync();
  }

  @Override
  @NonNull
  public List<Tech> getAvailableTechs() {
    return TechUtils.getChatbotTechs(botUri, true);
  }

  @Override
  @NonNull
  public TechSettings selectTechSettings(@NonNull Tech tech) {
    // The chosen tech is not consulted; every tech gets the same settings for botUri.
    return TechUtils.getChatbotTechSettings(botUri);
  }
}
