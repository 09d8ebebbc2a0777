/*
 * Prepares an image from a content URI as a message part, either as the raw file bytes or as a
 * downscaled JPEG that fits a byte limit. The constructor reads only the image header and stores
 * the MIME type and dimensions that both part methods rely on. Both methods build the part through
 * newPart, which names it after the URI's last path segment. Read failures are logged and give
 * null rather than an exception.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dortatra.wcl.ReportManagerAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image to send in an MMS: as it is, or scaled and recompressed as JPEG to fit a size limit.
 */
public class MmsImage {

    private static final String TAG = "COMLib.MmsImage";

    private final Context context;
    private final Uri uri;
    private String contentType;
    private int width;
    private int height;

    public MmsImage(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is parsed, so no pixels are decoded here.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            ReportManagerAPI.warn(TAG, "MmsImage | unable to read " + uri, e);
        }
        contentType = options.outMimeType;
        width = options.outWidth;
        height = options.outHeight;
    }

    /**
     * The image file as one part, or null when it can't be read.
     */
    public SharedEntry getNotResizedImageAsPart() {
        byte[] data = readAll();
        if (data == null) {
            return null;
        }
        // Falls back to image/jpeg when the header gave no MIME type.
        return newPart(contentType == null ? "image/jpeg" : contentType, data);
    }

    /**
     * The image scaled down to fit maxWidth x maxHeight and compressed as JPEG to at most maxBytes;
     * null when no quality gets it under the limit.
     */
    public SharedEntry getResizedImageAsPart(int maxWidth, int maxHeight, int maxBytes) {
        // Catches an image whose bounds could not be read.
        if (width <= 0 || height <= 0) {
            return null;
        }
        int sampleSize = 1;
        // The sample size doubles until both sides fit. For example, a 4000x3000 image with a
        // 1024x768 limit gives 1, then 2, then 4, because 4000/4 = 1000 and 3000/4 = 750.
        while (width / sampleSize > maxWidth || height / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            ReportManagerAPI.warn(TAG, "getResizedImageAsPart | unable to read " + uri, e);
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        // Tries qualities 90, 70, 50, 30 and 10, and returns the first that fits. Each attempt
        // recompresses the same decoded bitmap.
        for (int quality = 90; quality >= 10; quality -= 20) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() <= maxBytes) {
                return newPart("image/jpeg", out.toByteArray());
            }
        }
        // When even quality 10 is too large, the bitmap is not scaled further.
        return null;
    }

    private SharedEntry newPart(String type, byte[] data) {
        SharedEntry part = new SharedEntry();
        part.setContentType(type.getBytes());
        part.setData(data);
        // A URI with no path segment gives a part without a content location.
        String name = uri.getLastPathSegment();
        if (name != null) {
            part.setContentLocation(name.getBytes());
        }
        return part;
    }

    private byte[] readAll() {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A null stream is treated as unreadable.
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until the end of the stream.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            ReportManagerAPI.warn(TAG, "readAll | unable to read " + uri, e);
            return null;
        }
    }
}
