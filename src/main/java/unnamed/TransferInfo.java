/*
 * Declares a read-only view of a transfer: its status code and state checks, dates, URI, and flags
 * such as hidden, sent, read or starred.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.Date;

public interface TransferInfo {

  @Override
  boolean equals(final Object object);

  int getStatusCode();

  boolean isRunning();

  boolean isPaused();

  boolean isComplete();

  boolean isFailed();

  boolean isRetryable();

  Date getExpiryDate();

  @NonNull
  Date getCreatedDate();

  URI getUri();

  boolean isHidden();

  boolean isSent();

  /** The peer is a chatbot. */
  boolean isChatbot();

  boolean isDeleted();

  boolean isRead();

  boolean isStarred();

  boolean hasFlag(String flag);
}
