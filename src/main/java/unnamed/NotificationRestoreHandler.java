package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.calmetra.libs.notifications.NotificationController;
import com.calmetra.libs.notifications.NotificationToRestore;
import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.INotificationsRestoreCallback;
import com.calmetra.libs.notifications.callbacks.INotificationsRestoredCallback;
import com.calmetra.libs.notifications.callbacks.IValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;
import sg.caltevia.tpg4gvoice.location.LocationManager;

/**
 * This class receives a callback containing a list of notifications that must be recreated.
 *
 * Restoration is started with the {@link NotificationController} once ComLib is initialized, and the restore task is
 * scheduled once the list of notifications to restore has been received.
 *
 * The {@link NotificationRetrieveCallback} queues the notifications to validate, together with their
 * {@link IValidator}, while a restore latch is set.
 */
public class NotificationRestoreHandler implements INotificationsRestoreCallback, ControlListener {

    /**
     * List of restore observers
     */
    public final List<NotificationRestoreObserver> controlObservers;

    /**
     * Notification controller instance
     */
    public final NotificationController notificationController;

    /**
     * Indicates if notification restoration was started with the controller
     */
    public volatile boolean restoring;

    public volatile boolean restoreRunning;

    /**
     * List of notifications to restore, received from the NotificationsController.
     */
    public List<NotificationToRestore> pendingNotifications;

    /**
     * Callback received together with {@link #pendingNotifications}
     */
    public INotificationsRestoredCallback restoredCallback;

    /**
     * A list of the notification validation requests queued by {@link #restoreCallback}.
     */
    public List<Pair<SimpleNotification, IValidator>> queuedValidations;

    /**
     * Latch counted down for each queued validation request
     */
    public volatile CountDownLatch restoreLatch;

    /**
     * Both conditions are needed: restoration has started and the list to restore has arrived. The
     * two happen in either order.
     */
    public final StubbedProvider restoreCondition = new StubbedProvider() {
        @Override
        public boolean isAvailable() {
            return restoring && pendingNotifications != null;
        }
    };

    /**
     * Task that restores notifications, once the proper condition is met ({@link #restoreCondition}).
     */
    public Runnable restoreTask = new TaskRunnable11(this);

    /**
     * Queues the notifications to validate while {@link #restoreLatch} is set; refuses them otherwise.
     */
    public final NotificationRetrieveCallback restoreCallback = new NotificationRetrieveCallback() {
        @Override
        public boolean onRetrieve(@NonNull SimpleNotification notification, @Nullable IValidator validator) {
            // The lock here is the callback object itself, not the handler.
            synchronized (this) {
                // With no latch set, the notification is refused and false is returned.
                if (restoreLatch == null) {
                    return false;
                }

                queuedValidations.add(new Pair<>(notification, validator));
                // One count per queued validation, so the latch releases once the expected number
                // has arrived.
                restoreLatch.countDown();
            }
            return true;
        }
    };

    public NotificationRestoreHandler(NotificationController notificationController) {
        this.notificationController = notificationController;
        controlObservers = new ArrayList<>();
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        // The handler registers first so it receives the initialization event if the stack is not
        // ready yet.
        if (!controlManager.listeners.contains(this)) {
            controlManager.listeners.add(this);
        }

        // If the stack is already initialized, no event will arrive. The listener is removed and
        // restoration starts at once. The task is scheduled later, from onNotificationToRestore.
        if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            // ComLib is already initialized, so there is no control event to wait for
            ControlManagerImpl initializedControlManager = (ControlManagerImpl) ControlManager.getInstance();
            if (initializedControlManager.listeners.contains(this)) {
                initializedControlManager.listeners.remove(this);
            }

            restoring = true;
            notificationController.startNotificationsRestoration(this);
        }
    }

    @Override
    public void onControlEvent(@NonNull ControlManagerImpl.ComLibState state) {
        // Events from states before initialization are ignored, and the handler stays registered.
        if (!((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            return;
        }

        // Once ComLib is initialized, ask for the notification restore
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        // The handler deregisters so restoration starts only once.
        if (controlManager.listeners.contains(this)) {
            controlManager.listeners.remove(this);
        }

        restoring = true;
        notificationController.startNotificationsRestoration(this);

        // This may run before the list arrives. The task is held back by restoreCondition until
        // pendingNotifications is set.
        scheduleRestore();
    }

    /**
     * Forwards a restored notification to the manager that handles the entry type of the chatbot message.
     *
     * @param notificationToRestore The information of the notification to restore
     * @param chatbotMessage Entry associated with the notification
     */
    public final void handleNotificationRestore(@NonNull NotificationContext notificationToRestore,
                                                @NonNull ChatbotMessage chatbotMessage) {
        // Entry types: 1 chatbot message, 2 file transfer, 16384 location
        switch (chatbotMessage.getContent().getEntryType()) {
            // Entry type 2 is a file transfer, 16384 a location and 1 a chatbot message. Any other
            // type is ignored.
            case 2: {
                if (chatbotMessage.getContent().getEntryType() == 2) {
                    UiLog.debug("FileTransferManager", "handleNotificationRestore",
                            "chatbotMessage=" + ToStringUtils.describeChatbotMessage(chatbotMessage));
                    FileTransferManager.handleFileTransferEvent(
                            (FileTransferInfo) ((HistoryEntryData) HistoryEntryUtils.getChatbotMessageEntry(chatbotMessage)).getData(),
                            chatbotMessage.getDisplayed(), false, true, false, notificationToRestore,
                            ChatbotUtils.getChatbotTextReplies(chatbotMessage));
                }
                break;
            }
            case 16384: {
                if (chatbotMessage.getContent().getEntryType() == 16384) {
                    UiLog.debug("LocationManager", "handleNotificationRestore",
                            "chatbotMessage=" + ToStringUtils.describeChatbotMessage(chatbotMessage));
                    LocationManager.requestLocation(
                            (Location) ((HistoryEntryData) HistoryEntryUtils.getChatbotMessageEntry(chatbotMessage)).getData(),
                            chatbotMessage.getDisplayed(), true, false, false, notificationToRestore,
                            ChatbotUtils.getChatbotTextReplies(chatbotMessage));
                }
                break;
            }
            case 1: {
                if (chatbotMessage.getContent().getEntryType() == 1) {
                    UiLog.debug("ChatbotsManager", "handleNotificationRestore",
                            "chatbotMessage=" + ToStringUtils.describeChatbotMessage(chatbotMessage));
                    ChatbotsManager.notifyChatbotMessage(chatbotMessage, notificationToRestore, false);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Schedule the restore task for execution, delayed.
     */
    public final void scheduleRestore() {
        WmcTask.Builder taskBuilder = new WmcTask.Builder("NotificationsRestoreHandler.scheduleRestore");
        // The task waits until restoreCondition holds, and shares a strand with other restore
        // tasks so they run one at a time.
        taskBuilder.setConstraints(restoreCondition);
        taskBuilder.setStrand(ObfuscatedCacheKey.getOrCreate("NotificationsRestoreHandler"));
        taskBuilder.setRunnable(restoreTask);
        ThreadManager.execute2(taskBuilder.build());
    }

    @Override
    public void onNotificationToRestore(@NonNull List<NotificationToRestore> notificationsToRestore,
                                        @NonNull INotificationsRestoredCallback restoredCallback) {
        // These fields are set before scheduling, so restoreCondition sees the list when the task
        // is checked.
        pendingNotifications = notificationsToRestore;
        this.restoredCallback = restoredCallback;
        scheduleRestore();
    }
}
