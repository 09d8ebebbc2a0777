/*
 * Static helpers that decode, transform, orient and save Android bitmaps. Decoders for file ids,
 * descriptors, streams, assets and paths share one pattern: a bounds-only pass, then
 * calculateInSampleSize, then a loop that doubles inSampleSize after each OutOfMemoryError and
 * gives up once it would pass 32. EXIF orientation is read through the content resolver and turned
 * into a rotate or mirror by applyRotation and rotateAndMirror. The other methods build blurred,
 * circular, shadowed, scaled or cropped copies, or compress a bitmap to a Uri or file id. The only
 * shared mutable state is the reusable-bitmap set of ImageCache, guarded by its lock.
 */
package sg.caltevia.tpg4gvoice.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.format.DateFormat;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.SoftReference;
import java.lang.reflect.Array;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import unnamed.CompositeDrawable;
import unnamed.ContentResolverUtils;
import unnamed.FileManagerImpl;
import unnamed.ChatbotProviderHolder;
import unnamed.IllegalStateReporter;
import unnamed.ImageCache;
import unnamed.ImageSize;
import unnamed.MediaTypes;
import unnamed.StoreUtils;
import unnamed.UiLog;
import unnamed.FileConnectionProvider;

/**
 * Holds no fields, only static methods and two source-retention annotation types.
 */
public final class BitmapUtils {

  /**
   * Fits the photo inside a maximumWidth square. For example, outWidth 2000, outHeight 1000 and
   * maximumWidth 500 give scale min(0.25, 0.5) = 0.25, so a 500x250 decode is requested. Asset
   * paths ignore that size and request 768x1024 instead. The decode is only sample-size accurate,
   * so the result is rescaled afterwards.
   */
  public static Bitmap scalePhotoToMaximumSize(String imgPath, float outWidth, float outHeight, float maximumWidth) {
    Bitmap bitmap;
    float scale = Math.min(maximumWidth / outWidth, maximumWidth / outHeight);
    float width = outWidth * scale;
    float height = outHeight * scale;

    if (StoreUtils.isAssetPath(imgPath)) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      imgPath = imgPath.replace("asset://", "");
      bitmap = decodeAssetScaled(imgPath, 768, 1024, options);
    } else {
      bitmap = decodeScaled(imgPath, (int) width, (int) height);
    }

    if (bitmap == null) {
      UiLog.error("BitmapUtils", "scalePhotoToMaximumSize", "Invalid resized bitmap");
      return null;
    }


    // A bitmap whose int width or height already equals maximumWidth needs no second scaling pass.
    if (bitmap.getWidth() == maximumWidth || bitmap.getHeight() == maximumWidth) {
      return bitmap;
    }

    // A decoded 1000x500 bitmap with maximumWidth 500 gives scale 0.5, which yields a 500x250
    // result whose longer side matches the limit.
    scale = Math.min(maximumWidth / bitmap.getWidth(),
        maximumWidth / bitmap.getHeight());

    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * scale),
        (int)(bitmap.getHeight() * scale), false);

    // The intermediate decode is recycled, so callers only ever hold the rescaled bitmap.
    bitmap.recycle();
    bitmap = scaledBitmap;
    return bitmap;
  }

  /**
   * Compresses into whatever the Uri resolves to. A nonzero rotation selects JPEG and zero selects
   * PNG, and mutation is passed as the compress quality. It returns false when no stream is
   * available or opening or closing it fails.
   */
  public static boolean storeBitmapToFile(@NonNull Bitmap bitmap, @NonNull Uri uri, int rotation, @IntRange(from = 0, to = 100) int mutation) {



    try {
      OutputStream stream = ContentResolverUtils.defaultResolver().openOutputStream(uri);
      // Tracks the first throwable so that a failure in close is attached to it as suppressed
      // instead of replacing it, the same way try-with-resources behaves.
      Throwable primary = null;

      try {
        if (stream == null) {
          UiLog.error("BitmapUtils", "storeBitmapToFile", "Failed to obtain output stream. uri=" + uri);
          return false;
        }

        // The stream is still closed by the finally block after this return, so a close failure
        // turns into the IOException branch below.
        return bitmap.compress(rotation != 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, mutation, stream);
      } catch (Throwable t) {
        primary = t;
        throw t;
      } finally {
        if (stream != null) {
          if (primary != null) {
            try {
              stream.close();
            } catch (Throwable suppressed) {
              primary.addSuppressed(suppressed);
            }
          } else {
            stream.close();
          }
        }
      }
    } catch (IOException e) {
      UiLog.error("BitmapUtils", "storeBitmapToFile", "Failed to open output stream. fileUri=" + uri + " | message=" + e.getMessage());
      return false;
    }
  }

  /**
   * Resolves the file id to a Uri through the connection provider and delegates. An unknown id
   * returns false without touching the bitmap.
   */
  public static boolean storeBitmapToFile(@NonNull Bitmap bitmap, @NonNull String fileId, int rotation, @IntRange(from = 0, to = 100) int mutation) {
    Uri uri = FileConnectionProvider.INSTANCE.getUriForFileId(fileId);
    if (uri == null) {
      UiLog.debug("BitmapUtils", "storeBitmapToFile", "Failed to obtain file uri. fileId=" + fileId);
      return false;
    } else {
      return storeBitmapToFile(bitmap, uri, rotation, mutation);
    }
  }

  
  /**
   * Returns a blurred copy and leaves sentBitmap unchanged. It returns null for null input or when
   * called on the main thread, and returns the original if copying fails.
   */
  public static Bitmap createBlurBitmap(Bitmap sentBitmap) throws OutOfMemoryError, ArrayIndexOutOfBoundsException {
    if (sentBitmap == null) {
      return null;
    } else {
      // The copy is made before the thread check, so a main-thread call still allocates a full
      // copy before returning null.
      Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
      if (Looper.myLooper() == Looper.getMainLooper()) {
        IllegalStateReporter.reportIllegalState("Invalid operation in main thread");
        return null;
      } else if (bitmap == null) {
        UiLog.warn("BitmapUtils", "createBlurBitmap", "Failed to copy original Bitmap");
        return sentBitmap;
      } else {
        // Stack blur with a fixed radius of 25: a horizontal pass followed by a vertical pass
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The r, g and b arrays hold the horizontally blurred channels that feed the vertical
        // pass.
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        // Reused for both passes: first as clamped column indices, then as clamped row offsets, so
        // it is sized to the longer side.
        int[] edgeOffsets = new int[Math.max(width, height)];
        // The weights 26-|i| for i from -25 to 25 add up to 676 (26 squared), so dividing a
        // weighted sum by 676 gives the average. The maximum sum is 255*676 = 172380, which fits
        // below 256*676 = 173056, so each lookup stays in range.
        int[] divideTable = new int[173056];

        for (int i = 0; i < 173056; ++i) {
          divideTable[i] = i / 676;
        }

        // A ring of 51 slots (2*25+1), one per pixel in the current window, each holding r, g and
        // b.
        int[][] stack = (int[][])Array.newInstance(Integer.TYPE, 51, 3);
        int index = 0;
        // index advances pixel by pixel across the whole image, while rowStart marks the first
        // pixel of the current row.
        int rowStart = 0;

        for (int y = 0; y < height; ++y) {
          int redSum = 0;
          int greenSum = 0;
          int blueSum = 0;
          int redOutSum = 0;
          int greenOutSum = 0;
          int blueOutSum = 0;
          int redInSum = 0;
          int greenInSum = 0;
          int blueInSum = 0;

          // Seeds the window for this row. Positions left of the row repeat its first pixel, and
          // positions past its end repeat the last. The center pixel gets weight 26 and the ends
          // get 1. The outSum covers the 26 entries up to the center and the inSum covers the 25
          // to its right.
          for (int i = -25; i <= 25; ++i) {
            int pixel = pixels[Math.min(widthMax, Math.max(i, 0)) + index];
            int[] entry = stack[i + 25];
            entry[0] = (pixel & 0xff0000) >> 16;
            entry[1] = (pixel & 0xff00) >> 8;
            entry[2] = pixel & 0xff;
            int weight = 26 - Math.abs(i);
            redSum += entry[0] * weight;
            greenSum += entry[1] * weight;
            blueSum += entry[2] * weight;
            if (i > 0) {
              redInSum += entry[0];
              greenInSum += entry[1];
              blueInSum += entry[2];
            } else {
              redOutSum += entry[0];
              greenOutSum += entry[1];
              blueOutSum += entry[2];
            }
          }

          // Slot 25 holds the center pixel of the freshly seeded window.
          int stackPointer = 25;

          // Each step writes the current average, then slides the window one pixel right. Removing
          // the out sum lowers every weight on the left by one, the oldest slot is replaced by the
          // incoming pixel, and adding the in sum raises the right side.
          for (int x = 0; x < width; ++x) {
            reds[index] = divideTable[redSum];
            greens[index] = divideTable[greenSum];
            blues[index] = divideTable[blueSum];
            redSum -= redOutSum;
            greenSum -= greenOutSum;
            blueSum -= blueOutSum;
            // The slot 25 positions behind the center is the oldest one. Its values leave the out
            // sum and it is overwritten with the pixel entering on the right.
            int[] entry = stack[(stackPointer - 25 + 51) % 51];
            redOutSum -= entry[0];
            greenOutSum -= entry[1];
            blueOutSum -= entry[2];
            // Columns are the same for every row, so the clamped look-ahead index x+26 is computed
            // only while processing row 0.
            if (y == 0) {
              edgeOffsets[x] = Math.min(x + 25 + 1, widthMax);
            }

            int pixel = pixels[edgeOffsets[x] + rowStart];
            entry[0] = (pixel & 0xff0000) >> 16;
            entry[1] = (pixel & 0xff00) >> 8;
            entry[2] = pixel & 0xff;
            redInSum += entry[0];
            greenInSum += entry[1];
            blueInSum += entry[2];
            redSum += redInSum;
            greenSum += greenInSum;
            blueSum += blueInSum;
            // After the advance, the new center slot moves from the in sum into the out sum so the
            // two halves stay balanced.
            stackPointer = (stackPointer + 1) % 51;
            entry = stack[stackPointer % 51];
            redOutSum += entry[0];
            greenOutSum += entry[1];
            blueOutSum += entry[2];
            redInSum -= entry[0];
            greenInSum -= entry[1];
            blueInSum -= entry[2];
            ++index;
          }

          rowStart += width;
        }

        // Vertical pass over each column, reading the horizontally blurred channels and writing
        // the final pixels.
        for (int x = 0; x < width; ++x) {
          // Starts 25 rows above the top, and Math.max clamps every such position to row 0.
          int offset = width * -25;
          int redSum = 0;
          int greenSum = 0;
          int blueSum = 0;
          int redOutSum = 0;
          int greenOutSum = 0;
          int blueOutSum = 0;
          int redInSum = 0;
          int greenInSum = 0;
          int blueInSum = 0;

          for (int i = -25; i <= 25; ++i) {
            int position = Math.max(0, offset) + x;
            int[] entry = stack[i + 25];
            entry[0] = reds[position];
            entry[1] = greens[position];
            entry[2] = blues[position];
            int weight = 26 - Math.abs(i);
            redSum += reds[position] * weight;
            greenSum += greens[position] * weight;
            blueSum += blues[position] * weight;
            if (i > 0) {
              redInSum += entry[0];
              greenInSum += entry[1];
              blueInSum += entry[2];
            } else {
              redOutSum += entry[0];
              greenOutSum += entry[1];
              blueOutSum += entry[2];
            }

            // Stops advancing at the last row so short images repeat their bottom row. With height
            // 10, the offset climbs from -25 rows to row 9 and stays there.
            if (i < heightMax) {
              offset += width;
            }
          }

          int stackPointer = 25;
          int target = x;

          for (int y = 0; y < height; ++y) {
            // Keeps each pixel's original alpha and replaces only the RGB bytes with the averaged
            // values.
            pixels[target] = pixels[target] & 0xff000000 | divideTable[redSum] << 16 | divideTable[greenSum] << 8 | divideTable[blueSum];
            redSum -= redOutSum;
            greenSum -= greenOutSum;
            blueSum -= blueOutSum;
            int[] entry = stack[(stackPointer - 25 + 51) % 51];
            redOutSum -= entry[0];
            greenOutSum -= entry[1];
            blueOutSum -= entry[2];
            if (x == 0) {
              // Overwrites the column indices from the horizontal pass with row offsets
              // premultiplied by width. This happens during column 0 and they are reused for every
              // later column.
              edgeOffsets[y] = Math.min(y + 26, heightMax) * width;
            }

            int position = edgeOffsets[y] + x;
            entry[0] = reds[position];
            entry[1] = greens[position];
            entry[2] = blues[position];
            redInSum += entry[0];
            greenInSum += entry[1];
            blueInSum += entry[2];
            redSum += redInSum;
            greenSum += greenInSum;
            blueSum += blueInSum;
            stackPointer = (stackPointer + 1) % 51;
            entry = stack[stackPointer];
            redOutSum += entry[0];
            greenOutSum += entry[1];
            blueOutSum += entry[2];
            redInSum -= entry[0];
            greenInSum -= entry[1];
            blueInSum -= entry[2];
            target += width;
          }
        }

        // The blurred pixels land in the copy, which is the returned bitmap.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
      }
    }
  }

  /**
   * Fills a circle of radius destWidth/2 centered in a destWidth x destHeight canvas with the
   * source scaled by the larger ratio, so the source covers the whole canvas from its top-left
   * corner. Null input returns null, and non-positive sizes or OOM return the source unchanged.
   */
  public static Bitmap createCircleBitmap(Bitmap sourceBitmap, int destWidth, int destHeight) {
    if (sourceBitmap == null) {
      UiLog.error("BitmapUtils", "createCircleBitmap", "NULL bitmap, impossible to create clipped bitmap...");
      return null;
    } else {
      int sourceWidth = sourceBitmap.getWidth();
      int sourceHeight = sourceBitmap.getHeight();
      if (sourceWidth > 0 && sourceHeight > 0) {
        if (destWidth > 0 && destHeight > 0) {
          Matrix matrix = new Matrix();
          float values_x = (float)destWidth / (float)sourceWidth;
          float values_y = (float)destHeight / (float)sourceHeight;

          try {
            // For a 100x200 source and a 50x50 destination, the ratios are 0.5 and 0.25, so 0.5 is
            // used. The source is drawn as 50x100 and the circle shows its top 50 rows.
            float values_z = Math.max(values_x, values_y);
            matrix.postScale(values_z, values_z);
            Bitmap finalBitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
            Shader.TileMode xTile = Shader.TileMode.CLAMP;
            Shader.TileMode yTile = Shader.TileMode.CLAMP;
            BitmapShader shader = new BitmapShader(sourceBitmap, xTile, yTile);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
            Canvas canvas = new Canvas(finalBitmap);
            canvas.drawCircle(destWidth / 2, destHeight / 2, destWidth / 2, paint);
            return finalBitmap;
          } catch (OutOfMemoryError e) {
            UiLog.error("BitmapUtils", "createCircleBitmap", "Error creating clipped bitmap: " + e.getMessage());
            return sourceBitmap;
          }
        } else {
          UiLog.error("BitmapUtils", "createCircleBitmap", "invalid dest values, width: " + destWidth + " height: " + destHeight);
          return sourceBitmap;
        }
      } else {
        UiLog.error("BitmapUtils", "createCircleBitmap", "invalid values, width: " + sourceWidth + " height: " + sourceHeight);
        return sourceBitmap;
      }
    }
  }

  /**
   * Draws the source's alpha silhouette in shadowColor, then the source shrunk to 97% about the
   * center on top of it, leaving a colored rim. On a 200-pixel-wide bitmap, the source is drawn
   * 194 wide, leaving roughly 3 pixels of rim on each side.
   */
  @NonNull
  public static Bitmap createShadowBitmap(@NonNull Bitmap sourceBitmap, @ColorInt int shadowColor) {
    int sourceWidth = sourceBitmap.getWidth();
    int sourceHeight = sourceBitmap.getHeight();
    Bitmap targetBitmap = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
    Canvas targetCanvas = new Canvas(targetBitmap);
    targetCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
    int[] offset = new int[2];
    Paint paint = new Paint(1);
    paint.setColor(shadowColor);
    targetCanvas.save();
    targetCanvas.clipRect(targetCanvas.getClipBounds());
    Matrix shadowCal = new Matrix();
    shadowCal.reset();
    // extractAlpha returns a mask plus the offset at which it must be drawn to line up with the
    // source, and drawing it with a colored paint tints the mask with that color.
    targetCanvas.drawBitmap(sourceBitmap.extractAlpha(paint, offset), (float)offset[0], (float)offset[1], paint);
    shadowCal.setScale(0.97F, 0.97F, (float)(targetCanvas.getWidth() / 2), (float)(targetCanvas.getHeight() / 2));
    targetCanvas.drawBitmap(sourceBitmap, shadowCal, new Paint(1));
    targetCanvas.restore();
    return targetBitmap;
  }

  /**
   * Always hands back a distinct bitmap. When the platform returns the source itself because no
   * scaling was needed, an immutable ARGB_8888 copy is made.
   */
  public static Bitmap createScaledBitmap(Bitmap sourceBitmap, int destWidth, int destHeight, boolean filterImage) {
    Bitmap returnBitmap = Bitmap.createScaledBitmap(sourceBitmap, destWidth, destHeight, filterImage);
    if (sourceBitmap == returnBitmap) {
      returnBitmap = returnBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    return returnBitmap;
  }

  /**
   * Takes the centered square of the shorter side. A square input is returned as the same
   * instance, and a 300x200 input gives a 200x200 crop starting at x = 150-100 = 50.
   */
  public static Bitmap cropToSquare(Bitmap bitmap) {
    if (bitmap.getWidth() == bitmap.getHeight()) {
      return bitmap;
    } else if (bitmap.getWidth() > bitmap.getHeight()) {
      return Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - bitmap.getHeight() / 2, 0, bitmap.getHeight(), bitmap.getHeight());
    } else {
      return Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2 - bitmap.getWidth() / 2, bitmap.getWidth(), bitmap.getWidth());
    }
  }

    /**
     * Decodes the stored file at full size with sample size 1. A null path or an IOException gives
     * null, and the stream is closed on every path.
     */
    public static Bitmap decodeFromFileStorePath(FileStorePath fileStorePath) {
        if (fileStorePath == null) {
            return null;
        }

        FileInputStream imageStream = null;
        try {
            imageStream = new FileInputStream(FileStore.fullpath(fileStorePath));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            return decodeStreamSafely(imageStream, options);
        } catch (IOException e) {
            UiLog.warn("BitmapUtils", "decodeBitmap", "Failed loading the profile picture. Path: " + fileStorePath.getPath() + " | Exception: " + e);
            return null;
        } finally {
            AppUtils.closeQuietly(imageStream);
        }
    }

  /**
   * Tries the decode at the given sample size and doubles it after each OutOfMemoryError: 1, 2, 4,
   * 8, 16, 32. Once the next value would be 64 it logs and returns null. The options object is
   * modified and ends with the last sample size tried.
   */
  @Nullable
  public static Bitmap decodeFileDescriptorSafely(@NonNull FileDescriptor fd, @NonNull BitmapFactory.Options options) {
    Bitmap bitmap = null;
    int requestedWidthHeight = options.inSampleSize;
    boolean retry;
    do {
      retry = false;
      options.inJustDecodeBounds = false;
      options.inSampleSize = requestedWidthHeight;

      try {
        bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
      } catch (OutOfMemoryError e) {
        requestedWidthHeight <<= 1;
        if (requestedWidthHeight > 32) {
          UiLog.error("BitmapUtils", "decodeBitmap", "Image is too big.");
        } else {
          retry = true;
        }
      }
    } while(retry);

    return bitmap;
  }

  /**
   * Same retry scheme, but a retry first has to rewind the stream. Without that, the next decode
   * would start wherever the failed attempt stopped reading.
   */
  public static Bitmap decodeStreamSafely(InputStream imageStream, BitmapFactory.Options options) {
    Bitmap bitmap = null;
    int requestedWidthHeight = options.inSampleSize;
    boolean retry;
    // Marks the start with the largest read limit so that reset can return to the beginning
    // however far a failed decode has read.
    if (imageStream != null && imageStream.markSupported()) {
      imageStream.mark(Integer.MAX_VALUE);
    }
    do {
      retry = false;
      options.inJustDecodeBounds = false;
      options.inSampleSize = requestedWidthHeight;

      try {
        bitmap = BitmapFactory.decodeStream(imageStream, null, options);
      } catch (OutOfMemoryError e) {
        requestedWidthHeight <<= 1;
        if (requestedWidthHeight > 32) {
          UiLog.error("BitmapUtils", "decodeBitmap", "Image is too big.");
        } else if (rewindStream(imageStream)) {
          retry = true;
        }
      }
    } while(retry);

    return bitmap;
  }

  /**
   * Reports false for null or non-markable streams, or when reset throws, so the caller stops
   * retrying.
   */
  private static boolean rewindStream(InputStream stream) {
    if (stream == null || !stream.markSupported()) {
      return false;
    }
    try {
      stream.reset();
      return true;
    } catch (IOException e) {
      UiLog.warn("BitmapUtils", "decodeBitmap", "Failed to rewind stream: " + e);
      return false;
    }
  }

  /**
   * Decodes a filesystem path with fresh options, using the same doubling retry as
   * decodeFileDescriptorSafely.
   */
  public static Bitmap decodeFileSafely(String fileName) {
    Bitmap bitmap = null;
    BitmapFactory.Options options = new BitmapFactory.Options();
    int requestedWidthHeight = options.inSampleSize;

    boolean retry;
    do {
      retry = false;
      options.inJustDecodeBounds = false;
      options.inSampleSize = requestedWidthHeight;

      try {
        bitmap = BitmapFactory.decodeFile(fileName, options);
      } catch (OutOfMemoryError e) {
        requestedWidthHeight <<= 1;
        if (requestedWidthHeight > 32) {
          UiLog.error("BitmapUtils", "decodeBitmap", "Image is too big.");
        } else {
          retry = true;
        }
      }
    } while(retry);

    return bitmap;
  }

  /**
   * Strips the asset prefix and decodes from assets. Any other path is mapped to a file id through
   * the provider holder, and an empty id returns null.
   */
  @Deprecated
  @Nullable
  public static Bitmap decodeScaled(@NonNull String imgPath, int width, int height) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    if (StoreUtils.isAssetPath(imgPath)) {
      imgPath = imgPath.replace("asset://", "");
      return decodeAssetScaled(imgPath, width, height, options);
    } else {
      String fileId = ((FileManagerImpl) ChatbotProviderHolder.getInstance()).getFileId(imgPath);
      if (fileId.isEmpty()) {
        UiLog.debug("BitmapUtils", "decodeBitmap", "Failed to obtain file ID. path=" + imgPath);
        return null;
      } else {
        return decodeFileIdScaled(fileId, width, height, options);
      }
    }
  }

  /**
   * Reads bounds through the descriptor, picks a sample size for width x height, then decodes with
   * the doubling retry. A missing descriptor returns null. The caller's options are changed in
   * place.
   */
  @Nullable
  public static Bitmap decodeFileIdScaled(@NonNull String fileId, int width, int height, @NonNull BitmapFactory.Options options) {
    options.inJustDecodeBounds = true;
    ParcelFileDescriptor fileDescriptor = FileConnectionProvider.INSTANCE.openFileDescriptorById(fileId, 268435456);
    if (fileDescriptor == null) {
      UiLog.debug("BitmapUtils", "decodeBitmap", "Failed to obtain file descriptor. fileId=" + fileId);
      return null;
    } else {
      BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
      options.inSampleSize = calculateInSampleSize(options, width, height);
      Bitmap bitmap = null;
      int requestedWidthHeight = options.inSampleSize;

      boolean retry;
      do {
        retry = false;
        options.inJustDecodeBounds = false;
        options.inSampleSize = requestedWidthHeight;

        try {
          bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
        } catch (OutOfMemoryError e) {
          requestedWidthHeight <<= 1;
          if (requestedWidthHeight > 32) {
            UiLog.error("BitmapUtils", "decodeBitmap", "Image is too big.");
          } else {
            retry = true;
          }
        }
      } while(retry);

      // Closed only after the retry loop, because every attempt reuses the same descriptor.
      AppUtils.closeQuietly(fileDescriptor);
      return bitmap;
    }
  }

  /**
   * Decodes an asset at full size. IOException or OutOfMemoryError gives null, and the stream is
   * always closed.
   */
  public static Bitmap decodeAsset(Context context, String fileName) {
    AssetManager assets = context.getAssets();
    InputStream inputStream = null;

    Bitmap bitmap;
    try {
      inputStream = assets.open(fileName);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inSampleSize = 1;
      bitmap = decodeStreamSafely(inputStream, options);
    } catch (IOException | OutOfMemoryError e) {
      return null;
    } finally {
      AppUtils.closeQuietly(inputStream);
    }

    return bitmap;
  }

  /**
   * The caller's options object is filled in and left holding the final sample size.
   */
  public static Bitmap decodeAssetScaled(String rawImgPath, int width, int height, BitmapFactory.Options options) {
    InputStream imageStream = null;

    // The asset is opened and closed once to check that it exists and to read its bounds. A
    // missing asset returns null before any pixel decode.
    try {
      imageStream = COMLibApp.getContext().getAssets().open(rawImgPath);
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(imageStream, null, options);
    } catch (IOException e) {
      UiLog.warn("BitmapUtils", "decodeBitmapFromAssets", "Exception: " + e);
      return null;
    } finally {
      AppUtils.closeQuietly(imageStream);
      imageStream = null;
    }

    Bitmap bitmap = null;
    // The sample size comes from the outWidth and outHeight read in the bounds pass above.
    int requestedWidthHeight = calculateInSampleSize(options, width, height);

    boolean retry;
    do {
      retry = false;
      options.inJustDecodeBounds = false;
      options.inSampleSize = requestedWidthHeight;

      // Each attempt reopens the asset, because the previous stream is closed in finally. Success
      // breaks out of the loop. An IOException falls through to the return null below. OOM doubles
      // the size and continue jumps straight to the while check, so after 32 the loop exits with a
      // null bitmap.
      try {
        imageStream = COMLibApp.getContext().getAssets().open(rawImgPath);
        bitmap = decodeStreamSafely(imageStream, options);
        break;
      } catch (IOException e) {
        // the asset could not be reopened, give up
      } catch (OutOfMemoryError e) {
        requestedWidthHeight <<= 1;
        if (requestedWidthHeight > 32) {
          UiLog.error("BitmapUtils", "decodeBitmapFromAssets", "Image is too big.");
        } else {
          retry = true;
        }
        continue;
      } finally {
        AppUtils.closeQuietly(imageStream);
        imageStream = null;
      }

      return null;
    } while(retry);

    return bitmap;
  }

  /**
   * Decodes into a recycled mutable bitmap from the cache when one is large enough, otherwise into
   * a new one. The bounds pass fills outWidth and outHeight, which drive both the sample size and
   * the size check.
   */
  public static Bitmap decodeReusingBitmap(FileDescriptor fd, int reqWidth, int reqHeight, ImageCache imageCache) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFileDescriptor(fd, null, options);
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
    options.inJustDecodeBounds = false;
    // inBitmap reuse needs a mutable decode target, so the result is made mutable whether or not a
    // candidate is found.
    options.inMutable = true;
    Bitmap inBitmap = null;
    Set<SoftReference<Bitmap>> reusableBitmapSet = imageCache.reusableBitmaps;
    if (reusableBitmapSet != null && !reusableBitmapSet.isEmpty()) {
      // The set is scanned and pruned under the cache's lock. Cleared references and immutable
      // bitmaps are removed along the way.
      synchronized(ImageCache.FRAGMENT_LOCK) {
        Iterator<SoftReference<Bitmap>> bitmapIterator = imageCache.reusableBitmaps.iterator();

        while (bitmapIterator.hasNext()) {
          Bitmap item = bitmapIterator.next().get();
          if (item != null && item.isMutable()) {
            // A 4000x3000 image at sample size 4 needs 1000*750 = 750000 pixels, which is 3000000
            // bytes against an ARGB_8888 candidate's allocation.
            int neededPixels = options.outWidth / options.inSampleSize * (options.outHeight / options.inSampleSize);
            int bytesPerPixel;
            Bitmap.Config config = item.getConfig();
            if (config == Bitmap.Config.ARGB_8888) {
              bytesPerPixel = 4;
            } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
              bytesPerPixel = 2;
            } else {
              // Any config other than the three listed is counted at one byte per pixel.
              bytesPerPixel = 1;
            }

            if (neededPixels * bytesPerPixel <= item.getAllocationByteCount()) {
              inBitmap = item;
              // Removing the chosen bitmap keeps it from being handed to a second decode.
              bitmapIterator.remove();
              break;
            }
          } else {
            bitmapIterator.remove();
          }
        }
      }
    }

    if (inBitmap != null) {
      options.inBitmap = inBitmap;
    }

    return BitmapFactory.decodeFileDescriptor(fd, null, options);
  }

  @NonNull
  public static String createTimestampFileName(int format) {
    // Two calls within the same second produce identical names.
    String extension = format != 0 ? ".jpg" : ".png";
    // The name resolves only to the second, on a 24-hour clock. A format of 0 gives .png, and
    // anything else gives .jpg.
    return DateFormat.format("MM-dd-yy HH-mm-ss", (new Date()).getTime()) + extension;
  }

  /**
   * Returns options holding only the image bounds and type, with no pixels decoded. A null
   * descriptor or any exception gives null, and the descriptor is closed in finally on every path.
   */
  @Nullable
  public static BitmapFactory.Options getBitmapFactoryOptions(@NonNull File file) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    ParcelFileDescriptor fileDescriptor = null;

    try {
      fileDescriptor = FileConnectionProvider.INSTANCE.openFileDescriptorForFile(file, 268435456);
      if (fileDescriptor == null) {
        UiLog.warn("BitmapUtils", "getBitmapFactoryOptions", "Failed to obtain file descriptor. path=" + file.getAbsolutePath());
        return null;
      } else {
        BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
        return options;
      }
    } catch (Exception e) {
      UiLog.error("BitmapUtils", "getBitmapFactoryOptions", "Error detected while obtaining Bitmap for resize dialog.");
      return null;
    } finally {
      AppUtils.closeQuietly(fileDescriptor);
    }
  }

  /**
   * A null drawable or an invalid size gives null, even for a BitmapDrawable. A BitmapDrawable's
   * own bitmap is returned as is. Other drawables are rendered into a new ARGB_8888 bitmap: a
   * ColorDrawable into 2x2, everything else at the requested size.
   */
  @Nullable
  public static Bitmap getBitmapFromDrawable(@Nullable Drawable drawable, @Nullable ImageSize imageSize) {
    if (drawable != null && imageSize != null && imageSize.isValid()) {
      Bitmap requestedBitmap;
      if (drawable instanceof BitmapDrawable) {
        requestedBitmap = ((BitmapDrawable)drawable).getBitmap();
        if (requestedBitmap != null) {
          return requestedBitmap;
        }
      }

      try {
        Bitmap bitmap = drawable instanceof ColorDrawable ? Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(imageSize.width, imageSize.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // Composite drawables are rendered through their drawItems call rather than the plain
        // draw.
        if (drawable instanceof CompositeDrawable) {
          ((CompositeDrawable)drawable).drawItems(canvas, true);
        } else {
          drawable.draw(canvas);
        }

        return bitmap;
      } catch (Exception e) {
        UiLog.error("BitmapUtils", "getBitmapFromDrawable", e.toString());
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * A null bitmap counts as zero bytes.
   */
  public static int getByteSize(Bitmap bitmap) {
    return bitmap != null ? bitmap.getByteCount() : 0;
  }

  /**
   * Only the rotation survives here. Mirrored orientations 2, 4, 5 and 7 map to 0, as do 1 and any
   * failure.
   */
  public static int getExifRotation(String fileName) {
    return exifOrientationToDegrees(getExifOrientation(fileName));
  }

  /**
   * Missing or non-numeric attributes and read errors all give 0. The stream is left open for the
   * caller to close.
   */
  public static int readExifOrientation(@NonNull InputStream inputStream) {
    try {
      ExifInterface exifInterface = new ExifInterface(inputStream);
      String orientation = exifInterface.getAttribute("Orientation");
      if (orientation == null) {
        UiLog.warn("BitmapUtils", "getExifOrientation", "Invalid exif attribute!");
        return 0;
      } else {
        return Integer.parseInt(orientation);
      }
    } catch (IOException | NumberFormatException e) {
      UiLog.warn("BitmapUtils", "getExifOrientation", "Error=" + e.getMessage());
      return 0;
    }
  }

  /**
   * Only files that MediaTypes recognizes as JPEG by path are read. The path goes to a Uri, then
   * to a stream through the default resolver, and every failure along the way returns 0.
   */
  @Deprecated
  public static int getExifOrientation(@NonNull String filePath) {
    if (!MediaTypes.isJpegFile(filePath)) {
      UiLog.warn("BitmapUtils", "getExifOrientation", "Unsupported image type!");
      return 0;
    } else {
      Uri imageUri = FileConnectionProvider.INSTANCE.getUriForPath(filePath);
      if (imageUri == null) {
        UiLog.debug("BitmapUtils", "getExifOrientation", "Failed to retrieve uri. path=" + filePath);
        return 0;
      } else {
        try {
          InputStream inputStream = ContentResolverUtils.defaultResolver().openInputStream(imageUri);
          Throwable primary = null;

          int orientation;
          try {
            if (inputStream == null) {
              UiLog.warn("BitmapUtils", "getExifOrientation", "Failed to retrieve inputStream. path=" + filePath);
              return 0;
            }

            orientation = readExifOrientation(inputStream);
          } catch (Throwable t) {
            primary = t;
            throw t;
          } finally {
            if (inputStream != null) {
              if (primary != null) {
                try {
                  inputStream.close();
                } catch (Throwable suppressed) {
                  primary.addSuppressed(suppressed);
                }
              } else {
                inputStream.close();
              }
            }

          }

          return orientation;
        } catch (IOException e) {
          UiLog.warn("BitmapUtils", "getExifOrientation", "Error occurred trying to open input stream for " + filePath + " | Error=" + e.getMessage());
          return 0;
        }
      }
    }
  }

  /**
   * Uses the smaller rounded ratio so that at least one side stays near or above the request. An
   * image of 4000x3000 with a 1000x1000 request gives ratios 3 (height) and 4 (width), and returns
   * 3. The result need not be a power of two, and Math.max keeps a ratio that rounds to 0 at 1.
   */
  public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    int height = options.outHeight;
    int width = options.outWidth;
    int inSampleSize = 1;
    if (height <= reqHeight && width <= reqWidth) {
      return inSampleSize;
    } else {
      int heightRatio = Math.round((float)height / (float)reqHeight);
      int widthRatio = Math.round((float)width / (float)reqWidth);
      inSampleSize = Math.max(1, heightRatio < widthRatio ? heightRatio : widthRatio);
      return inSampleSize;
    }
  }

  /**
   * A degrees value of -1 uses the EXIF angle. Any other value replaces the angle, but mirroring
   * still follows EXIF. For example, EXIF 5 with -1 gives 90 degrees mirrored.
   */
  public static Bitmap applyRotation(String filePath, Bitmap bitmap, int degrees) {
    if (bitmap == null) {
      return null;
    } else {
      int exifOrientation = getExifOrientation(filePath);
      UiLog.debug("BitmapUtils", "handleRotation", "exifOrientation=" + exifOrientation + " | angle=" + degrees);
      boolean mirror = false;
      int exifDegrees;
      // Orientations 2, 4, 5 and 7 are the mirrored forms of 1, 3, 6 and 8. Unknown values fall to
      // 0 without mirroring.
      switch(exifOrientation) {
        case 0:
        default:
          exifDegrees = 0;
          break;
        case 1:
          exifDegrees = 0;
          break;
        case 2:
          exifDegrees = 0;
          mirror = true;
          break;
        case 3:
          exifDegrees = 180;
          break;
        case 4:
          exifDegrees = 180;
          mirror = true;
          break;
        case 5:
          exifDegrees = 90;
          mirror = true;
          break;
        case 6:
          exifDegrees = 90;
          break;
        case 7:
          exifDegrees = 270;
          mirror = true;
          break;
        case 8:
          exifDegrees = 270;
      }

      int finalDegrees = degrees == -1 ? exifDegrees : degrees;
      if (finalDegrees == 0 && !mirror) {
        return bitmap;
      } else {
        return rotateAndMirror(bitmap, finalDegrees, mirror);
      }
    }
  }

  /**
   * Without mirroring, any angle is applied. With mirroring, only multiples of 90 are accepted:
   * (degrees+360)%360 turns -90 into 270, but -450 gives -90, which is logged and returns the
   * bitmap unrotated.
   */
  public static Bitmap rotateAndMirror(Bitmap bitmap, int degrees, boolean mirror) {
    if (degrees == 0 && !mirror) {
      return bitmap;
    } else if (bitmap == null) {
      return null;
    } else {
      Matrix matrix = new Matrix();
      matrix.setRotate((float)degrees, (float)bitmap.getWidth() / 2.0F, (float)bitmap.getHeight() / 2.0F);
      if (mirror) {
        // The horizontal flip sends content into negative x, so it is shifted right by the rotated
        // width: the bitmap's width at 0 or 180 degrees, its height at 90 or 270.
        matrix.postScale(-1.0F, 1.0F);
        int absoluteDegrees = (degrees + 360) % 360;
        switch(absoluteDegrees) {
          case 0:
          case 180:
            matrix.postTranslate((float)bitmap.getWidth(), 0.0F);
            break;
          case 90:
          case 270:
            matrix.postTranslate((float)bitmap.getHeight(), 0.0F);
            break;
          default:
            UiLog.logAssertException((new IllegalArgumentException("Invalid degrees=" + absoluteDegrees)));
            return bitmap;
        }
      }

      try {
        Bitmap processedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input is recycled once a new bitmap exists, so callers must switch to the returned
        // one. If an OOM occurs, the original is returned untouched.
        if (bitmap != processedBitmap) {
          bitmap.recycle();
          return processedBitmap;
        }
      } catch (OutOfMemoryError e) {
        UiLog.error("BitmapUtils", "rotateAndMirror", "error rotating and mirror image: " + e.getMessage());
      }

      return bitmap;
    }
  }

  /**
   * Takes height before width. The source is scaled by the larger ratio to cover the target, then
   * centered so the overflow is cut evenly. A 400x200 source into 100x100 uses scale 0.5 to get
   * 200x100 with left -50, which keeps the middle 100 columns. A source with no config gets
   * ARGB_4444.
   */
  public static Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
    if (source == null) {
      UiLog.error("BitmapUtils", "scaleCenterCrop", "null source bitmap, returning");
      return null;
    } else {
      int sourceWidth = source.getWidth();
      int sourceHeight = source.getHeight();
      float xScale = (float)newWidth / (float)sourceWidth;
      float yScale = (float)newHeight / (float)sourceHeight;
      float scale = Math.max(xScale, yScale);
      float scaledWidth = scale * (float)sourceWidth;
      float scaledHeight = scale * (float)sourceHeight;
      float left = ((float)newWidth - scaledWidth) / 2.0F;
      float top = ((float)newHeight - scaledHeight) / 2.0F;
      RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
      Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig() == null ? Bitmap.Config.ARGB_4444 : source.getConfig());
      Canvas canvas = new Canvas(dest);
      canvas.drawBitmap(source, null, targetRect, new Paint(7));
      return dest;
    }
  }

  /**
   * A marker annotation with no members, kept only in source.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface SourceMarker {
  }

  /**
   * Maps only the unmirrored rotations 3, 6 and 8. Every other value, including the mirrored ones,
   * gives 0.
   */
  public static int exifOrientationToDegrees(int exifOrientation) {
    switch(exifOrientation) {
      case 3:
        return 180;
      case 6:
        return 90;
      case 8:
        return 270;
      default:
        return 0;
    }
  }

  /**
   * A marker annotation with no members, kept only in source.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Marker {
  }
}
