/*
 * Decodes a PDF417 barcode from a binarized image. Candidate point sets are found first, with a
 * 180-degree turned copy of the bit matrix searched if the first search finds none. For each set,
 * the left and right row indicator columns are located, and the metadata read from them gives the
 * row count, column count and error correction level. Every image row is then scanned column by
 * column for codewords, which get barcode row numbers, are re-checked against their neighbours,
 * and are gathered into a grid of candidate values. Ambiguous cells are tried in turn until the
 * error-correcting decoder accepts one combination.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Pdf417BarcodeReader implements BarcodeReader {

    /**
     * Horizontal distance truncated to int, or 0 when either point is null, so a missing point
     * never raises a Math.max.
     */
    public static int absDiff(Point2D first, Point2D second) {
        if (first == null || second == null) {
            return 0;
        }
        return (int) Math.abs(first.mX - second.mX);
    }

    /**
     * Gives Integer.MAX_VALUE when either point is null, so a missing distance passed straight to
     * Math.min never becomes the minimum.
     */
    public static int absDiffOrMax(Point2D first, Point2D second) {
        if (first == null || second == null) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.abs(first.mX - second.mX);
    }

    @Override // BarcodeReader
    public Result3 decodeWithHints(HybridBinarizer image, Map<DecodeHintType, ?> hints) throws NotFoundException, CachedException, ChecksumException {
        ArrayList<Result3> results = new ArrayList<>();
        BitMatrix matrix = image.getBlackMatrix();
        // Each entry is an array of eight points, any of which may be null; indexes 4 to 7 frame
        // the search bounds and 0 to 3 only feed the width estimates.
        List leftRightIndicatorRowNumbers = Pdf417Detector.detectRows(false, matrix);
        if (leftRightIndicatorRowNumbers.isEmpty()) {
            // nothing found: search again in a copy turned by 180 degrees
            int width = matrix.width;
            int height = matrix.height;
            // Works on a copy of the bits, so the binarizer's own matrix is left unchanged.
            matrix = new BitMatrix(width, height, matrix.rowSize, matrix.bits.clone());
            BitRow topRow = new BitRow(width);
            BitRow bottomRow = new BitRow(width);
            // Swaps row r with row height-1-r and reverses both, which turns the image by 180
            // degrees. For example, height 5 handles rows 0, 1 and 2, and the middle row 2 meets
            // itself and is only reversed.
            for (int row = 0; row < (height + 1) / 2; row++) {
                topRow = matrix.getRow(row, topRow);
                int bottomRowIndex = height - 1 - row;
                bottomRow = matrix.getRow(bottomRowIndex, bottomRow);
                topRow.reverse();
                bottomRow.reverse();
                System.arraycopy(bottomRow.bits, 0, matrix.bits, row * matrix.rowSize, matrix.rowSize);
                System.arraycopy(topRow.bits, 0, matrix.bits, bottomRowIndex * matrix.rowSize, matrix.rowSize);
            }
            leftRightIndicatorRowNumbers = Pdf417Detector.detectRows(false, matrix);
        }
        for (Point2D[] points : (List<Point2D[]>) leftRightIndicatorRowNumbers) {
            Point2D pointA = points[4];
            Point2D pointB = points[5];
            Point2D pointC = points[6];
            Point2D pointD = points[7];
            // Pixel bounds for one codeword's width, from horizontal gaps between points. The gaps
            // 6 to 2 and 7 to 3 are scaled by 17/18 with integer division, so 36 becomes 612/18 =
            // 34 and 35 becomes 595/18 = 33.
            int minCodewordWidth = Math.min(Math.min(absDiffOrMax(points[0], points[4]), (absDiffOrMax(points[6], points[2]) * 17) / 18), Math.min(absDiffOrMax(points[1], points[5]), (absDiffOrMax(points[7], points[3]) * 17) / 18));
            int maxCodewordWidth = Math.max(Math.max(absDiff(points[0], points[4]), (absDiff(points[6], points[2]) * 17) / 18), Math.max(absDiff(points[1], points[5]), (absDiff(points[7], points[3]) * 17) / 18));
            ConfigDefaults2 barcodeMetadata = Pdf417Util.CODEBOOK;
            LeftPathFilter resultLeft = null;
            LeftPathFilter resultRight = null;
            // Initial search area from the four inner points; a second pass may replace it.
            SegmentBounds bounds = new SegmentBounds(matrix, pointA, pointB, pointC, pointD);
            CodewordTable detectionResult = null;
            // At most two passes; the second runs only when the first pass's
            // detectionResult.trellis reaches above or below bounds.
            for (int box = 0; box < 2; box++) {
                if (pointA != null) {
                    // A null point leaves that side null on both passes, since the points do not
                    // change between passes.
                    resultLeft = Pdf417Util.findRow(matrix, bounds, pointA, true, minCodewordWidth, maxCodewordWidth);
                }
                if (pointC != null) {
                    resultRight = Pdf417Util.findRow(matrix, bounds, pointC, false, minCodewordWidth, maxCodewordWidth);
                }

                detectionResult = null;
                if (resultLeft != null || resultRight != null) {
                    WindowState rowIndicatorLeft;
                    // The left indicator's metadata is used unless the right one also decodes and
                    // differs in all three of first, second and state; a match in any single field
                    // keeps the left metadata.
                    if (resultLeft != null && (rowIndicatorLeft = resultLeft.decodeCandidate()) != null) {
                        WindowState rowIndicatorRight;
                        if (resultRight != null && (rowIndicatorRight = resultRight.decodeCandidate()) != null && rowIndicatorLeft.first != rowIndicatorRight.first && rowIndicatorLeft.second != rowIndicatorRight.second && rowIndicatorLeft.state != rowIndicatorRight.state) {
                            rowIndicatorLeft = null;
                        }
                    } else if (resultRight != null) {
                        rowIndicatorLeft = resultRight.decodeCandidate();
                    } else {
                        rowIndicatorLeft = null;
                    }
                    if (rowIndicatorLeft != null) {
                        SegmentBounds boundingBox = Pdf417Util.boundsOf(resultLeft);
                        SegmentBounds boundingBox2 = Pdf417Util.boundsOf(resultRight);
                        // Uses whichever side's bounds exist; when both exist, a new box is built
                        // from corners of each.
                        if (boundingBox == null) {
                            boundingBox = boundingBox2;
                        } else if (boundingBox2 != null) {
                            boundingBox = new SegmentBounds(boundingBox.size, boundingBox.topLeft, boundingBox.bottomRight, boundingBox2.bottomLeft, boundingBox2.topRight);
                        }
                        detectionResult = new CodewordTable(rowIndicatorLeft, boundingBox);
                    }
                }
                if (detectionResult == null) {
                    // A pass without usable indicator metadata ends the whole call, not just this
                    // point set.
                    throw NotFoundException.INSTANCE;
                }
                if (box == 0 && detectionResult.trellis != null && (detectionResult.trellis.minY < bounds.minY || detectionResult.trellis.maxY > bounds.maxY)) {
                    // the row indicators reach beyond the bounds, so search once more inside the larger ones
                    bounds = detectionResult.trellis;
                    continue;
                }
                // From here on, trellis holds the bounds in which every column below is scanned.
                detectionResult.trellis = bounds;
                break;
            }
            // Slots 0 and columnCount+1 hold the indicators, and 1 to columnCount hold the data
            // columns. The scan runs right to left only when there is no left indicator; for
            // example, columnCount 3 visits 1, 2, 3, 4 when leftToRight, and 3, 2, 1, 0 otherwise.
            int maxBarcodeColumn = detectionResult.columnCount + 1;
            detectionResult.columns[0] = resultLeft;
            detectionResult.columns[maxBarcodeColumn] = resultRight;
            boolean leftToRight = resultLeft != null;
            for (int colNum = 1; colNum <= maxBarcodeColumn; ++colNum) {
                int barcodeColumn = leftToRight ? colNum : maxBarcodeColumn - colNum;
                // Slots already filled, which are the found indicators, are not scanned again.
                if (detectionResult.columns[barcodeColumn] == null) {
                    WindowState previousCodeword;
                    TaggedPayload codewordInfo;
                    if (barcodeColumn == 0 || barcodeColumn == maxBarcodeColumn) {
                        codewordInfo = new LeftPathFilter(bounds, barcodeColumn == 0);
                    } else {
                        codewordInfo = new TaggedPayload(bounds);
                    }
                    detectionResult.columns[barcodeColumn] = codewordInfo;
                    int previousColumn = -1;
                    // Each codeword found is stored at index imageRow - minY of its column's
                    // bounds, which is also how neighbours are read back.
                    for (int imageRow = bounds.minY; imageRow <= bounds.maxY; ++imageRow) {
                        int offset = leftToRight ? 1 : -1;
                        // adjacentColumn is the column scanned just before this one.
                        int adjacentColumn = barcodeColumn - offset;
                        if (Pdf417Util.isRowInRange(detectionResult, adjacentColumn)) {
                            TaggedPayload adjacent = detectionResult.columns[adjacentColumn];
                            previousCodeword = ((WindowState[]) adjacent.secondary)[imageRow - ((SegmentBounds) adjacent.primary).minY];
                        } else {
                            previousCodeword = null;
                        }
                        int startColumn;
                        findStart:
                        {
                            // Start positions in order of preference: the previous column's
                            // codeword on this row (its second when leftToRight, else its first),
                            // then a codeword getKnownCodeword gives for this column, then one for
                            // the adjacent column, then an extrapolation from columns further
                            // back, and finally the trellis edge.
                            if (previousCodeword != null) {
                                startColumn = leftToRight ? previousCodeword.second : previousCodeword.first;
                            } else {
                                WindowState currentCodeWord = detectionResult.columns[barcodeColumn].getKnownCodeword(imageRow);
                                if (currentCodeWord != null) {
                                    startColumn = leftToRight ? currentCodeWord.first : currentCodeWord.second;
                                } else {
                                    if (Pdf417Util.isRowInRange(detectionResult, adjacentColumn)) {
                                        currentCodeWord = detectionResult.columns[adjacentColumn].getKnownCodeword(imageRow);
                                    }
                                    if (currentCodeWord == null) {
                                        // estimate from the first codeword of a column further back
                                        int column = barcodeColumn;
                                        int distance = 0;
                                        while (true) {
                                            column -= offset;
                                            if (!Pdf417Util.isRowInRange(detectionResult, column)) {
                                                break;
                                            }
                                            for (WindowState codeword : (WindowState[]) detectionResult.columns[column].secondary) {
                                                if (codeword != null) {
                                                    // Adds one codeword width for each further column
                                                    // skipped. For example, first 100, second 117,
                                                    // leftToRight and distance 1 give 17*1 + 117 = 134;
                                                    // distance 0 is the adjacent column itself.
                                                    startColumn = (codeword.second - codeword.first) * (offset * distance) + (leftToRight ? codeword.second : codeword.first);
                                                    break findStart;
                                                }
                                            }
                                            ++distance;
                                        }
                                        // No codeword anywhere behind this column, so the scan
                                        // starts at the trellis edge on the scan side.
                                        startColumn = leftToRight ? detectionResult.trellis.minX : detectionResult.trellis.maxX;
                                    } else {
                                        startColumn = leftToRight ? currentCodeWord.second : currentCodeWord.first;
                                    }
                                }
                            }
                        }
                        // An out-of-range start reuses the last start that found a codeword in
                        // this column; before any start has found one, the row is skipped.
                        if (startColumn < 0 || startColumn > bounds.maxX) {
                            if (previousColumn == -1) {
                                continue;
                            }
                            startColumn = previousColumn;
                        }
                        // The search stays between bounds.minX and bounds.maxX and uses the
                        // current width limits.
                        previousCodeword = Pdf417Util.findCodeword(matrix, bounds.minX, bounds.maxX, leftToRight, startColumn, imageRow, minCodewordWidth, maxCodewordWidth);
                        if (previousCodeword != null) {
                            ((WindowState[]) codewordInfo.secondary)[imageRow - ((SegmentBounds) codewordInfo.primary).minY] = previousCodeword;
                            int width = previousCodeword.second - previousCodeword.first;
                            // The shared limits widen for all later rows and columns; for example,
                            // limits 15..17 and a found width of 19 become 15..19.
                            minCodewordWidth = Math.min(minCodewordWidth, width);
                            maxCodewordWidth = Math.max(maxCodewordWidth, width);
                            previousColumn = startColumn;
                        }
                    }
                }
            }
            // The grid has one row per barcode row from the metadata and columnCount+2 columns,
            // including both indicators; each cell collects candidate values.
            int maxRow = detectionResult.params.state;
            int maxColumn = detectionResult.columnCount;
            CodewordBits[][] detectionResultMatrix = (CodewordBits[][]) Array.newInstance(CodewordBits.class, maxRow, maxColumn + 2);
            for (int row = 0; row < detectionResultMatrix.length; ++row) {
                for (int column = 0; column < detectionResultMatrix[row].length; ++column) {
                    detectionResultMatrix[row][column] = new CodewordBits();
                }
            }
            // The indicator columns are pruned before their row numbers are spread to the data
            // columns.
            detectionResult.pruneCodewords(detectionResult.columns[0]);
            detectionResult.pruneCodewords(detectionResult.columns[detectionResult.columnCount + 1]);
            // 928 is the largest number of codewords a barcode can hold
            int unadjustedErrorCount = 928;
            // Repeats the row number adjustment while the count of invalid data codewords keeps
            // falling, and stops at zero or when a pass does not lower it. For example, counts 5,
            // 3, 3 stop after the third pass.
            while (true) {
                int rowIndicatorAdjustments;
                // Where both indicators on an image row agree on a row number, every data codeword
                // on that row takes that number, and any codeword that then fails isStateValid is
                // removed.
                if (detectionResult.columns[0] != null && detectionResult.columns[detectionResult.columnCount + 1] != null) {
                    WindowState[] leftRowCodewords = (WindowState[]) detectionResult.columns[0].secondary;
                    WindowState[] rightRowCodewords = (WindowState[]) detectionResult.columns[detectionResult.columnCount + 1].secondary;
                    for (int row = 0; row < leftRowCodewords.length; ++row) {
                        if (leftRowCodewords[row] != null && rightRowCodewords[row] != null && leftRowCodewords[row].state == rightRowCodewords[row].state) {
                            int rowDifference = leftRowCodewords[row].state;
                            for (int column = 1; column <= detectionResult.columnCount; ++column) {
                                WindowState codeword = ((WindowState[]) detectionResult.columns[column].secondary)[row];
                                if (codeword != null) {
                                    codeword.state = rowDifference;
                                    if (!codeword.isStateValid()) {
                                        ((WindowState[]) detectionResult.columns[column].secondary)[row] = null;
                                    }
                                }
                            }
                        }
                    }
                }
                // For each left indicator codeword, walks the data columns left to right while
                // advanceCounter keeps its counter below 2, and counts the codewords that fail
                // isStateValid.
                int leftAdjustments = 0;
                if (detectionResult.columns[0] != null) {
                    WindowState[] leftCodewords = (WindowState[]) detectionResult.columns[0].secondary;
                    for (int codewordRow = 0; codewordRow < leftCodewords.length; ++codewordRow) {
                        if (leftCodewords[codewordRow] != null) {
                            int nextColumnOffset = leftCodewords[codewordRow].state;
                            int ambiguousIndicatorCount = 0;
                            for (int rowEntry = 1; rowEntry < detectionResult.columnCount + 1 && ambiguousIndicatorCount < 2; ++rowEntry) {
                                WindowState codeword = ((WindowState[]) detectionResult.columns[rowEntry].secondary)[codewordRow];
                                if (codeword != null) {
                                    ambiguousIndicatorCount = CodewordTable.advanceCounter(nextColumnOffset, ambiguousIndicatorCount, codeword);
                                    if (!codeword.isStateValid()) {
                                        ++leftAdjustments;
                                    }
                                }
                            }
                        }
                    }
                }
                int ambiguousIndicatorIncrement = 0;
                // Makes the same count from the right indicator, walking from slot columnCount+1
                // down to 1.
                if (detectionResult.columns[detectionResult.columnCount + 1] != null) {
                    WindowState[] rightCodewords = (WindowState[]) detectionResult.columns[detectionResult.columnCount + 1].secondary;
                    for (int codewordRow = 0; codewordRow < rightCodewords.length; ++codewordRow) {
                        if (rightCodewords[codewordRow] != null) {
                            int nextColumnOffset = rightCodewords[codewordRow].state;
                            int ambiguousIndicatorCount = 0;
                            for (int rowEntry = detectionResult.columnCount + 1; rowEntry > 0 && ambiguousIndicatorCount < 2; --rowEntry) {
                                WindowState codeword = ((WindowState[]) detectionResult.columns[rowEntry].secondary)[codewordRow];
                                if (codeword != null) {
                                    ambiguousIndicatorCount = CodewordTable.advanceCounter(nextColumnOffset, ambiguousIndicatorCount, codeword);
                                    if (!codeword.isStateValid()) {
                                        ++ambiguousIndicatorIncrement;
                                    }
                                }
                            }
                        }
                    }
                }
                rowIndicatorAdjustments = leftAdjustments + ambiguousIndicatorIncrement;
                if (rowIndicatorAdjustments == 0) {
                    rowIndicatorAdjustments = 0;
                } else {
                    // Each data codeword that is still invalid copies the row number of the first
                    // valid neighbour with the same third value. Neighbours are checked in array
                    // order: same column one row up and down; previous and next column on the same
                    // row; those two columns one row up, then one row down; same column two rows
                    // up and down; then the two columns two rows up and two rows down.
                    for (int column = 1; column < detectionResult.columnCount + 1; ++column) {
                        WindowState[] codewords = (WindowState[]) detectionResult.columns[column].secondary;
                        for (int codewordRow = 0; codewordRow < codewords.length; codewordRow++) {
                            if (codewords[codewordRow] != null && !codewords[codewordRow].isStateValid()) {
                                WindowState codeword = codewords[codewordRow];
                                WindowState[] previousColumnCodewords = (WindowState[]) detectionResult.columns[column - 1].secondary;
                                // In the last data column, when there is no right indicator, the
                                // previous column stands in for the next one.
                                WindowState[] nextColumnCodewords = detectionResult.columns[column + 1] != null ? (WindowState[]) detectionResult.columns[column + 1].secondary : previousColumnCodewords;
                                WindowState[] neighbors = new WindowState[14];
                                neighbors[2] = previousColumnCodewords[codewordRow];
                                neighbors[3] = nextColumnCodewords[codewordRow];
                                if (codewordRow > 0) {
                                    neighbors[0] = codewords[codewordRow - 1];
                                    neighbors[4] = previousColumnCodewords[codewordRow - 1];
                                    neighbors[5] = nextColumnCodewords[codewordRow - 1];
                                }
                                if (codewordRow > 1) {
                                    neighbors[8] = codewords[codewordRow - 2];
                                    neighbors[10] = previousColumnCodewords[codewordRow - 2];
                                    neighbors[11] = nextColumnCodewords[codewordRow - 2];
                                }
                                if (codewordRow < codewords.length - 1) {
                                    neighbors[1] = codewords[codewordRow + 1];
                                    neighbors[6] = previousColumnCodewords[codewordRow + 1];
                                    neighbors[7] = nextColumnCodewords[codewordRow + 1];
                                }
                                if (codewordRow < codewords.length - 2) {
                                    neighbors[9] = codewords[codewordRow + 2];
                                    neighbors[12] = previousColumnCodewords[codewordRow + 2];
                                    neighbors[13] = nextColumnCodewords[codewordRow + 2];
                                }
                                for (WindowState neighbor : neighbors) {
                                    if (neighbor != null && neighbor.isStateValid() && neighbor.third == codeword.third) {
                                        codeword.state = neighbor.state;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if (rowIndicatorAdjustments <= 0 || rowIndicatorAdjustments >= unadjustedErrorCount) {
                    break;
                }
                // Only a smaller count becomes the threshold for the next pass.
                unadjustedErrorCount = rowIndicatorAdjustments;
            }
            // columnIndex follows the slot index, so each codeword's value lands in the cell for
            // its own column and row number; codewords whose row number falls outside the grid are
            // dropped.
            int columnIndex = 0;
            for (TaggedPayload column : detectionResult.columns) {
                if (column != null) {
                    for (WindowState codeword : (WindowState[]) column.secondary) {
                        if (codeword != null) {
                            int rowNumber = codeword.state;
                            if (rowNumber < 0 || rowNumber >= detectionResultMatrix.length) {
                                continue;
                            }
                            detectionResultMatrix[rowNumber][columnIndex].add(codeword.fourth);
                        }
                    }
                }
                ++columnIndex;
            }
            // Cell [0][1], the first data codeword, is expected to equal columnCount * rows -
            // 2^(ecLevel+1); for example, 4 columns, 10 rows and level 2 give 40 - 8 = 32. An
            // empty cell takes this value only if it lies in 1..928, and a cell with a differing
            // first value gets it added as well.
            int[] leftRowCodewords = detectionResultMatrix[0][1].getValues();
            int rowCount = detectionResult.params.state * detectionResult.columnCount;
            int actualLeftRowCodeword = detectionResult.columnCount * detectionResult.params.state - (2 << detectionResult.params.second);
            if (leftRowCodewords.length == 0) {
                if (actualLeftRowCodeword <= 0 || actualLeftRowCodeword > 928) {
                    throw NotFoundException.INSTANCE;
                }
                detectionResultMatrix[0][1].add(actualLeftRowCodeword);
            } else if (leftRowCodewords[0] != actualLeftRowCodeword) {
                detectionResultMatrix[0][1].add(actualLeftRowCodeword);
            }
            // Flattens the data cells row by row at index row * columnCount + column. Empty cells
            // become erasures, cells with a single candidate are fixed, and cells with several
            // candidates become ambiguous.
            ArrayList<Integer> erasureIndexList = new ArrayList<>();
            int[] codewordsArray = new int[rowCount];
            ArrayList<int[]> ambiguousIndexValuesList = new ArrayList<>();
            ArrayList<Integer> ambiguousIndexList = new ArrayList<>();
            for (int row = 0; row < detectionResult.params.state; ++row) {
                for (int column = 0; column < detectionResult.columnCount; ++column) {
                    int combined = row * detectionResult.columnCount + column;
                    int[] values = detectionResultMatrix[row][column + 1].getValues();
                    if (values.length == 0) {
                        erasureIndexList.add(combined);
                        continue;
                    }
                    if (values.length == 1) {
                        codewordsArray[combined] = values[0];
                        continue;
                    }
                    ambiguousIndexList.add(combined);
                    ambiguousIndexValuesList.add(values);
                }
            }
            int[][] ambiguousIndexValues = new int[ambiguousIndexValuesList.size()][];
            for (int index = 0; index < ambiguousIndexValues.length; ++index) {
                ambiguousIndexValues[index] = ambiguousIndexValuesList.get(index);
            }
            int ecLevel = detectionResult.params.second;
            int[] erasureArray = IntArrayUtil.toIntArray(erasureIndexList);
            int[] ambiguousIndexesArray = IntArrayUtil.toIntArray(ambiguousIndexList);
            int ambiguousIndexCount = ambiguousIndexesArray.length;
            int[] ambiguousValueIndexes = new int[ambiguousIndexCount];
            // At most 100 decode attempts over the ambiguous combinations.
            int tries = 100;
            while (true) {
                if (tries-- <= 0) {
                    throw ChecksumException.getChecksumInstance();
                }
                // Writes each ambiguous position's currently selected candidate before decoding.
                for (int index = 0; index < ambiguousIndexCount; ++index) {
                    int ambiguousIndexIndex = ambiguousIndexesArray[index];
                    codewordsArray[ambiguousIndexIndex] = ambiguousIndexValues[index][ambiguousValueIndexes[index]];
                }
                DecoderResult decoderResult;
                try {
                    decoderResult = Pdf417Util.decodeCodewords(codewordsArray, ecLevel, erasureArray);
                } catch (ChecksumException e) {
                    // With no ambiguous cells there is nothing else to try.
                    if (ambiguousIndexCount == 0) {
                        throw ChecksumException.getChecksumInstance();
                    }
                    // move on to the next combination of ambiguous values
                    for (int index = 0; index < ambiguousIndexCount; index++) {
                        // Counts like an odometer: the first position not at its last candidate
                        // steps up, and the ones before it reset to 0. With 2 and 3 candidates the
                        // order is [0,0], [1,0], [0,1], [1,1], [0,2], [1,2], and then it throws.
                        if (ambiguousValueIndexes[index] < ambiguousIndexValues[index].length - 1) {
                            ambiguousValueIndexes[index] = ambiguousValueIndexes[index] + 1;
                            break;
                        }
                        ambiguousValueIndexes[index] = 0;
                        if (index == ambiguousIndexCount - 1) {
                            throw ChecksumException.getChecksumInstance();
                        }
                    }
                    continue;
                }
                // The result carries all eight points and the error correction level, and gets the
                // extra metadata only when the decoder produced it.
                Result3 resultObject = new Result3(decoderResult.text, decoderResult.rawBytes, points, BarcodeFormat.PDF_417);
                resultObject.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.ecLevel);
                Pdf417ExtraMetadata pdf417rmd = (Pdf417ExtraMetadata) decoderResult.other;
                if (pdf417rmd != null) {
                    resultObject.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417rmd);
                }
                results.add(resultObject);
                break;
            }
        }
        // Returns the result from the first point set, which is the first one that decoded.
        Result3[] resultArray = results.toArray(new Result3[results.size()]);
        if (resultArray == null || resultArray.length == 0 || resultArray[0] == null) {
            throw NotFoundException.INSTANCE;
        }
        return resultArray[0];
    }

    @Override // BarcodeReader
    public Result3 decode(HybridBinarizer image) throws NotFoundException, CachedException, ChecksumException {
        // Decodes with null hints.
        return decodeWithHints(image, null);
    }

    @Override // BarcodeReader
    public void reset() {
    }
}
