/*
 * Decodes a Data Matrix symbol from a binarized image and wraps the text, raw bytes, corner points
 * and optional metadata in a Result3. With the PURE_BARCODE hint it treats the black pixels as an
 * unrotated symbol and samples module centers straight from the black matrix. Otherwise it locates
 * four corners and uses the black/white transition counts along the edges to find the shared
 * corner and the symbol's size. It then estimates a better fourth corner and samples a grid.
 * Either way, the sampled bit grid goes to the single Detector field for decoding.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DataMatrixReader implements BarcodeReader
{
    /**
     * A shared zero-length array, returned as the result points on the pure path, where no corners
     * are located.
     */
    public static final Point2D[] EMPTY_POINTS = new Point2D[0];
    public final Detector decoder = new Detector();
    
    
    @Override
    public Result3 decode(HybridBinarizer image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException
    {
        DecoderResult decoderResult;
        Point2D[] points;
        // Only the key is checked, so a PURE_BARCODE entry selects this path whatever its value.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE))
        {
            BitMatrix bits = image.getBlackMatrix();
            int[] leftTopBlack = bits.getTopLeftOnBit();
            int[] rightBottomBlack = bits.getBottomRightOnBit();
            if (leftTopBlack == null || rightBottomBlack == null)
            {
                throw NotFoundException.INSTANCE;
            }
            
            // Walk right along the top row to measure the first module
            int width = bits.width;
            int x = leftTopBlack[0];
            int y = leftTopBlack[1];
            while (x < width && bits.get(x, y))
            {
                x++;
            }
            // A run that reaches the right edge gives no module boundary, so the image is
            // rejected.
            if (x == width)
            {
                throw NotFoundException.INSTANCE;
            }
            
            int moduleSize = x - leftTopBlack[0];
            if (moduleSize == 0)
            {
                throw NotFoundException.INSTANCE;
            }
            
            int top = leftTopBlack[1];
            int bottom = rightBottomBlack[1];
            int left = leftTopBlack[0];
            int right = rightBottomBlack[0];
            
            // Example: top-left black at (10,10) and the run ends at x=14, so moduleSize is 4;
            // with bottom-right at (49,49), each side is (49-10+1)/4 = 10 modules. Integer
            // division drops any partial module.
            int matrixWidth = (right - left + 1) / moduleSize;
            int matrixHeight = (bottom - top + 1) / moduleSize;
            if (matrixWidth <= 0 || matrixHeight <= 0)
            {
                throw NotFoundException.INSTANCE;
            }
            
            // A half-module offset puts each sample at a module center: with moduleSize 4 and left
            // 10, columns are sampled at 12, 16, 20 and so on.
            int nudge = moduleSize / 2;
            top += nudge;
            left += nudge;
            
            BitMatrix bitsOnly = new BitMatrix(matrixWidth, matrixHeight);
            for (int iy = 0; iy < matrixHeight; iy++)
            {
                int iOffset = top + iy * moduleSize;
                for (int ix = 0; ix < matrixWidth; ix++)
                {
                    if (bits.get(left + ix * moduleSize, iOffset))
                    {
                        bitsOnly.set(ix, iy);
                    }
                }
            }
            
            decoderResult = decoder.decode(bitsOnly);
            points = EMPTY_POINTS;
        }
        else
        {
            CodeDetector detector = new CodeDetector(image.getBlackMatrix());
            // The four corners are read by index, and the measured edges are 0-1, 0-2, 1-3 and
            // 2-3, so corners 0 and 3 are treated as diagonal opposites, as are 1 and 2.
            Point2D[] find = detector.finder.findCorners();
            Point2D p1 = find[0];
            Point2D p2 = find[1];
            Point2D p3 = find[2];
            Point2D p4 = find[3];
            
            List<CodeDetector.Transition> pointWidths = new ArrayList<>(4);
            CodeDetector.Transition transitionFromTop = detector.calculateTransition(p1, p2);
            pointWidths.add(transitionFromTop);
            CodeDetector.Transition transitionFromLeft = detector.calculateTransition(p1, p3);
            pointWidths.add(transitionFromLeft);
            CodeDetector.Transition transitionFromBottom = detector.calculateTransition(p2, p4);
            pointWidths.add(transitionFromBottom);
            CodeDetector.Transition transitionFromRight = detector.calculateTransition(p3, p4);
            pointWidths.add(transitionFromRight);
            // After sorting with CountComparator, the first two transitions are the edges used to
            // find the shared corner.
            Collections.sort(pointWidths, new CodeDetector.CountComparator(null));
            
            CodeDetector.Transition leftMid = pointWidths.get(0);
            CodeDetector.Transition rightMid = pointWidths.get(1);
            
            // Each endpoint of the two chosen edges is counted: a corner on both edges gets 2 and
            // the others get 1. For example, edges 0-1 and 0-2 give corner 0 a count of 2 and
            // corners 1 and 2 a count of 1.
            Map<Point2D, Integer> pointWidthToCount = new HashMap<>();
            CodeDetector.incrementCount(pointWidthToCount, leftMid.from);
            CodeDetector.incrementCount(pointWidthToCount, leftMid.to);
            CodeDetector.incrementCount(pointWidthToCount, rightMid.from);
            CodeDetector.incrementCount(pointWidthToCount, rightMid.to);
            
            Point2D leftPoint1 = null;
            Point2D topRight = null;
            Point2D bottomAlone = null;
            // HashMap iteration order decides which single-count point lands in leftPoint1 and
            // which in bottomAlone; both are then passed to orderTriangle.
            for (Map.Entry<Point2D, Integer> entry : pointWidthToCount.entrySet())
            {
                Point2D point = entry.getKey();
                Integer value = entry.getValue();
                if (value == 2)
                {
                    topRight = point;
                }
                else
                {
                    if (leftPoint1 == null)
                    {
                        leftPoint1 = point;
                    }
                    else
                    {
                        bottomAlone = point;
                    }
                }
            }
            
            // Two edges with no shared corner, such as 0-1 and 2-3, leave every count at 1 and
            // topRight null, so decoding fails here.
            if (leftPoint1 == null || topRight == null || bottomAlone == null)
            {
                throw NotFoundException.INSTANCE;
            }
            
            Point2D[] foundLines = new Point2D[]{leftPoint1, topRight, bottomAlone};
            // After orderTriangle, position 1 is read as topLeft and positions 0 and 2 as p and
            // p1R; sampleGrid later takes them in the order p1R, topLeft, p, p1.
            Point2D.orderTriangle(foundLines);
            Point2D p = foundLines[0];
            Point2D topLeft = foundLines[1];
            Point2D p1R = foundLines[2];
            
            // Pick the corner that is not part of the two shortest edges
            if (pointWidthToCount.containsKey(p1))
            {
                // A p1 that is absent from the map stays. Otherwise the first of p2 and p3 absent
                // from the map replaces it, and p4 is used if both are present.
                if (!pointWidthToCount.containsKey(p2))
                {
                    p1 = p2;
                }
                else
                {
                    if (!pointWidthToCount.containsKey(p3))
                    {
                        p1 = p3;
                    }
                    else
                    {
                        p1 = p4;
                    }
                }
            }
            
            // Transitions are counted from each neighbouring corner to the fourth corner p1.
            int bitCount1 = detector.calculateTransition(p1R, p1).transitions;
            int bitCount2 = detector.calculateTransition(p, p1).transitions;
            
            // An odd count is rounded up to even and then 2 is added: 17 becomes 18 and then 20,
            // and 18 becomes 20.
            if ((bitCount1 & 0x01) == 1)
            {
                bitCount1 += 1;
            }
            bitCount1 += 2;
            
            if ((bitCount2 & 0x01) == 1)
            {
                bitCount2 += 1;
            }
            bitCount2 += 2;
            
           
            BitMatrix bits;
            // A side ratio of at least 7:4 either way marks a rectangular symbol. Counts 20 and 10
            // give 80 >= 70. Counts 20 and 14 give neither 80 >= 98 nor 56 >= 140, so that pair
            // goes to the square branch.
            if (4 * bitCount1 >= 7 * bitCount2 || 4 * bitCount2 >= 7 * bitCount1)
            {
                // There are two candidate fourth corners. p4p1 pushes p1 one module further along
                // the direction from p1R to p1, and p4p2 one module along the direction from p to
                // p1. Each module size is the length of the parallel opposite side divided by its
                // expected count.
                float moduleSize2 = (float) CodeDetector.distance(topLeft, p) / bitCount1;
                int transitions3 = CodeDetector.distance(p1R, p1);
                float xValue5 = p1.mX - p1R.mX;
                float yValue5 = p1.mY - p1R.mY;
                Point2D p4p1 = new Point2D(p1.mX + xValue5 / (float) transitions3 * moduleSize2, p1.mY + yValue5 / (float) transitions3 * moduleSize2);
                float moduleSize3 = (float) CodeDetector.distance(topLeft, p1R) / bitCount2;
                int transitions4 = CodeDetector.distance(p, p1);
                float xValue6 = p1.mX - p.mX;
                float yValue6 = p1.mY - p.mY;
                Point2D p4p2 = new Point2D(p1.mX + xValue6 / (float) transitions4 * moduleSize3, p1.mY + yValue6 / (float) transitions4 * moduleSize3);
                // An invalid candidate is dropped. If both are invalid, p4 becomes null and p1
                // keeps its position.
                if (!detector.isValid(p4p1))
                {
                    if (detector.isValid(p4p2))
                    {
                        p4 = p4p2;
                    }
                    else
                    {
                        p4 = null;
                    }
                }
                else if (detector.isValid(p4p2))
                {
                    
                    // When both are valid, the candidate whose edge counts deviate least from the
                    // expected counts wins, and ties go to p4p1.
                    int distance1 = Math.abs(bitCount1 - detector.calculateTransition(p1R, p4p1).transitions) + Math.abs(bitCount2 - detector.calculateTransition(p, p4p1).transitions);
                    int distance2 = Math.abs(bitCount1 - detector.calculateTransition(p1R, p4p2).transitions) + Math.abs(bitCount2 - detector.calculateTransition(p, p4p2).transitions);
                    if (distance1 <= distance2)
                    {
                        p4 = p4p1;
                    }
                    else
                    {
                        p4 = p4p2;
                    }
                    
                }
                else
                {
                    p4 = p4p1;
                }
                
                if (p4 != null)
                {
                    p1 = p4;
                }
                
               
                // The counts are taken again after the corner moves and rounded up to even,
                // without the +2 used above. They are then passed to sampleGrid as the grid width
                // and height.
                int correctedBits1 = detector.calculateTransition(p1R, p1).transitions;
                int correctedBits2 = detector.calculateTransition(p, p1).transitions;
                if ((correctedBits1 & 0x01) == 1)
                {
                    correctedBits1 += 1;
                }
                if ((correctedBits2 & 0x01) == 1)
                {
                    correctedBits2 += 1;
                }
                
                bits = CodeDetector.sampleGrid(detector.matrix, p1R, topLeft, p, p1, correctedBits1, correctedBits2);
                
            }
            else
            {
                // Square symbol: both sides use the smaller dimension
                int dimension = Math.min(bitCount2, bitCount1);
                float moduleSize2 = (float) CodeDetector.distance(topLeft, p) / dimension;
                int transitions3 = CodeDetector.distance(p1R, p1);
                float xValue5 = p1.mX - p1R.mX;
                float yValue5 = p1.mY - p1R.mY;
                Point2D p4p1 = new Point2D(p1.mX + xValue5 / (float) transitions3 * moduleSize2, p1.mY + yValue5 / (float) transitions3 * moduleSize2);
                float moduleSize3 = (float) CodeDetector.distance(topLeft, p1R) / dimension;
                int transitions4 = CodeDetector.distance(p, p1);
                float xValue6 = p1.mX - p.mX;
                float yValue6 = p1.mY - p.mY;
                Point2D p4p2 = new Point2D(p1.mX + xValue6 / (float) transitions4 * moduleSize3, p1.mY + yValue6 / (float) transitions4 * moduleSize3);
                // Invalid candidates are dropped as in the rectangular branch. When both are
                // valid, the one whose two edge counts differ least, so the most square, is kept,
                // and ties go to p4p1.
                if (!detector.isValid(p4p1))
                {
                    if (detector.isValid(p4p2))
                    {
                        p4 = p4p2;
                    }
                    else
                    {
                        p4 = null;
                    }
                }
                else if (!detector.isValid(p4p2)
                        || Math.abs(detector.calculateTransition(p1R, p4p1).transitions - detector.calculateTransition(p, p4p1).transitions)
                        <= Math.abs(detector.calculateTransition(p1R, p4p2).transitions - detector.calculateTransition(p, p4p2).transitions))
                {
                    p4 = p4p1;
                }
                else
                {
                    p4 = p4p2;
                }
                
                if (p4 != null)
                {
                    p1 = p4;
                }
                
               
                // The larger count plus one, rounded up to even, sizes both sides: a count of 13
                // gives 14, and 14 gives 15 and then 16.
                int correctedDimension = Math.max(detector.calculateTransition(p1R, p1).transitions, detector.calculateTransition(p, p1).transitions) + 1;
                if ((correctedDimension & 0x01) == 1)
                {
                    correctedDimension += 1;
                }
                
                bits = CodeDetector.sampleGrid(detector.matrix, p1R, topLeft, p, p1, correctedDimension, correctedDimension);
                
            }
            
            // The corners are reported in the same order they were passed to sampleGrid.
            points = new Point2D[]{p1R, topLeft, p, p1};
            decoderResult = decoder.decode(bits);
        }
        
        Result3 result =
                new Result3(decoderResult.text, decoderResult.rawBytes, points, BarcodeFormat.DATA_MATRIX);
        List<byte[]> byteSegments = decoderResult.byteSegments;
        // Metadata is attached only when the decoder supplied it, so a result may have neither
        // entry.
        if (byteSegments != null)
        {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.ecLevel;
        if (ecLevel != null)
        {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }
    
    @Override
    public Result3 decodeWithoutHints(HybridBinarizer image)
            throws NotFoundException, ChecksumException, FormatException
    {
        // Null hints always take the corner-detection path.
        return decode(image, null);
    }
    
    @Override
    public void reset()
    {
        
    }
}
