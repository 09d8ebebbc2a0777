/*
 * Handles the result of a chatbot information request. A failure, a missing or partial
 * configuration, or an unusable chatbot URI cancels through the handler. Otherwise, if the
 * handler's fragment is still alive, it picks an intent, starts it and sets the handler's callback
 * to TRUE. When the chatbot's subscribe state is nonzero, it first blocks the calling thread on a
 * chat list load, and the Boolean that load leaves in a holder chooses between opening the chat
 * directly and going home with the flag to open the chat thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;

import java.util.concurrent.CountDownLatch;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

/** Opens the chat of a chatbot once its information has been loaded from a vCard. */
public class VCardChatbotLoadCallback implements ChatbotRequestListener {

    /**
     * This is the service ID that onSuccess converts to a URI; onFailure only logs the ID it
     * receives.
     */
    public final String chatbotId;
    public final FragmentCallbackHandler holder;

    public VCardChatbotLoadCallback(FragmentCallbackHandler holder, String chatbotId) {
        this.holder = holder;
        this.chatbotId = chatbotId;
    }

    @Override
    public void onFailure(@NonNull String chatbotId1, int reason) {
        // Every failure cancels the same way; the reason is only logged.
        UiLog.debug("ChatbotsUtils", "loadVCardChatbotForOpen.onGetChatbotInformationFailed",
                StringUtils2.concat("serviceId=", chatbotId1, ", reason=", reason));
        ((FragmentCallbackHandler) holder).onCancel();
    }

    @Override
    public void onSuccess(@NonNull Chatbot chatbotAttributes) {
        ConfigurationCache configCache = ConfigurationCache.INSTANCE;
        // The configuration must be both loaded and full; either one missing cancels.
        if (!configCache.isConfigLoaded() || !configCache.hasFullConfig) {
            UiLog.debug("ChatbotsUtils", "loadVCardChatbotForOpen.onGetChatbotInformationSuccess",
                    "No configuration available");
            ((FragmentCallbackHandler) holder).onCancel();
            return;
        }

        final URI uri = ChatbotsConverter.INSTANCE.serviceIdToUri(chatbotId);
        // A null or blacklisted URI cancels instead of opening anything.
        if (uri == null || ChatbotUtils.isBlacklistedChatbot2(uri)) {
            UiLog.error("ChatbotsUtils", "loadVCardChatbotForOpen.onGetChatbotInformationSuccess",
                    "Chatbot uri not available. chatbotUri=" + uri);
            ((FragmentCallbackHandler) holder).onCancel();
        } else {
            UiLog.debug("ChatbotsUtils", "loadVCardChatbotForOpen.onGetChatbotInformationSuccess",
                    "chatbot=" + chatbotAttributes + ", chatbotUri=" + uri);
            FragmentCallbackHandler callback = (FragmentCallbackHandler) holder;
            // When the fragment is gone, the callback gets FALSE, no activity starts and onCancel
            // is not called.
            if (!CompatUtils.isFragmentAlive(callback.fragment)) {
                UiLog.error("ChatbotsUtils", "openChatbotChat.onVCardChatbotLoaded",
                        "Fragment not available");
                callback.callback.setValue(Boolean.FALSE);
            } else {
                boolean debugMode = WmcApplication.debugMode;
                final Context context = COMLibApp.getContext();
                final Intent intent;
                final String tag = callback.tag;
                // A nonzero subscribe state triggers the chat list check; a zero state goes
                // straight to the home intent.
                if (((ChatbotsManagerImpl) ChatbotsManager.getInstance()).getSubscribeState(chatbotAttributes) !=
                                                                                    0) {
                    CameraIdHolder booleanHolder = new CameraIdHolder();
                    // The holder starts as FALSE, so if the load leaves it unchanged the direct
                    // chat intent is chosen.
                    booleanHolder.value = Boolean.FALSE;

                    // A count of 1 means a single countDown releases the await below.
                    final CountDownLatch lock = new CountDownLatch(1);

                    HistoryFilter filter = new HistoryFilter();
                    // The filter asks for entries of every feature type in the mask.
                    filter.setTypes(HistoryEntryFlags.getAllFeaturesMask());

                    CallbackDispatcher5 loadCallback =
                            new CallbackDispatcher5(uri, booleanHolder, lock);
                    COMLibApp.comLibCoreInstance().apis().history().loadChatList(loadCallback, filter);

                    try {
                        UiLog.trace("ChatbotsUtils", "chatListEntryExistsForChatbot",
                                "Locking the execution");
                        // This blocks the current thread with no timeout until the load callback
                        // counts the latch down.
                        lock.await();
                    } catch (InterruptedException ex) {
                        InterruptionLogger.logInterrupted(ex, StringBuilderFactory.create("Failed locking the execution: "),
                                "ChatbotsUtils", "chatListEntryExistsForChatbot");
                    }
                    UiLog.trace("ChatbotsUtils", "chatListEntryExistsForChatbot", "Thread unlocked");

                    if (!((Boolean) booleanHolder.value)) {
                        intent = SharedHelperHolder.getHelper().createChatIntent(context, uri);
                    } else {
                        intent = SharedHelperHolder.getHelper().createHomeIntent(context, tag, 0);
                        // setFlags replaces any flags the helper put on the intent rather than
                        // adding to them.
                        intent.setFlags(67108864);
                        intent.putExtra("sg.caltevia.tpg4gvoice" +
                                                          ".intent.extra.EXTRA_GO_TO_CHAT_THREAD", true);
                    }
                } else {
                    intent = SharedHelperHolder.getHelper().createHomeIntent(context, tag, 0);
                    intent.setFlags(67108864);
                    intent.putExtra("sg.caltevia.tpg4gvoice" +
                                                      ".intent.extra.EXTRA_GO_TO_CHAT_THREAD", true);
                }

                // The activity starts from the fragment, and the callback is set to TRUE only
                // after startActivity returns without throwing.
                callback.fragment.startActivity(intent);
                callback.callback.setValue(Boolean.TRUE);
            }
        }
    }
}
