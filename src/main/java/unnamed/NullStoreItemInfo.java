/*
 * A placeholder transfer info that carries only a URI and reports a neutral state: every boolean
 * query returns false, the status code is -1, the expiry date is null, and the creation date is
 * one shared date at time 0.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.Date;

public class NullStoreItemInfo implements TransferInfo {
    /**
     * Built lazily by the first getCreatedDate call and then shared by every instance. Being
     * public and mutable, it can be replaced from outside, and a null value is rebuilt.
     */
    public static Date EPOCH_DATE;
    public URI uri;

    public NullStoreItemInfo(URI uri)
    {
        this.uri = uri;
    }

    @Override
    @NonNull
    public Date getCreatedDate() {
        if (EPOCH_DATE == null) {
            EPOCH_DATE = new Date(0);
        }
        return EPOCH_DATE;
    }

    @Override
    public URI getUri() {
        return uri;
    }

    @Override
    public boolean isComplete() {
        return false;
    }

    @Override
    public boolean isFailed() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public int getStatusCode() {
        // Returns -1 rather than any real status code, alongside the false state flags.
        return -1;
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean hasFlag(String flag) {
        return false;
    }

    @Override
    public boolean isRead() {
        return false;
    }

    @Override
    public boolean isSent() {
        return false;
    }

    @Override
    public boolean isChatbot() {
        return false;
    }

    @Override
    public Date getExpiryDate() {
        // Null here means no expiry date, so callers must check for null, unlike the @NonNull
        // getCreatedDate.
        return null;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public boolean isStarred() {
        return false;
    }

}
