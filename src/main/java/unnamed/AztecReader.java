/*
 * Decodes an Aztec symbol from a binary bitmap with the ZXing detector and decoder, trying the
 * normal orientation first and the mirrored one second. The two decode overloads share one path,
 * and the single-argument form passes no hints. A decoded symbol becomes a ZXing Result carrying
 * text, raw bytes, bit count, corner points and any byte segments or error correction level as
 * metadata. Corner points also go to a result point callback when the hints supply one.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.detector.Detector;
import com.google.zxing.common.DecoderResult;

import java.util.List;
import java.util.Map;

public final class AztecReader implements Reader {

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException,
            FormatException {
        Detector detector = new Detector(image.getBlackMatrix());
        ResultPoint[] points = null;
        DecoderResult result = null;
        // Failures from the first attempt are kept rather than thrown, so the mirrored retry still
        // runs; they are rethrown only if the retry fails too.
        NotFoundException notFoundException = null;
        FormatException formatException = null;
        try {
            AztecDetectorResult scaledBitmapTask = detector.detect(false);
            points = scaledBitmapTask.getPoints();
            result = new Decoder().decode(scaledBitmapTask);
        } catch (NotFoundException e) {
            notFoundException = e;
        } catch (FormatException e) {
            formatException = e;
        }
        if (result == null) {
            try {
                AztecDetectorResult scaledBitmapTask = detector.detect(true);
                points = scaledBitmapTask.getPoints();
                result = new Decoder().decode(scaledBitmapTask);
            } catch (NotFoundException | FormatException e) {
                // The first attempt's exception takes precedence over the retry's, so e itself is
                // thrown only when the first attempt left no exception behind.
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (formatException != null) {
                    throw formatException;
                }
                throw e;
            }
        }
        if (null != hints) {
            ResultPointCallback rpcl = (ResultPointCallback) hints
                    .get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (null != rpcl) {
                // points is non-null here, because the block that sets result also sets points
                // before decoding.
                for (ResultPoint aPoint : points) {
                    rpcl.foundPossibleResultPoint(aPoint);
                }
            }
        }
        Result rawResult = new Result(result.getText(), result.getRawBytes(), result.getNumBits(), points,
                BarcodeFormat.AZTEC, System.currentTimeMillis());
        List<byte[]> byteSegments = result.getByteSegments();
        if (byteSegments != null)
            rawResult.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        String ecLevel = result.getECLevel();
        if (ecLevel != null)
            rawResult.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        return rawResult;
    }

    /**
     * The reader keeps no fields between calls, so there is nothing to clear.
     */
    @Override
    public void reset() {
        // do nothing
    }

}
