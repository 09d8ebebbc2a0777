/*
 * Static helpers for sending and storing transferred files. They map between the ImageSize
 * presets, transformation size categories and file store views. They also build file names,
 * temporary files, thumbnails and thumbnail paths, copy streams to disk, and strip a fixed set of
 * EXIF tags into a converted copy. Other helpers classify incoming transfers by type and file name
 * and pick one transformation from a list. The send methods turn shared items or URIs into
 * resource holders and hand them, in a single start state, to the file transfer manager together
 * with a listener.
 */
package sg.caltevia.tpg4gvoice.filetransfer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.exifinterface.media.ExifInterface;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.storage.StorageManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils;
import sg.caltevia.tpg4gvoice.utils.ImageResizer;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

import unnamed.AssetData;
import unnamed.AssetDataStub;
import unnamed.BaseFragment;
import unnamed.BundleParcel;
import unnamed.ChatUtils2;
import unnamed.CollectionUtils2;
import unnamed.GetFileListener;
import unnamed.DialogAction;
import unnamed.DocumentSaveFile;
import unnamed.LocalFileData;
import unnamed.FileTransferManagerImpl;
import unnamed.FileTransferStartState2;
import unnamed.FileUtils;
import unnamed.GroupChatInfoCache;
import unnamed.ErrorMessageBuilder;
import unnamed.LogHelper;
import unnamed.MediaTypes;
import unnamed.MessageCallback3;
import unnamed.MimeType;
import unnamed.NameSuffixes;
import unnamed.ResourceFactory;
import unnamed.SharedHelperHolder;
import unnamed.SimpleResourceObject;
import unnamed.SizedTransformation;
import unnamed.StoragePathProvider;
import unnamed.Strings;
import unnamed.UiLog;
import unnamed.UrlData;
import unnamed.UriUtils2;
import unnamed.ValueHolder2;
import unnamed.WmcDialog;
import unnamed.WmcDialogHelper;

public final class FileTransferUtils {

    /**
     * The tags removeExif checks to decide whether a copy is needed, and then overwrites on that
     * copy; tags not listed here are neither checked nor touched.
     */
    public static final String[] exifTags = new String[]{
            "Model",
            "DateTime",
            "DateTimeOriginal",
            "DateTimeDigitized",
            "Software",
            "Make",
            "GPSLatitude",
            "GPSLongitude"
    };

    @SuppressLint("NewApi")
    public static void launchDocumentPicker(@NonNull BaseFragment baseFragment, @NonNull ArrayList<DocumentSaveFile> documentSaveFiles, int requestId) {
        // With exactly one file the user chooses where to save it under a suggested name and type;
        // with none or several, the user picks a whole directory instead. The result comes back to
        // the fragment under requestId.
        Intent intent;
        if (documentSaveFiles.size() == 1) {
            DocumentSaveFile documentSaveFile = documentSaveFiles.get(0);
            String fileName = documentSaveFile.getFileName();
            String mimeTypeString = documentSaveFile.getMimeType();
            IntentCreator intentCreator = SharedHelperHolder.getHelper();
            // Throws NullPointerException when no helper is registered, so the picker is never
            // launched in that state.
            Objects.requireNonNull(intentCreator);
            intent = new Intent("android.intent.action.CREATE_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.putExtra("android.intent.extra.TITLE", fileName);
            intent.setType(mimeTypeString);
        } else {
            IntentCreator intentCreator = SharedHelperHolder.getHelper();
            Objects.requireNonNull(intentCreator);
            intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
        }
        baseFragment.startActivityForResult(intent, requestId);
    }

    /**
     * A null argument throws NullPointerException at the switch; any category not listed is logged
     * as an assertion and treated as ORIGINAL.
     */
    public static ImageSize toMediaSize(SizedTransformation.SizeCategory transformationSize) {
        switch (transformationSize) {
            case SMALL:
                return ImageSize.SMALL;
            case MEDIUM:
                return ImageSize.MEDIUM;
            case LARGE:
                return ImageSize.LARGE;
            case NONE:
                return ImageSize.ORIGINAL;
            default:
                UiLog.logAssertException(new UnsupportedOperationException("toMediaSize. Unsupported size: " + transformationSize));
                return ImageSize.ORIGINAL;
        }
    }

    /**
     * Views with no resized counterpart, such as THUMBNAIL or CONVERTED, skip every case and end
     * up at the logged fallback NONE.
     */
    public static SizedTransformation.SizeCategory viewToTransformationSize(FileStorePath.View view) {
        switch (view) {
            case RESIZED_SMALL:
                return SizedTransformation.SizeCategory.SMALL;
            case RESIZED_MEDIUM:
                return SizedTransformation.SizeCategory.MEDIUM;
            case RESIZED_LARGE:
                return SizedTransformation.SizeCategory.LARGE;
            case ORIGINAL:
                return SizedTransformation.SizeCategory.NONE;
        }
        UiLog.logAssertException(new UnsupportedOperationException("Unsupported view: " + view));
        return SizedTransformation.SizeCategory.NONE;
    }

    /**
     * ALWAYS_ASK has no case, so it is logged as an assertion and falls back to NONE, the same
     * result as ORIGINAL.
     */
    public static SizedTransformation.SizeCategory toTransformationSize(ImageSize mediaSize) {
        switch (mediaSize) {
            case SMALL:
                return SizedTransformation.SizeCategory.SMALL;
            case MEDIUM:
                return SizedTransformation.SizeCategory.MEDIUM;
            case LARGE:
                return SizedTransformation.SizeCategory.LARGE;
            case ORIGINAL:
                return SizedTransformation.SizeCategory.NONE;
            default:
                UiLog.logAssertException(new UnsupportedOperationException("toTransformationSize. Unsupported mediaSize: " + mediaSize));
        }
        return SizedTransformation.SizeCategory.NONE;
    }

    @Nullable
    @WorkerThread
    public static File createTempFile(@Nullable String originalFileName, @Nullable String type) throws IOException {
        // try to get the extension of the file from the name
        String extension = UriUtils2.getResourceExtension(originalFileName);
        // if there was not possible, try to deduce it from the mime type
        MimeType mimeType = new MimeType(type);
        // The extension taken from the name wins; the mime type is only consulted when the name
        // has none. If neither yields one, the method returns null instead of throwing, so callers
        // must handle null.
        if (TextUtils.isEmpty(extension)) {
            extension = UriUtils2.getExtensionFromMimeType(mimeType.toString(), null);
        }

        if (TextUtils.isEmpty(extension)) {
            UiLog.warn("FileTransferUtils", "createTempFileName", "loadContentFile. Mime type not supported: " + mimeType);
            return null;
        }
        // The dot is added before the name loop, so replace below strips every ".ext" occurrence
        // from the name. For example, "a.jpg.jpg" becomes "a".
        extension = "." + extension;

        StoragePathProvider storagePathProvider = (StoragePathProvider) StorageManager.getInstance();
        String targetDirectoryPath = storagePathProvider.getMiscPath();

        String fileName;
        if (!TextUtils.isEmpty(originalFileName)) {
            originalFileName = originalFileName.replace(extension, "");
            // Tries the plain name first, then indexed names for i = 1, 2, and so on, until one
            // does not exist in the misc directory. No existing file is ever reused, although
            // another writer could take the same name between this check and createNewFile.
            for (int i = 0; ; i++) {
                fileName = originalFileName + (i > 0 ? NameSuffixes.appendIndex("-", i) : "") + extension;
                File file = new File(targetDirectoryPath, fileName);
                if (!file.exists()) {
                    break;
                }
            }
        } else {
            // Without a usable name, a random UUID gives a name that needs no existence loop.
            fileName = UUID.randomUUID().toString() + extension;
        }

        File targetFile = new File(targetDirectoryPath, fileName);
        // Only a failed creation of a file that is still missing is an error; a file that already
        // exists is returned as it is.
        if (!targetFile.exists() && !targetFile.createNewFile()) {
            throw new IOException("Unable to create a temporary file");
        }
        return targetFile;
    }

    public static String createThumbnail(@NonNull Bitmap bitmap,
                                         @NonNull String fileName,
                                         @NonNull CompressFormat compressFormat,
                                         long maxSize,
                                         int quality) {
        // The bitmap is written once at full quality, and the size is measured on disk. Only when
        // that size is larger than maxSize is the file re-encoded in place by ImageResizer with
        // the given quality. The full path is returned even when writing failed.
        FileOutputStream fos = null;
        FileStorePath thumbnailPath = new FileStorePath(fileName, FileStorePath.View.ORIGINAL);
        boolean needsResize = false;
        try {
            fos = FileStoreUtils.openOutputStream(thumbnailPath);
            bitmap.compress(compressFormat, 100, fos);
            long thumbnailSize = FileStoreUtils.getFileSize(thumbnailPath);
            if (thumbnailSize > maxSize) {
                needsResize = true;
            } else {
                UiLog.debug("BitmapUtils", "createThumbnail", "No need to resize thumbnail");
            }
        } catch (IOException e) {
            UiLog.warn("BitmapUtils", "createThumbnail", "Couldn't save resized image: " + e.getMessage());
            // After an IOException the caller's bitmap is recycled and can no longer be drawn.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } finally {
            AppUtils.flushAndCloseQuietly(fos);
        }
        // resize only once the stream has been flushed and closed
        if (needsResize) {
            LogHelper.log("Resize image result = ",
                    ImageResizer.resizeImageToFile(thumbnailPath, thumbnailPath, maxSize, quality, compressFormat),
                    "BitmapUtils", "createThumbnail");
        }
        return FileStore.fullpath(thumbnailPath);
    }

    public static String getUriHash(URI transferUri) {
        // Only the URI's hashCode is kept, so two different URIs can map to the same string.
        return String.valueOf(transferUri.hashCode());
    }

    @Nullable
    public static String buildDimensionsExtraData(@Dimension final int width, @Dimension final int height) {
        String extraData = null;

        // For width 640 and height 480 the result is {"dimensions":{"width":640,"height":480}}. On
        // JSONException null is returned and the failure is only logged.
        try {
            final JSONObject root = new JSONObject();

            final JSONObject dimensions = new JSONObject();
            dimensions.put("width", width);
            dimensions.put("height", height);

            root.put("dimensions", dimensions);

            extraData = root.toString();

        } catch (JSONException e) {
            UiLog.warn("FileTransferUtils", "getFileDimensionsExtraDataJson", "Error occur creating the extra data: " + e);
        }

        return extraData;
    }

    @NonNull
    public static String withExtension(@NonNull String originalFileName, @NonNull String fileName, @NonNull MimeType type) {
        // try to get the extension of the file from the name
        String extension = UriUtils2.getResourceExtension(originalFileName);
        // if there was not possible, try to deduce it from the mime type
        if (TextUtils.isEmpty(extension)) {
            extension = UriUtils2.getExtensionFromMimeType(type.toString(), null);
        }
        // if the extension is valid, append it to the fileName
        if (extension != null) {
            fileName = Strings.join(fileName, '.', extension);
        }
        return fileName;
    }

    @Nullable
    public static String getFilePath(AssetData assetData) {
        // Local files give their absolute path and URL data gives the stored URL path; any other
        // kind, or null, gives null.
        if (assetData instanceof LocalFileData) {
            return ((LocalFileData) assetData).file.getAbsolutePath();
        } else if (assetData instanceof UrlData) {
            return ((UrlData) assetData).mUrlPath;
        }
        return null;
    }

    public static long getFileSize(AssetData assetData) {
        // Local files report their recorded size. URL data reports -1 because its size is not
        // known. A stub asks the file store, and any other kind, including null, reports 0.
        if (assetData instanceof LocalFileData) {
            return ((LocalFileData) assetData).fileSize;
        } else if (assetData instanceof UrlData) {
            return -1;
        } else if (assetData instanceof AssetDataStub) {
            return FileStoreUtils.getFileSize(new FileStorePath((String) null));
        }
        return 0;
    }

    /**
     * Sends multiple files over a conversation.
     *
     * @param fileTransfers the files to send.
     * @param listener      the conversation listener.
     */
    public static void sendFileTransfers(@NonNull List<ValueHolder2> fileTransfers, @NonNull GetFileListener listener) {
        // All files travel together in one start state that the manager processes with the
        // listener. The manager instance is cast to FileTransferManagerImpl, so any other
        // implementation throws ClassCastException.
        List<FileTransferStartState2> states = new ArrayList<>();
        FileTransferStartState2 state = new FileTransferStartState2(1, "", "");
        state.files = fileTransfers;
        state.outputDataType = 2;
        ((FileTransferManagerImpl) FileTransferManager.getInstance()).startGetFile(state, listener);
    }

    /**
     * Send shared items
     */
    public static void sendShareItems(@NonNull List<SimpleResourceObject> shareItems, @NonNull GetFileListener listener) {
        List<ValueHolder2> fileTransfers = ResourceFactory.createSimpleResources(shareItems);
        sendFileTransfers(fileTransfers, listener);
    }

    /**
     * Send uris
     */
    public static void sendUris(@NonNull List<Uri> uris, @NonNull GetFileListener listener) {
        // The URIs pass through FileUtils.filterExternalUris before resources are created, so only
        // what survives that filter is sent.
        uris = FileUtils.filterExternalUris(uris);
        List<ValueHolder2> fileTransfers = ResourceFactory.createUriResources(uris);
        sendFileTransfers(fileTransfers, listener);
    }

    public static List<URI> getGroupChatUris(URI uri) {
        // Callers must expect null for a URI that is not a group chat, not an empty list.
        if (!GroupChatUtils.isGroupChatURI(uri)) {
            return null;
        }
        return ChatUtils2.getNamedParticipantUris(GroupChatInfoCache.getInstance().fetchGroupChatInfoBlocking(uri));
    }

    @NonNull
    public static SizedTransformation selectTransformation(@NonNull List<SizedTransformation> transformations, @NonNull SizedTransformation.SizeCategory preSelectedSize) {
        // The caller's list is sorted in place and stays reordered afterwards.
        CollectionUtils2.sortList(transformations, new SizedTransformation.SizeComparator());
        // When the list has no more entries than 1 plus the requested category's ordinal, the
        // first entry after sorting is returned without looking for a match. For example, with
        // ordinal 2 and a list of three, entry 0 wins. An empty list always takes this branch, and
        // get(0) throws IndexOutOfBoundsException.
        if (transformations.size() <= (1 + preSelectedSize.ordinal())) {
            return transformations.get(0);
        }
        // Otherwise the first entry whose size equals the requested category is returned; if none
        // matches, a RuntimeException is thrown.
        for (SizedTransformation transformation : transformations) {
            if (transformation.size.equals(preSelectedSize)) {
                return transformation;
            }
        }
        throw new RuntimeException("getInternalSelectedTransformation. invalid preSelectedSize=" + preSelectedSize + " transformations=" + transformations);
    }

    @NonNull
    public static SizedTransformation selectTransformationOrDefault(@NonNull List<SizedTransformation> transformations, @Nullable SizedTransformation.SizeCategory preSelectedSize) {
        CollectionUtils2.sortList(transformations, new SizedTransformation.SizeComparator());
        // A null category selects the smallest-sorted entry. A non-null one follows
        // selectTransformation, including its exception when no entry matches.
        return preSelectedSize == null ? transformations.get(0) : selectTransformation(transformations, preSelectedSize);
    }

    public static MimeType getMimeType(@NonNull AssetData assetData) {
        return new MimeType(assetData.getType());
    }

    @NonNull
    public static SizedTransformation selectTransformationOrThrow(@NonNull List<SizedTransformation> transformations, @NonNull SizedTransformation.SizeCategory preSelectedSize) {
        CollectionUtils2.sortList(transformations, new SizedTransformation.SizeComparator());
        return selectTransformation(transformations, preSelectedSize);
    }

    @Nullable
    public static String getThumbnailPath(@Nullable String filePath, @Nullable CompressFormat format) {
        // A null or empty path gives null instead of a file store path.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        // With a null format no suffix is added. PNG adds ".png" and JPEG adds ".jpg"; any other
        // format is logged as an assertion and also gets ".jpg".
        if (format != null) {
            String formatSuffix;
            switch (format) {
                case PNG:
                    formatSuffix = ".png";
                    break;
                case JPEG:
                    formatSuffix = ".jpg";
                    break;

                default:
                    UiLog.logAssertException(new RuntimeException("Extension type not supported, compress format=" + format));
                    formatSuffix = ".jpg";
                    break;
            }

            // The suffix is appended only when missing. For example, "/x/photo" with JPEG becomes
            // "/x/photo.jpg", while "/x/photo.jpg" stays as it is. The result is then resolved
            // under the THUMBNAIL view.
            if (!filePath.endsWith(formatSuffix)) {
                filePath += formatSuffix;
            }
        }

        final FileStorePath thumbPath = new FileStorePath(filePath, FileStorePath.View.THUMBNAIL);
        return FileStore.fullpath(thumbPath);
    }

    /**
     * This method is used to check the type and name of the specified {@link FileTransferInfo}.
     *
     * @param fileTransferInfo is the file transfer info.
     * @return true if the file type or the file name matches.
     */
    public static boolean isImageFile(@NonNull FileTransferInfo fileTransferInfo) {
        return MediaTypes.isAudioType(fileTransferInfo.getFileType())
                || MediaTypes.isAudioFile(fileTransferInfo.getFileName());
    }

    /**
     * This method is used to check if the specified {@link FileTransferInfo} is a previewable file.
     *
     * @param fileTransferInfo is the file transfer info.
     * @return true if the incoming file can be previewed or false if it is not previewable.
     */
    public static boolean isPreviewableFile(@NonNull FileTransferInfo fileTransferInfo) {
        String fileName = fileTransferInfo.getFileName();
        // Because && binds tighter than ||, the PSD exclusion applies only to the type check. A
        // name that MediaTypes.isImageFile accepts passes on its own.
        return MediaTypes.isImageType(fileTransferInfo.getFileType()) && !MediaTypes.isPsdFile(fileName)
                || MediaTypes.isImageFile(fileName);
    }

    /**
     * This method is used to check if the given file name is valid.
     *
     * @param fileName is the name of the file.
     * @return true if the incoming file name is valid or false if it is not valid.
     */
    public static boolean isValidFileName(@Nullable String fileName) {
        // Null is rejected here before FileUtils is asked, so FileUtils never sees null.
        return fileName != null && FileUtils.isValidFileName(fileName);
    }

    /**
     * This method is used to check the type and name of the specified {@link FileTransferInfo}.
     *
     * @param fileTransferInfo is the file transfer info.
     * @return true if the file type or the file name matches.
     */
    public static boolean isMediaFile(@NonNull FileTransferInfo fileTransferInfo) {
        return MediaTypes.isVcardType(fileTransferInfo.getFileType())
                || MediaTypes.isVcardFile(fileTransferInfo.getFileName());
    }

    /**
     * The name a file is saved under: the base name with the extension of the source file, or the
     * one registered for its mime type when the source has none.
     *
     * @param sourcePath path of the file being saved
     * @param baseName   name without extension, e.g. "saved_file_1700000000000"
     * @param mimeType   type of the file
     * @return e.g. "saved_file_1700000000000.jpg", or the base name alone when no extension is known
     */
    @NonNull
    public static String buildTargetFileName(@Nullable String sourcePath, @NonNull String baseName, @NonNull MimeType mimeType) {
        String extension = UriUtils2.getResourceExtension(sourcePath);
        if (TextUtils.isEmpty(extension)) {
            extension = UriUtils2.getExtensionFromMimeType(mimeType.toString(), baseName);
        }
        return TextUtils.isEmpty(extension) ? baseName : baseName + "." + extension;
    }

    /**
     * This method is used to check if the specified {@link FileTransferInfo} is downloadable.
     *
     * @param fileTransferInfo is the file transfer info.
     * @return true if the incoming file is downloadable or false otherwise.
     */
    public static boolean isDownloadable(@NonNull FileTransferInfo fileTransferInfo) {
        // Do not allow PSD files to be handled as images.
        String fileName = fileTransferInfo.getFileName();
        // The first clause that matches decides, in this order: an image file name, an image type
        // that is not a PSD, then any video type or name through isAttachmentFile.
        return MediaTypes.isImageFile(fileName)
                || (MediaTypes.isImageType(fileTransferInfo.getFileType()) && !MediaTypes.isPsdFile(fileName))
                || isAttachmentFile(fileTransferInfo);
    }

    /**
     * This method is used to check if the specified {@link FileTransferInfo} is attachment file (ex: video)
     *
     * @param fileTransferInfo is the file transfer info.
     * @return true if the incoming file is an attachment file or false if it is not an attachment file.
     */
    public static boolean isAttachmentFile(@NonNull FileTransferInfo fileTransferInfo) {
        // Either the type or the name alone is enough to count a transfer as a video attachment.
        return MediaTypes.isVideoType(fileTransferInfo.getFileType())
                || MediaTypes.isVideoFile(fileTransferInfo.getFileName());
    }

    /**
     * This method is used to check if the specified {@link FileTransferInfo} is an animated image (gif).
     *
     * @param fileTransferInfo is the file transfer info.
     * @return true if the file type or the file name is a gif.
     */
    public static boolean isAnimated(@NonNull FileTransferInfo fileTransferInfo) {
        return MediaTypes.isGifType(fileTransferInfo.getFileType())
                || MediaTypes.isGifFile(fileTransferInfo.getFileName());
    }

    public static FileStorePath removeExif(@NonNull final String unscaledImagePath) {
        try {

            // Only the listed tags are checked. An image carrying only other tags counts as having
            // no EXIF, and its original path is returned.
            ExifInterface exifInterface = new ExifInterface(unscaledImagePath);
            boolean hasEXIF = false;
            for (String tag : exifTags) {
                String value = exifInterface.getAttribute(tag);
                if (value != null) {
                    hasEXIF = true;
                    break;
                }
            }

            if (!hasEXIF) {
                // no EXIF to remove so return the same filePath
                return new FileStorePath(unscaledImagePath, FileStorePath.View.ORIGINAL);
            } else {
                UiLog.debug("FileTransferUtils", "removeExif", "Removing EXIF. Original=" + unscaledImagePath);
                // The original file is never modified. A copy is placed under the CONVERTED view
                // with the original's file name as its temporary name, and only that copy's tags
                // are overwritten.
                FileStorePath sizedImagePath = new FileStorePath(unscaledImagePath, FileStorePath.View.CONVERTED);
                File unscaledImageFile = new File(unscaledImagePath);
                sizedImagePath.setTempFilename(unscaledImageFile.getName());
                String sizedImageFullPath = FileStore.fullpath(sizedImagePath);

                FileUtils.copyFile(unscaledImagePath, sizedImageFullPath);

                exifInterface = new ExifInterface(sizedImageFullPath);
                Location emptyLocation = new Location("");

                // The GPS fields are written from a newly constructed Location, then each listed
                // tag is set on the copy. Nothing reaches the file until saveAttributes.
                exifInterface.setGpsInfo(emptyLocation);
                for (String tag : exifTags) {
                    exifInterface.setAttribute(tag, "");
                }

                exifInterface.saveAttributes();

                return sizedImagePath;
            }
        } catch (IOException e) {
            String logMessage = ErrorMessageBuilder.build("Failed to remove EXIF from: ", unscaledImagePath, "| message=")
                    .append(e.getMessage())
                    .toString();
            UiLog.warn("FileTransferUtils", "removeExif", logMessage);
            // On any IOException the original, unmodified path is returned, so callers cannot tell
            // a failed removal apart from an image that had no EXIF.
            return new FileStorePath(unscaledImagePath, FileStorePath.View.ORIGINAL);
        }
    }

    @WorkerThread
    public static void saveStreamToFile(final InputStream input, final File output) throws IOException {
        UiLog.debug("FileTransferUtils", "saveToFile", "input=" + input + "; output=" + output);
        OutputStream fileOutputStream = null;
        try {
            // Copies in 1024-byte chunks until read returns -1, overwriting any existing output
            // file. On an exception, a partly written file stays on disk.
            final byte[] buffer = new byte[1024];
            int writeCount;
            fileOutputStream = new FileOutputStream(output);
            while ((writeCount = input.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, writeCount);
            }
        } finally {
            // The caller's input stream is closed here too, so callers must not reuse it after
            // this call.
            AppUtils.closeQuietly(input);
            AppUtils.flushAndCloseQuietly(fileOutputStream);
        }
    }

    @UiThread
    public static void showNotWhitelistedDialog(@NonNull MessageCallback3 messageCallback, @NonNull final FileTransferInfo fileTransferInfo) {
        // only show one dialog
        if (WmcDialogHelper.isDialogVisible(messageCallback, "sg.caltevia.tpg4gvoice.NOT_WHITELISTED_DOWNLOAD_FILE_TRANSFER")) {
            return;
        }

        // The transfer id and size travel with the positive action, so whatever handles that
        // action can find the transfer without other state.
        BundleParcel parcel = BundleParcel.createEmpty();
        parcel.putSerializable("sg.caltevia.tpg4gvoice.FILE_TRANSFER_ID", fileTransferInfo.getId());
        parcel.putSerializable("sg.caltevia.tpg4gvoice.FILE_TRANSFER_SIZE", fileTransferInfo.getFileSize());

        WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.NOT_WHITELISTED_DOWNLOAD_FILE_TRANSFER");
        builder.setTitle(2131886971);
        builder.setMessage(2131886970);
        // The dialog cannot be cancelled, so the user must pick one of the two actions.
        builder.cancelable = false;

        DialogAction.Companion.Builder positiveAction = DialogAction.positive();
        positiveAction.setTitleRes(2131887076);
        positiveAction.setData(parcel);
        builder.addAction(positiveAction);

        DialogAction.Companion.Builder negativeAction = DialogAction.negative();
        negativeAction.setTitleRes(2131887007);
        builder.addAction(negativeAction);

        WmcDialogHelper.showDialog(messageCallback, builder.build());
    }

    public static boolean isSizeExceeded(long size, long sizeLimit) {
        // A limit of zero or below means no limit. For example, size 11 with limit 10 is exceeded,
        // while any size with limit 0 is not.
        return sizeLimit > 0 && size > sizeLimit;
    }
}
