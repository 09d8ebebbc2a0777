package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.Date;

/**
 * Scheduled messages: a message sent at a later time through the engine's deferred messages
 * (ScheduleMessagesManager.getInstance(), implemented by ScheduleMessagesManagerImpl).
 */
public interface IScheduleMessagesManager {

    boolean isTechAllowed(int tech);

    void scheduleMessage(@NonNull URI uri, @NonNull String message, @NonNull Date date, int tech);

    void subscribeScheduledMessagesChanged(@NonNull ItemsChangeListener listener);

    void unsubscribeScheduledMessagesChanged(@NonNull ItemsChangeListener listener);
}
