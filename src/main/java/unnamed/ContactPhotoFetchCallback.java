/*
 * Callback for one contact picture request. It keeps the contact id, image size and caller
 * callback so the fetch result can be routed back to the ContactPhotoManager.
 */
package unnamed;

import com.dortatra.wcl.NABDefinitions;
import com.dortatra.wcl.api.NABAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

public final class ContactPhotoFetchCallback implements NABAPI.FetchContactPictureCallback {

    public final ContactPhotoManager manager;
    public final long contactId;
    public final ImageSize imageSize;
    public final ContactPhotoLoadedCallback callback;

    public ContactPhotoFetchCallback(ContactPhotoManager contactPhotoManager, long contactId, ImageSize imageSize, ContactPhotoLoadedCallback callback) {
        this.manager = contactPhotoManager;
        this.contactId = contactId;
        this.imageSize = imageSize;
        this.callback = callback;
    }

    @Override
    public final void onFetchContactPicture(NABDefinitions.NABError error, int callbackContactId, FileStorePath fileStorePath) {
        // Any error other than ERROR_NONE, or a null path even without an error, counts as
        // failure: the manager stores a null photo for the contact and the caller's callback is
        // never handed over.
        if (error != NABDefinitions.NABError.ERROR_NONE || fileStorePath == null) {
            UiLog.error("NABContactPhotoManager", "getPhoto.fetchContactPicture",
                    "Error loading photo. nabError=" + error + "; callbackContactId=" + callbackContactId + "; fileStorePath=" + fileStorePath);
            this.manager.setProfilePhoto(this.contactId, null);
            return;
        }
        // On success the manager starts a photo task for the returned path with the original size
        // and callback.
        this.manager.startPhotoTask(this.contactId, this.imageSize, fileStorePath, this.callback);
    }
}
