/*
 * Shrinks image files, taken from app assets or the file store, so that they fit a byte limit and
 * optionally a pixel limit, and picks the output compress format and file name. resizeImageToFile
 * checks that the source exists and is too large. It then decodes the bounds, picks a power-of-two
 * sample via calculateSampleSize, and lets saveResizedBitmap write and shrink by 95% steps,
 * copying the JPEG EXIF orientation. A second pass through decodeScaledBitmap caps the dimensions.
 * resizeImage fits an image to a maximum side under a name from getDestinationFileName.
 * resizeImageByExtension and getCompressFormat choose a format before delegating.
 */
package sg.caltevia.tpg4gvoice.utils;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.locale.LocaleManager;

import unnamed.LocaleManagerImpl;
import unnamed.LogFormatter;
import unnamed.MediaTypes;
import unnamed.MimeType;
import unnamed.StoreUtils;
import unnamed.StringUtils6;
import unnamed.StringConcat5;
import unnamed.UiLog;
import unnamed.FileConnectionProvider;

/**
 * Utility class for resizing file
 */
public final class ImageResizer {

    /**
     * Maps a MIME type to a compress format: PNG stays PNG, JPEG and GIF become JPEG, and every
     * other case returns defaultFormat.
     */
    @NonNull
    public static Bitmap.CompressFormat resolveCompressFormat(
            @NonNull MimeType mimeType,
            @NonNull Bitmap.CompressFormat defaultFormat) {
        // The empty branch lets supported types fall through; only non-image, non-GIF types log an
        // assertion and take the default.
        if (MediaTypes.isImageMime(mimeType) || MediaTypes.isGifMime(mimeType) ) {
        } else {
            UiLog.logAssertException(new RuntimeException(
                    "getCompressFormat. Unsupported file type=" + mimeType));
            return defaultFormat;
        }

        if (MediaTypes.isPngMime(mimeType)) {
            return Bitmap.CompressFormat.PNG;
        } else if (MediaTypes.isJpegMime(mimeType) || MediaTypes.isGifMime(mimeType)) {
            // JPEG output has no alpha channel, so GIF transparency is not kept.
            return Bitmap.CompressFormat.JPEG;
        }

        // Reached for an image MIME type that matches none of the PNG, JPEG or GIF checks.
        return defaultFormat;
    }

    /**
     * The filename used to save the compressed image. For PNG and JPEG formats a name that is
     * not already a JPEG file gets the ".jpg" extension.
     */
    @Nullable
    public static String getDestinationFileName(
            @NonNull FileStorePath sourcePath,
            @NonNull Bitmap.CompressFormat compressFormat) {

        String filename = FileStore.filename(sourcePath);
        if (TextUtils.isEmpty(filename)) {
            // A null or empty name is returned unchanged.
            return filename;
        }

        switch (compressFormat) {
            case PNG:
            case JPEG: {
                // A name that is already JPEG is kept even when the format is PNG.
                if (MediaTypes.isJpegFile(filename)) {
                    return filename;
                }
                UiLog.info("ResizeUtils",
                        "getJpegDestinationFileName",
                        "the extension change, compress format=" + compressFormat + " filename=" +
                                filename);
                if (!TextUtils.isEmpty(filename)) {
                    // The whole name is lowercased, not only the extension; e.g. "Photo.PNG" gives
                    // "photo.png", dot at 5, result "photo.jpg".
                    String lowerCaseName = filename.toLowerCase(
                            ((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
                    int extensionIndex = lowerCaseName.lastIndexOf(".");
                    // A name without a dot yields null rather than an appended extension.
                    if (extensionIndex == -1) {
                        filename = null;
                    } else if (extensionIndex == 0) {
                        // A name that starts with its only dot, such as ".png", becomes just
                        // ".jpg".
                        filename = ".jpg";
                    } else {
                        filename = StringConcat5.concat(
                                lowerCaseName.substring(0, extensionIndex), ".jpg");
                    }
                }
                return filename;
            }
            // Any other CompressFormat value, such as WEBP, logs an assertion and returns null.
            default: {
                UiLog.logAssertException(new IllegalArgumentException(
                        "getJpegDestinationFileName. compress format not supported, format=" +
                                compressFormat + " filename=" + filename));
                return null;
            }
        }
    }

    /**
     * Resize the source file if it's too large.
     *
     * @param sourcefilePath     input path of the file to resize
     * @param destinationPath    path to store the resized file
     * @param maxFileSizeInBytes the maximum file size allowed, if the source file is smaller,
     *                           then no resize will happen an false will be returned.
     * @param maxImageDimension  the maximum width and height, or -1 to skip the dimension check
     */
    public static boolean resizeImageToFile(
            @NonNull FileStorePath sourcefilePath,
            @NonNull FileStorePath destinationPath,
            long maxFileSizeInBytes,
            int maxImageDimension,
            @NonNull Bitmap.CompressFormat compressFormat) {

        final String filePath;
        boolean resized;

        // A missing source returns false before anything is decoded or written.
        if (!canResize(sourcefilePath)) {
            UiLog.debug("ResizeUtils", "resizeImage", "File can't be resized");
            return false;
        }

        long originalImageSize = FileStoreUtils.getFileSize(sourcefilePath);
        // Equal size counts as small enough. False here means nothing was written to
        // destinationPath, not that an error occurred.
        if (originalImageSize <= maxFileSizeInBytes) {
            LogFormatter.formatLog(
                    StringUtils6.concat("No need to resize image. imageFileSize=",
                            originalImageSize, " .imageMaxSize="),
                    maxFileSizeInBytes,
                    "ResizeUtils",
                    "resizeImage"
            );
            return false;
        }

        boolean isAsset = StoreUtils.isAssetPath(sourcefilePath.getPath());

        if (isAsset) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            String assetPath = sourcefilePath.getPath().replace("asset://", "");
            AssetFileDescriptor assetFileDescriptor = null;
            InputStream assetInputStream = null;
            resized = false;
            try {
                AssetManager assets = WmcApplication.instance.getAssets();
                // The descriptor is used only for the asset's byte length, which feeds the
                // sample-size estimate.
                assetFileDescriptor = assets.openFd(assetPath);
                assetInputStream = assets.open(assetPath);
                BitmapFactory.decodeStream(assetInputStream, null, options);
                // Rewinds the stream so the pixel decode starts at the beginning again, not where
                // the bounds decode stopped.
                assetInputStream.reset();
                // Also switches inJustDecodeBounds off, so the next decode returns pixels.
                calculateSampleSize(
                        maxFileSizeInBytes, options, assetFileDescriptor.getLength());
                Bitmap assetBitmap = BitmapFactory.decodeStream(
                        assetInputStream, null, options);
                if (assetBitmap != null) {
                    resized = saveResizedBitmap(assetBitmap, destinationPath,
                            sourcefilePath.getPath(), maxFileSizeInBytes,
                            compressFormat);
                }

            } catch (IOException e) {
                // On an IOException, resized stays false and the method returns false below.
                UiLog.debug(
                        "ResizeUtils",
                        "resizeAsset",
                        "Failed to load asset. path = " + assetPath
                );
            } finally {
                // Both handles are closed whether decoding succeeded or not.
                AppUtils.closeQuietly(assetFileDescriptor);
                AppUtils.closeQuietly(assetInputStream);
            }

        } else {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // Paths that FileStoreUtils reports as HTTP are resolved through FileStore.fullpath;
            // others are decoded as given.
            filePath = FileStoreUtils.isHttpPath(sourcefilePath)
                    ? FileStore.fullpath(sourcefilePath)
                    : sourcefilePath.getPath();

            BitmapFactory.decodeFile(filePath, options);
            calculateSampleSize(maxFileSizeInBytes, options, new File(filePath).length());
            // decodeFile returns null when the file can't be decoded, which leads to a false
            // result.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

            if (bitmap != null) {
                resized = saveResizedBitmap(bitmap, destinationPath, filePath,
                        maxFileSizeInBytes, compressFormat);
            } else {
                resized = false;
            }
        }

        if (!resized) {
            return false;
        }

        // Shrink the dimensions of the resized file if they still exceed the maximum
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        // Reads only the saved file's dimensions, without loading pixels.
        BitmapFactory.decodeFile(FileStore.fullpath(destinationPath), boundsOptions);
        // -1 disables the check; otherwise either side above the limit triggers a rescale.
        if (maxImageDimension != -1
                && (boundsOptions.outWidth > maxImageDimension
                || boundsOptions.outHeight > maxImageDimension)) {
            // Fits the longer side to maxImageDimension, keeping the aspect ratio.
            Bitmap scaledBitmap = decodeScaledBitmap(destinationPath, maxImageDimension);
            if (scaledBitmap == null) {
                return false;
            }
            FileOutputStream outputStream = null;
            try {
                outputStream = FileStoreUtils.openOutputStream(destinationPath);
                // Overwrites the destination at quality 50, as saveResizedBitmap does; the new
                // byte size is not checked again.
                scaledBitmap.compress(compressFormat, 50, outputStream);
            } catch (IOException e) {
                UiLog.debug("ResizeUtils", "resizeImage", "failed to resize dimensions");
                return false;
            } finally {
                AppUtils.flushAndCloseQuietly(outputStream);
            }
            return true;
        }
        return true;
    }

    /**
     * Calculates the sampleSize
     *
     * @param maxAllowedFileSize The file size we need to reach for the sampled bitmap
     * @param originalFileSize   The original file size to estimate the compression ratio
     */
    public static void calculateSampleSize(
            long maxAllowedFileSize,
            @NonNull BitmapFactory.Options options,
            long originalFileSize) {
        // Uses the outWidth and outHeight left by a preceding bounds-only decode.
        int originalImagePixels = options.outHeight * options.outWidth;

        int sampleSize = 1;
        // Estimates bytes per pixel from the file, rounded up, e.g. 6,000,000 bytes over 4000x3000
        // = 12,000,000 pixels gives ceil(0.5) = 1.
        int averageBytesByPixel = (int) Math.ceil(originalFileSize / (double) originalImagePixels);
        // Doubles at least once, then stops at the first size whose estimate fits. With the
        // numbers above and a 500,000 limit: 2 gives 3,000,000, 4 gives 750,000, 8 gives 187,500,
        // so it stops at 8.
        do {
            sampleSize *= 2;
        } while (originalImagePixels
                / (sampleSize * sampleSize)
                * averageBytesByPixel > maxAllowedFileSize);
        // Lets the next decode with these options produce pixels.
        options.inJustDecodeBounds = false;
        // Takes two steps back from the fitting size, e.g. 8 gives 2, so 4000x3000 decodes to
        // 2000x1500. A result of 0 or 1 is treated by BitmapFactory as no subsampling.
        options.inSampleSize = sampleSize / 4;
    }

    /**
     * @return if FileStorePath points to an actual file than it is resizable
     */
    public static boolean canResize(FileStorePath filePath) {
        if (FileStoreUtils.assetOrFileExists(filePath)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Save bitmap to a file, if the newly created file still bigger that the max allowed,
     * it will repeatedly decrease it by 5%
     */
    public static boolean saveResizedBitmap(
            @NonNull Bitmap bitmap,
            @NonNull FileStorePath destinationPath,
            @NonNull String sourceFilePathLogging,
            long maxFileSize,
            @NonNull Bitmap.CompressFormat compressFormat) {
        // Starts from the caller's bitmap; each pass that doesn't fit replaces it with a 95% copy.
        Bitmap resizeBitmap = bitmap;
        FileOutputStream fileOutputStream = null;
        try {
            while (true) {
                // Each pass reopens the destination, which truncates the previous attempt.
                fileOutputStream = new FileOutputStream(FileStore.fullpath(destinationPath));
                // Quality stays at 50; only the dimensions shrink between passes.
                resizeBitmap.compress(compressFormat, 50, fileOutputStream);

                // The orientation tag is copied after every compress because compress writes a
                // file without the source's EXIF data. An IOException from it ends with false.
                if (MediaTypes.isJpegFile(sourceFilePathLogging)) {
                    copyExifOrientation(
                            sourceFilePathLogging,
                            FileStore.fullpath(destinationPath)
                    );
                }

                // Measured after the EXIF rewrite, so the metadata counts toward the limit.
                long fileSize = FileStoreUtils.getFileSize(destinationPath);

                if (fileSize <= maxFileSize) {
                    UiLog.debug(
                            "ResizeUtils",
                            "resizeBitmap",
                            "File resized with size(bytes): " + fileSize + " at " +
                                    FileStore.fullpath(destinationPath)
                    );
                    // On a first-pass fit this recycles the caller's bitmap, so the caller must
                    // not use it after a true result.
                    resizeBitmap.recycle();
                    return true;
                }

                // E.g. 2000x1500 becomes 1900x1425, then 1805x1353; int casts round down.
                int newWidth = (int) (resizeBitmap.getWidth() * 0.95);
                int newHeight = (int) (resizeBitmap.getHeight() * 0.95);

                // Stops with false once a side truncates to 0, e.g. a width of 1 becomes 0.
                if (newWidth > 0 && newHeight > 0) {
                    resizeBitmap = Bitmap.createScaledBitmap(resizeBitmap, newWidth, newHeight, true);
                } else {
                    UiLog.logAssertException(new IllegalArgumentException(
                            "failed resizing file. Width and height must be > 0"));
                    return false;
                }
                // Closes this pass's stream before the next pass reopens the file; the finally
                // block closes the last one.
                AppUtils.flushAndCloseQuietly(fileOutputStream);
            }
        } catch (IOException e) {
            UiLog.error("ResizeUtils",
                    "resizeBitmap",
                    "failed resizing file.  e=" + e.getMessage());
            return false;
        } finally {
            AppUtils.flushAndCloseQuietly(fileOutputStream);
        }

    }

    /**
     * Decode a bitmap from fileStorePath scaled so that its larger side fits the given size
     *
     * @param fileStorePath a FileStorePath containing a file pointer
     * @param size          the size to fit the image in
     */
    @Nullable
    public static Bitmap decodeScaledBitmap(@NonNull FileStorePath fileStorePath, int size) {
        try {
            // The first decode only reads dimensions. The descriptor is opened separately for each
            // decode and closed in its own finally.
            BitmapFactory.Options tempOptions = new BitmapFactory.Options();
            tempOptions.inJustDecodeBounds = true;

            File inputFile = new File(FileStore.fullpath(fileStorePath));
            ParcelFileDescriptor pFD = null;
            try {
                pFD = FileConnectionProvider.INSTANCE
                        .openFileDescriptorForFile(inputFile, ParcelFileDescriptor.MODE_READ_ONLY);

                // No descriptor means no dimensions, so null is returned.
                if (pFD == null) {
                    UiLog.warn("ResizeUtils", "decode",
                            "Failed to get file descriptor. filePath=" + inputFile.getAbsolutePath());
                    return null;
                }
                BitmapFactory.decodeFileDescriptor(pFD.getFileDescriptor(), null, tempOptions);
            } finally {
                AppUtils.closeQuietly(pFD);
            }

            int width = tempOptions.outWidth;
            int height = tempOptions.outHeight;

            int scaledWidth;
            int scaledHeight;
            // Fits the longer side to size, e.g. 4000x3000 with size 1024 gives 1024x768. A
            // smaller image gets larger targets, so it is scaled up.
            if (width >= height) {
                scaledWidth = size;
                scaledHeight = size * height / width;
            } else {
                scaledWidth = size * width / height;
                scaledHeight = size;
            }

            // Calculate inSampleSize
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inScaled, BitmapFactory scales the decoded pixels by inTargetDensity /
            // inDensity.
            options.inScaled = true;
            int inSampleSize = 1;

            final int heightDecode = tempOptions.outHeight;
            final int widthDecode = tempOptions.outWidth;
            // For 4000x3000 to 1024x768, the halves are 2000x1500: the loop moves to 2, then stops
            // because 1000 is not above 1024, leaving inSampleSize 2.
            if (heightDecode > scaledHeight || widthDecode > scaledWidth) {

                final int halfHeight = heightDecode / 2;
                final int halfWidth = widthDecode / 2;

                // Calculate the largest sampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / inSampleSize) > scaledHeight
                        && (halfWidth / inSampleSize) > scaledWidth) {
                    inSampleSize *= 2;
                }
            }
            options.inSampleSize = inSampleSize;

            // Set scaling factor to fit within scaled dimensions (not decode dimensions)
            options.inDensity = Math.min(tempOptions.outWidth, tempOptions.outHeight);
            // The target density is multiplied by the sample size because density scaling applies
            // to the subsampled bitmap. E.g. 1536/3000 applied to 2000x1500 gives 1024x768.
            options.inTargetDensity = Math.min(scaledWidth, scaledHeight)
                    * options.inSampleSize;

            try {
                pFD = FileConnectionProvider.INSTANCE
                        .openFileDescriptorForFile(inputFile, ParcelFileDescriptor.MODE_READ_ONLY);

                if (pFD == null) {
                    UiLog.warn("ResizeUtils", "decode",
                            "Failed to get file descriptor. filePath=" + inputFile.getAbsolutePath());
                    return null;
                }
                return BitmapUtils.decodeFileDescriptorSafely(pFD.getFileDescriptor(), options);
            } finally {
                AppUtils.closeQuietly(pFD);
            }

        } catch (OutOfMemoryError e) {
            UiLog.error("ResizeUtils", "decode",
                    "Problem decoding image - OutOfMemoryError: " + e.getMessage());
            return null;
        }
    }

    /**
     * Copies only the EXIF orientation tag from a source asset or file onto the destination file.
     * When the source has no tag, it logs and leaves the destination unchanged. IOExceptions reach
     * the caller.
     */
    public static void copyExifOrientation(
            @NonNull String sourceFilePath,
            @NonNull String destinationPath
    ) throws IOException {
        ExifInterface oldExif;
        // Assets have no file path, so their EXIF data is read from a stream with the prefix
        // stripped.
        if (StoreUtils.isAssetPath(sourceFilePath)) {
            InputStream assetExifStream = WmcApplication.instance.getAssets()
                    .open(sourceFilePath.replace("asset://", ""));
            try {
                // ExifInterface reads the attributes while it is constructed, so the stream can be
                // closed right after.
                oldExif = new ExifInterface(assetExifStream);
            } finally {
                AppUtils.closeQuietly(assetExifStream);
            }
        } else {
            oldExif = new ExifInterface(sourceFilePath);
        }
        String rotation = oldExif.getAttribute(ExifInterface.TAG_ORIENTATION);

        if (rotation != null) {
            UiLog.debug("ResizeUtils", "addExifMetadata",
                    "resize image, update rotation metadata: " + rotation);
            ExifInterface newExif = new ExifInterface(destinationPath);
            UiLog.debug("ResizeUtils", "addExifMetadata",
                    "set resized orientation: " + rotation);
            newExif.setAttribute(ExifInterface.TAG_ORIENTATION, rotation);
            // Rewrites the destination file in place with the updated tag.
            newExif.saveAttributes();
        } else {
            UiLog.error("ResizeUtils", "addExifMetadata", "null exif orientation");
        }
    }

    /**
     * Writes a copy whose longer side equals maxImageDimension next to the source under a
     * JPEG-style name. It returns the new path, or the original path when decoding or writing
     * fails.
     */
    public static FileStorePath resizeImage(
            FileStorePath fileStorePath,
            int maxImageDimension,
            int quality,
            FileStorePath.View fileView,
            Bitmap.CompressFormat compressFormat
    ) {

        Bitmap bitmap = decodeScaledBitmap(fileStorePath, maxImageDimension);

        if (bitmap == null) {
            UiLog.debug("ResizeUtils", "resizeImage", "Couldn't create resized image");
            return fileStorePath;
        }

        FileOutputStream outputStream = null;
        try {
            // Create a new FileStorePath and save the file
            FileStorePath resizedFileStorePath =
                    new FileStorePath(FileStore.fullpath(fileStorePath),
                            fileView);

            // Create path and generate filename
            String tempFilename = getDestinationFileName(
                    fileStorePath,
                    compressFormat);
            // The name comes from getDestinationFileName, e.g. "photo.png" becomes "photo.jpg" for
            // the PNG and JPEG formats.
            resizedFileStorePath.setTempFilename(tempFilename);
            outputStream = FileStoreUtils.openOutputStream(resizedFileStorePath);
            // Always encodes as JPEG at the given quality; compressFormat only affects the file
            // name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);

            // The pixels are not needed after compressing, so the bitmap is recycled before the
            // EXIF work.
            bitmap.recycle();

            // Carries the orientation over as copyExifOrientation does, but reads the source only
            // as a file path.
            if (MediaTypes.isJpegFile(fileStorePath.getPath())) {
                ExifInterface oldExif = new ExifInterface(FileStore.fullpath(fileStorePath));
                String rotation = oldExif.getAttribute(ExifInterface.TAG_ORIENTATION);

                if (rotation != null) {
                    UiLog.debug("ResizeUtils", "resizeImage",
                            "resize image, update rotation metadata: " + rotation);
                    ExifInterface newExif = new ExifInterface(
                            FileStore.fullpath(resizedFileStorePath));
                    UiLog.debug("ResizeUtils", "resizeImage",
                            "set resized orientation: " + rotation);
                    newExif.setAttribute(ExifInterface.TAG_ORIENTATION, rotation);
                    newExif.saveAttributes();
                } else {
                    UiLog.error("ResizeUtils", "resizeImage", "null exif orientation");
                }
            }

            return resizedFileStorePath;
        } catch (IOException ex) {
            UiLog.debug("ResizeUtils", "resizeImage",
                    "Couldn't save resized image. message=" + ex.getMessage());
            // On an IOException the original path is returned, so callers fall back to the
            // unresized image.
            return fileStorePath;
        } finally {
            AppUtils.flushAndCloseQuietly(outputStream);
        }
    }

    /**
     * Chooses the format from the destination name and resizes by byte size only, passing -1 to
     * skip the dimension check.
     */
    public static boolean resizeImageByExtension(FileStorePath fileStorePath,
            FileStorePath destinationPath, long maxImageSize) {

        String destFilename = destinationPath.getPath();
        MimeType mimeType = MediaTypes.parseMimeType(destFilename);
        Bitmap.CompressFormat compressFormat;
        // A non-image destination logs an assertion but is still resized as JPEG.
        if (MediaTypes.isImageMime(mimeType)) {
        } else {
            UiLog.logAssertException(new RuntimeException(StringConcat5.concat(
                    "getCompressFormatFromFileExtension. Unsupported file type, filepath=",
                    destFilename)));
            compressFormat = Bitmap.CompressFormat.JPEG;
            return resizeImageToFile(fileStorePath, destinationPath, maxImageSize, -1, compressFormat);
        }

        // ".png" matches in any case and gives PNG; every other image name ends as JPEG, whether
        // or not isJpegFile matches.
        if (AppUtils.endsWithAnyIgnoreCase(destFilename, ".png")) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else if (MediaTypes.isJpegFile(destFilename)) {
            compressFormat = Bitmap.CompressFormat.JPEG;
        } else {
            compressFormat = Bitmap.CompressFormat.JPEG;
        }

        return resizeImageToFile(fileStorePath, destinationPath, maxImageSize, -1, compressFormat);
    }

    /**
     * Uses JPEG as the fallback for unsupported or unmatched MIME types.
     */
    @NonNull
    public static Bitmap.CompressFormat getCompressFormat(@NonNull MimeType mimeType) {
        return resolveCompressFormat(mimeType, Bitmap.CompressFormat.JPEG);
    }
}
