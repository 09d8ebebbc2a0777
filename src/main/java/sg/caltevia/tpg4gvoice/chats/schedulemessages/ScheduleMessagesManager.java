/*
 * Lazily builds the single scheduled messages manager and can reset it in place. getInstance sets
 * up the item factory module before constructing the manager. resetModule detaches the existing
 * manager from history updates, empties its scheduled messages and runs its initialize again,
 * keeping the same object in the field.
 */
package sg.caltevia.tpg4gvoice.chats.schedulemessages;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.chats.history.HistoryManager;

import unnamed.DefaultProvider;
import unnamed.HistoryManagerImpl;
import unnamed.IScheduleMessagesManager;
import unnamed.ItemFactory;
import androidx.annotation.Keep;
import unnamed.ScheduleMessagesManagerImpl;

@Keep
public class ScheduleMessagesManager {
    public static volatile IScheduleMessagesManager instance;

    @Keep
    public static IScheduleMessagesManager getInstance() {
        if (instance == null) {
            synchronized (ScheduleMessagesManager.class) {
                if (instance == null) {
                    // Runs inside the lock and ahead of construction, so the factory module is
                    // ready before the manager exists, and only on the path that creates it.
                    ItemFactory.initModule(DefaultProvider.INSTANCE);
                    instance = new ScheduleMessagesManagerImpl();
                }
            }
        }
        return instance;
    }


    @Keep
    public static void resetModule() {
        // With no instance yet nothing happens; otherwise the held object is cast to the concrete
        // implementation and reset, so references already handed out stay valid.
        if (instance != null) {
            ScheduleMessagesManagerImpl scheduleMessagesManager = (ScheduleMessagesManagerImpl) instance;
            Objects.requireNonNull(scheduleMessagesManager);
            HistoryManager.getInstance().removeListener(scheduleMessagesManager);
            scheduleMessagesManager.scheduledMessages.clear();
            scheduleMessagesManager.initialize();
        }
    }


}
