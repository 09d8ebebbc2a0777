/*
 * Handles the address book's answer to a contact picture fetch. With no error and a path, it
 * starts a thumbnail task for the contact id captured at construction. Otherwise it logs the
 * failure and sets a null thumbnail for that contact.
 */
package unnamed;

import com.dortatra.wcl.NABDefinitions;
import com.dortatra.wcl.api.NABAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

public final class ContactPictureCallback implements NABAPI.FetchContactPictureCallback {
    public final ContactPhotoManager photoManager;
    public final long contactId;
    public final ContactPhotoLoadedCallback callback;

    public ContactPictureCallback(ContactPhotoManager photoManager, long contactId, ContactPhotoLoadedCallback callback) {
        this.photoManager = photoManager;
        this.contactId = contactId;
        this.callback = callback;
    }

    @Override // com.dortatra.wcl.api.NABAPI.FetchContactPictureCallback
    public final void onFetchContactPicture(NABDefinitions.NABError nabError, int callbackContactId, FileStorePath fileStorePath) {
        if (nabError == NABDefinitions.NABError.ERROR_NONE && fileStorePath != null) {
            this.photoManager.startThumbnailTask(this.contactId, fileStorePath, this.callback);
        } else {
            // The id reported by the callback is only logged; both outcomes use the stored
            // contactId.
            UiLog.error("NABContactPhotoManager", "getThumbnail.fetchContactPicture", "Error loading thumbnail. nabError=" + nabError + "; callbackContactId=" + callbackContactId + "; fileStorePath=" + fileStorePath);
            this.photoManager.setThumbnail(this.contactId, null);
        }
    }
}
