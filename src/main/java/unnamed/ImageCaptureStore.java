/*
 * Saves captured JPEG bytes through the chatbot file provider, then reopens the stored file to
 * read its EXIF orientation and, when the image is rotated, records the rotation in the media
 * store. The provider's path for the file stays in savedImagePath.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images;
import android.text.TextUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.Date;

import sg.caltevia.tpg4gvoice.datetime.DateTimeFormatter;
import sg.caltevia.tpg4gvoice.storage.StorageManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

public class ImageCaptureStore {
    public String savedImagePath;

    @SuppressLint("InlinedApi")
    public void storeImage(byte[] data) {
        UiLog.debug("ImageCapture", "storeImage", "Saving image");
        long ms = System.currentTimeMillis();
        DateTimeFormatterImpl formatterImpl = (DateTimeFormatterImpl) DateTimeFormatter.getInstance();
        Date date = new Date(ms);
        // Builds the name from IMG_, the formatted capture time and a .jpg suffix.
        String name = "IMG_" + formatterImpl.formatDatetime(date, 2130968985, false);
        name += ".jpg";

        MimeType mime = new MimeType("image/jpeg");
        if (TextUtils.isEmpty(name)) {
            name = TempNameFactory.create(new StringBuilder(), ".tmp");
        }
        MimeType fileMimeType = MediaTypes.parseMimeType(name);
        FileInfo fileInfo = new FileInfo(name, fileMimeType, 9, 0, false, true, null);
        // The file is obtained, written from offset 0 and closed before it is reopened below as a
        // read-only descriptor.
        savedImagePath = ChatbotProviderHolder.getInstance().obtainFile(fileInfo);
        ChatbotProviderHolder.getInstance().writeFile(savedImagePath, data, 0L);
        ChatbotProviderHolder.getInstance().closeFile(savedImagePath);

        ParcelFileDescriptor parcelfd = FileConnectionProvider.INSTANCE.openFileDescriptorById(savedImagePath, ParcelFileDescriptor.MODE_READ_ONLY);
        FileDescriptor fd = parcelfd.getFileDescriptor();
        FileInputStream input = new FileInputStream(fd);
        // Only the orientation tag is needed, so the stream is closed right after reading it, and
        // the descriptor after that.
        int orientation = BitmapUtils.readExifOrientation(input);
        AppUtils.closeQuietly(input);
        int degree = BitmapUtils.exifOrientationToDegrees(orientation);
        AppUtils.closeQuietly(parcelfd);

        // A degree of 0 means no rotation, so the media store is updated only for rotated images,
        // writing the degree into the orientation column for this name under the storage root
        // folder.
        if (degree != 0) {
            MediaStoreWriter writer = MediaStoreWriter.create();
            writer.updateMediaValue(((StoragePathProvider) StorageManager.getInstance()).rootFolder, name, mime, true, Images.ImageColumns.ORIENTATION, degree);
        }
    }
}
