/*
 * Holds a list of contact photo requests for a task whose LongSetCallback is handed to its base
 * class. Two tasks of the same concrete class are equal when their request lists are equal.
 * RequestData equality compares only the contact id, so two requests with different paths for the
 * same contact count as equal.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;

public abstract class ContactPhotoTask extends LongSetCallbackRunnable {

  public List<RequestData> requestsData;

  public ContactPhotoTask(@NonNull final List<RequestData> requestsData, @Nullable final LongSetCallback callback) {
    super(callback);
    this.requestsData = requestsData;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final ContactPhotoTask that = (ContactPhotoTask) o;

    // List.equals compares elements in order, so the same requests in a different order make two
    // tasks unequal.
    return requestsData.equals(that.requestsData);
  }

  @Override
  public int hashCode() {
    return requestsData.hashCode();
  }

  @Override
  public String toString() {
    return StringBuilderUtils.builderOf("NABContactPhotoTask [mRequestsData=").append(requestsData).append("]").toString();
  }

  /**
   * Data for a contact photo request
   */
  public static class RequestData {
    // Contact ID
    public long contactId;
    // Path for the contact's photo
    public FileStorePath path;

    public RequestData(final long contactId, final FileStorePath path) {
      this.contactId = contactId;
      this.path = path;
    }

    @Override
    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || RequestData.class != o.getClass()) return false;

      final RequestData that = (RequestData) o;

      return contactId == that.contactId;
    }

    @Override
    public int hashCode() {
      // Folds the 64-bit id into 32 bits by XOR of its halves; e.g. id 0x100000001 gives 1 ^ 1 =
      // 0.
      return (int) (contactId ^ (contactId >>> 32));
    }

    @Override
    public String toString() {
      return StringBuilderUtils.builderOf("RequestData{contactId=").append(contactId).append(", path=").append(path).append('}').toString();
    }
  } // RequestData
}
