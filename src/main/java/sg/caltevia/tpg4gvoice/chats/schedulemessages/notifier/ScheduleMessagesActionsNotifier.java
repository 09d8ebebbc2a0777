package sg.caltevia.tpg4gvoice.chats.schedulemessages.notifier;

import unnamed.IScheduleMessagesActionsNotifier;
import androidx.annotation.Keep;
import unnamed.ScheduleMessagesNotifier;

@Keep
public class ScheduleMessagesActionsNotifier {
    public static volatile IScheduleMessagesActionsNotifier instance;


    @Keep
    public static IScheduleMessagesActionsNotifier getInstance() {
        // Double-checked locking on the class with a volatile field, so concurrent first callers
        // get the same notifier.
        if (instance == null) {
            synchronized (ScheduleMessagesActionsNotifier.class) {
                if (instance == null) {
                    instance = new ScheduleMessagesNotifier();
                }
            }
        }
        return instance;
    }


}
