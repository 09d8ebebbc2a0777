/*
 * Base for tasks that handle a list of contact photo requests and report through an optional
 * LongSetCallback given to LongSetCallbackRunnable. Two tasks are equal when they have the same
 * concrete class and equal request lists. RequestData compares only contactId, so requests for one
 * contact with different sizes or paths count as equal.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;

/**
 * The async task base class.
 */
public abstract class NABContactPhotoTask extends LongSetCallbackRunnable {

    public List<RequestData> requestsData;

    public NABContactPhotoTask(@NonNull List<RequestData> requestsData, @Nullable LongSetCallback callback) {
        super(callback);

        this.requestsData = requestsData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NABContactPhotoTask photoTask = (NABContactPhotoTask) o;

        // List equality compares RequestData element by element in order, so the same requests in
        // another order make two tasks unequal.
        return requestsData.equals(photoTask.requestsData);
    }

    @Override
    public int hashCode() {
        return requestsData.hashCode();
    }

    @Override
    public String toString() {
        return "NABContactPhotoTask [mRequestsData=" + requestsData + "]";
    }

    /**
     * The task request data.
     */
    public static class RequestData {
        public long contactId;
        public ImageSize size;
        public FileStorePath path;

        public RequestData(long contactId, ImageSize size, FileStorePath path) {
            this.contactId = contactId;
            this.size = size;
            this.path = path;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || RequestData.class != o.getClass()) return false;

            RequestData that = (RequestData) o;
            return contactId == that.contactId;
        }

        @Override
        public int hashCode() {
            // Folds the high 32 bits into the low ones, the same result as Long.hashCode, and uses
            // only contactId to stay consistent with equals.
            return (int) (contactId ^ (contactId >>> 32));
        }

        @Override
        public String toString() {
            return "RequestData{" +
                    "contactId=" + contactId +
                    ", size=" + size +
                    ", path=" + path +
                    '}';
        }
    }

}
