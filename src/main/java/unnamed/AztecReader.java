package unnamed;

import java.util.List;
import java.util.Map;

public final class AztecReader implements BarcodeReader {

    @Override
    public Result3 decode(BinaryBitmap image) throws NotFoundException, CachedException {
        // Passing null hints skips the result point callback.
        return decode(image, null);
    }

    @Override
    public Result3 decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException,
            CachedException {
        AztecDetector detector = new AztecDetector(image.getBlackMatrix());
        Point2D[] points = null;
        DecoderResult result = null;
        NotFoundException notFoundException = null;
        CachedException formatException = null;
        try {
            // This is the first attempt. A failure here is kept rather than thrown, so the second
            // detection can still run.
            ScaledBitmapTask scaledBitmapTask = detector.detect(false);
            points = scaledBitmapTask.resultPoints;
            result = new AztecDecoder().decode(scaledBitmapTask);
        } catch (NotFoundException e) {
            notFoundException = e;
        } catch (CachedException e) {
            formatException = e;
        }
        // The second attempt runs only when the first produced no result.
        if (result == null) {
            try {
                ScaledBitmapTask scaledBitmapTask = detector.detect(true);
                points = scaledBitmapTask.resultPoints;
                result = new AztecDecoder().decode(scaledBitmapTask);
            } catch (NotFoundException | CachedException e) {
                // When both attempts fail, the first attempt's error is thrown. A not-found error
                // takes precedence over a format error.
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
            ListenerHost rpcl = (ListenerHost) hints
                    .get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (null != rpcl) {
                // points comes from whichever attempt produced the result.
                for (Point2D aPoint : points) {
                    rpcl.addListener(aPoint);
                }
            }
        }
        Result3 rawResult = new Result3(result.text, result.rawBytes, result.numBits, points,
                BarcodeFormat.AZTEC, System.currentTimeMillis());
        List<byte[]> byteSegments = result.byteSegments;
        // Metadata is added only for values the decoder actually set.
        if (byteSegments != null)
            rawResult.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        String ecLevel = result.ecLevel;
        if (ecLevel != null)
            rawResult.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        return rawResult;
    }

    @Override
    public void reset() {
        // do nothing
    }

}
