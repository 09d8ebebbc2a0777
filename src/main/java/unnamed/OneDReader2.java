package unnamed;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public abstract class OneDReader2 implements BarcodeReader {

    /**
     * Returns the average deviation per pixel between the observed run widths and the pattern.
     * counters and pattern must be the same length. Example: counters {2,4,2} with pattern {1,2,1}
     * gives a unit width of 2 and a variance of 0.
     */
    public static float patternMatchVariance(int[] counters, int[] pattern, float maxIndividualVariance) {
        int length = counters.length;
        int total = 0;
        int patternLength = 0;
        for (int i = 0; i < length; i++) {
            total += counters[i];
            patternLength += pattern[i];
        }
        // Fewer pixels than pattern units means that some bar would be narrower than one pixel.
        if (total < patternLength) {
            return Float.POSITIVE_INFINITY;
        }
        float unitBarWidth = (float) total / patternLength;
        // The tolerance is given in pattern units and is converted to pixels here.
        maxIndividualVariance *= unitBarWidth;

        float totalVariance = 0.0f;
        for (int x = 0; x < length; x++) {
            int counter = counters[x];
            float scaledPattern = pattern[x] * unitBarWidth;
            float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
            if (variance > maxIndividualVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }
        // Dividing by the pixel total makes results comparable across bar widths.
        return totalVariance / total;
    }

    /**
     * Records the size of successive runs of white and black pixels in a row, starting at a given point.
     * The values are recorded in the given array, and the number of runs recorded is equal to the size
     * of the array. If the row starts on a white pixel at the given start point, then the first count
     * recorded is the run of white pixels starting from that point; likewise it is the count of a run
     * of black pixels if the row begin on a black pixels at that point.
     *
     * @param row      row to count from
     * @param start    offset into row to start at
     * @param counters array into which to record counts
     * @throws NotFoundException if counters cannot be filled entirely from row before running out of pixels
     */
    public static void recordPattern(BitArray row, int start, int[] counters) throws NotFoundException {
        int numCounters = counters.length;
        // Counting relies on every counter starting at zero.
        Arrays.fill(counters, 0, numCounters, 0);
        int end = row.size;
        if (start >= end) {
            throw NotFoundException.INSTANCE;
        }
        // isWhite is the opposite of the start pixel, so the XOR holds while pixels keep the
        // current run's color.
        boolean isWhite = !row.get(start);
        int counterPosition = 0;
        int i = start;
        while (i < end) {
            if (row.get(i) ^ isWhite) { // that is, exactly one is true
                counters[counterPosition]++;
            } else {
                counterPosition++;
                if (counterPosition == numCounters) {
                    break;
                } else {
                    counters[counterPosition] = 1;
                    isWhite = !isWhite;
                }
            }
            i++;
        }
        // If we read fully the last section of pixels and filled up our counters -- or filled
        // the last counter but ran off the side of the image, OK. Otherwise, a problem.
        if (!(counterPosition == numCounters || counterPosition == numCounters - 1 && i == end)) {
            throw NotFoundException.INSTANCE;
        }
    }

    /**
     * Records the counters.length runs that end just before the run containing start. With 3
     * counters, it walks left past 4 color changes and then records forward from the pixel after
     * the last one.
     */
    public static void recordPatternInReverse(BitArray row, int start, int[] counters) throws NotFoundException {
        int numTransitionsLeft = counters.length;
        boolean last = row.get(start);
        // Find start of pattern
        while (start > 0 && numTransitionsLeft >= 0) {
            if (row.get(--start) != last) {
                numTransitionsLeft--;
                last = !last;
            }
        }
        // Reaching column 0 before enough color changes means the pattern cannot fit.
        if (numTransitionsLeft >= 0) {
            throw NotFoundException.INSTANCE;
        }
        recordPattern(row, start + 1, counters);
    }

    /**
     * Decodes the image without hints.
     */
    @Override
    public Result3 decode(HybridBinarizer binarizer) throws NotFoundException, CachedException {
        return decode(binarizer, null);
    }

    @Override
    public Result3 decode(HybridBinarizer binarizer, Map<DecodeHintType, ?> hints)
            throws NotFoundException, CachedException {
        // Falls back to the rotated image only on NotFoundException, only with TRY_HARDER, and
        // only if the source supports rotation. A failure of the rotated attempt propagates.
        try {
            return doDecode(binarizer, hints);
        } catch (NotFoundException nfe) {
            boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
            if (tryHarder && binarizer.delegate.source.isRotateSupported()) {
                LuminanceSource3 rotatedSource = binarizer.delegate.source.rotateCounterClockwise();
                HybridBinarizer rotatedBinarizer = new HybridBinarizer(new HistogramBinarizer(rotatedSource));
                Result3 result = doDecode(rotatedBinarizer, hints);
                // Record that we found it rotated 90 degrees CCW / 270 degrees CW
                Map<ResultMetadataType, Object> metadata = result.resultMetadata;
                int orientation = 270;
                if (metadata != null && metadata.containsKey(ResultMetadataType.ORIENTATION)) {
                    // But if we found it reversed in doDecode(), add in that result here:
                    orientation = (orientation + (Integer) metadata.get(ResultMetadataType.ORIENTATION)) % 360;
                }
                result.putMetadata(ResultMetadataType.ORIENTATION, orientation);
                // Update result points
                Point2D[] points = result.resultPoints;
                if (points != null) {
                    int height = rotatedSource.height;
                    for (int i = 0; i < points.length; i++) {
                        float oldX = points[i].mX;
                        float oldY = points[i].mY;
                        // Maps rotated coordinates back to the original image. Example: rotated
                        // height 100 turns (10, 20) into (79, 10).
                        points[i] = new Point2D(height - oldY - 1, oldX);
                    }
                }
                return result;
            } else {
                throw nfe;
            }
        }
    }

    @Override
    public void reset() {
        // do nothing
    }

    /**
     * We're going to examine rows from the middle outward, searching alternately above and below the
     * middle, and farther out each time. rowStep is the number of rows between each successive
     * attempt above and below the middle. So we'd scan row middle, then middle - rowStep, then
     * middle + rowStep, then middle - (2 * rowStep), etc.
     * rowStep is bigger as the image is taller, but is always at least 1. We move up and down by
     * about 1/32 of the image; we try more of the image if "trying harder".
     *
     * @param binarizer The {@link HybridBinarizer} containing a [WIDTH]x[HEIGHT] 1bpp image.
     *                  Scanning will be done for each row in the bitGrid.
     * @param hints     optional hints that influence how the image is decoded
     * @return {@link Result3} encapsulating the result of decoding a barcode in the row or rows
     * @throws NotFoundException if no potential barcode is found
     */
    public final Result3 doDecode(HybridBinarizer binarizer, Map<DecodeHintType, ?> hints)
            throws NotFoundException {
        LuminanceSource3 image = binarizer.delegate.source;
        int width = image.width;
        int height = image.height;
        BitArray row = new BitArray(width);

        int middle = height >> 1;
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        // Example: height 480 gives a step of 15 normally and 1 with TRY_HARDER. Height 20 gives
        // 0, which is raised to 1.
        int rowStep = Math.max(1, height >> (tryHarder ? 8 : 5));
        int maxLines;
        if (tryHarder) {
            maxLines = height; // Look at the whole image, not just the center
        } else {
            maxLines = 15; // 15 rows spaced 1/32 apart is roughly the middle half of the image
        }

        for (int x = 0; x < maxLines; x++) {

            // Scanning from the middle out. Determine which row we're looking at next:
            int rowStepsAboveOrBelow = (x + 1) / 2;
            boolean isAbove = (x & 0x01) == 0; // i.e. is x even?
            int rowNumber = middle + rowStep * (isAbove ? rowStepsAboveOrBelow : -rowStepsAboveOrBelow);
            // Scanning stops at the first out-of-range row, even if the other side still has rows
            // left.
            if (rowNumber < 0 || rowNumber >= height) {
                // Oops, if we run off the top or bottom, stop
                break;
            }

            // Estimate black point for this row and load it:
            try {
                row = binarizer.getBlackRow(rowNumber, row);
            } catch (NotFoundException ignored) {
                // A row whose black point cannot be estimated is skipped, and the next row is
                // tried.
                continue;
            }

            // Try the row as read, then reversed
            for (int attempt = 0; attempt < 2; attempt++) {
                if (attempt == 1) { // trying again?
                    row.reverse(); // reverse the row and continue
                    if (hints != null && hints.containsKey(DecodeHintType.NEED_RESULT_POINT_CALLBACK)) {
                        // The hints are copied so the caller's map is not changed. The copy,
                        // without the callback, is used for all later rows as well.
                        Map<DecodeHintType, Object> newHints = new EnumMap<>(DecodeHintType.class);
                        newHints.putAll(hints);
                        hints = newHints;
                        // Remove callback
                        DecodeHintType requiresCallback = DecodeHintType.NEED_RESULT_POINT_CALLBACK; hints.remove(requiresCallback);
                    }
                }
                try {
                    // Look for a barcode
                    Result3 result = decodeRow(rowNumber, row, hints);
                    // We found our barcode
                    if (attempt == 1) {
                        // But it was upside down, so note that
                        result.putMetadata(ResultMetadataType.ORIENTATION, 180);
                        // And remember to flip the result points horizontally. We modify the
                        // original arrays
                        Point2D[] points = result.resultPoints;
                        if (points != null) {
                            // Mirrors x within the row. Example: width 640 turns x 100 into 539.
                            // At least two result points are required.
                            float oneXPoint = width - points[0].mX - 1;
                            points[0] = new Point2D(
                                    oneXPoint,
                                    points[0].mY
                            );
                            float otherXPoint = width - points[1].mX - 1;
                            points[1] = new Point2D(
                                    otherXPoint,
                                    points[1].mY
                            );
                        }
                    }
                    return result;
                } catch (NoStackException re) {
                    // continue -- just try the next row
                }
            }
        }
        // Reached only after every scheduled row failed in both directions.
        throw NotFoundException.INSTANCE;
    }

    /**
     * Attempts to decode a barcode in the given row.
     *
     * @param rowNumber row number from top of the image
     * @param row       the black/white pixel data of the row
     * @param hints     decode hints
     */
    public abstract Result3 decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, CachedException;
}
