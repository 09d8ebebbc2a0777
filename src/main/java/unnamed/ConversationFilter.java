package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ConversationId;

/**
 * Predicate over conversation ids. Callers pass a non-null id and keep those for which accepts
 * returns true.
 */
public interface ConversationFilter {
  /**
   * Checks whether a given {@link ConversationId} is accepted or not.
   *
   * @param conversationId the {@link ConversationId} instance.
   * @return {@code true} if the predicate is matched and the {@link ConversationId} should be
   *         considered, and {@code false} if otherwise.
   */
  boolean accepts(@NonNull final ConversationId conversationId);
}
