package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks for square patterns in a binary image and collects the possible centers it finds.
 */
public final class PatternFinder
{

    // callback
    public final ListenerHost  resultCallback;

    // original image in binary form
    public final BitMatrix     image;
    /**
     * Centers recorded so far; a later close match is averaged against these rather than added
     * again.
     */
    public final List<ElevatedPoint> possibleCenters;
    /**
     * Scratch counts for the vertical cross-check, overwritten on every call to
     * handlePossibleCenter.
     */
    public final int[]         stateCount;
    public final int           startX;
    public final int           startY;
    public final int           width;
    public final int           height;
    public final float         moduleSize;


    public PatternFinder(final BitMatrix     image,
                  final int           startX,
                  final int           startY,
                  final int           width,
                  final int           height,
                  final float         moduleSize,
                  final ListenerHost resultCallback)
    {
        this.image = image;
        this.possibleCenters = new ArrayList<>(5);
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.moduleSize = moduleSize;
        this.stateCount = new int[3];
        this.resultCallback = resultCallback;
    }

    /**
     * Center of the middle run, given where the last run ends. Example: counts {2, 3, 2} ending at
     * 10 give 10 - 2 - 1.5 = 6.5.
     */
    public static float centerFromEnd(final int[] stateCount, final int end)
    {
        return (float) (end - stateCount[2]) - stateCount[1] / 2.0f;
    }

    /*
     * @return true if each of the three counts differs from the module size
     * by less than half of the module size.
     */
    public final boolean isModuleSizeValid(final int[] stateCount)
    {
        boolean value = true;
        // Example: with moduleSize 4, each count must lie strictly between 2 and 6.
        float deltaThreshold = moduleSize / 2;

        for (int i = 0; i < 3; i++)
        {
            if (Math.abs(moduleSize - (float) stateCount[i]) >= deltaThreshold)
            {
                value = false;
                break;
            }
        }

        return value;
    }

    /**
     * This is called when a horizontal scan finds a possible pattern. It checks the pattern
     * vertically and records its center.
     *
     * @param stateCount an array which has the number of pixels based on the black and white pixel
     * configuration of the pattern found on the row
     *
     * @param startY row where the possible pattern was found
     *
     * @param startX column where the possible pattern ends
     *
     * @return an averaged {@link ElevatedPoint} when the center matches one found before,
     * otherwise null
     */
    public final ElevatedPoint handlePossibleCenter(final int[] stateCount,
                                                    final int startY,
                                                    final int startX)
    {
        // sum up all the black and white pixels of the pattern found on the row
        int totalModuleSize = stateCount[0] + stateCount[1] + stateCount[2];

        // horizontal center of the pattern
        float centerX = centerFromEnd(stateCount, startX);
        int l = (int) centerX;
        // Each vertical run may hold at most twice the horizontal middle run; one more pixel
        // rejects the candidate.
        int r = stateCount[1] * 2;
        int originalImageHeight = image.height;

        // clear the cross-check counts before counting the pixels of the column
        final int[] crossCheckStateCount = this.stateCount;
        crossCheckStateCount[0] = crossCheckStateCount[1] = crossCheckStateCount[2] = 0;

        // Starts at the row itself, so the pixel at startY counts toward the middle run.
        int finderPatternTopBoundary = startY;

        // counts the set pixels from the row upwards
        while (finderPatternTopBoundary >= 0 && image.get(l, finderPatternTopBoundary) &&
                crossCheckStateCount[1] <= r)
        {
            crossCheckStateCount[1]++;
            finderPatternTopBoundary--;
        }

        // Passing row 0 while still inside the set run means the pattern is cut off by the top
        // edge.
        if (finderPatternTopBoundary < 0 || crossCheckStateCount[1] > r)
        {
            return null;
        }

        // counts the unset pixels towards the top boundary
        while (finderPatternTopBoundary >= 0 && !image.get(l, finderPatternTopBoundary) &&
                crossCheckStateCount[0] <= r)
        {
            crossCheckStateCount[0]++;
            finderPatternTopBoundary--;
        }

        if (crossCheckStateCount[0] > r)
        {
            return null;
        }

        // counts the set pixels from the row downwards
        int finderPatternBottomBoundary = startY + 1;

        // Starts one row below startY, because startY was already counted going up.
        while (finderPatternBottomBoundary < originalImageHeight &&
                image.get(l, finderPatternBottomBoundary) &&
                crossCheckStateCount[1] <= r)
        {
            crossCheckStateCount[1]++;
            finderPatternBottomBoundary++;
        }

        // Reaching the bottom edge while still inside the set run rejects the candidate.
        if (finderPatternBottomBoundary == originalImageHeight || crossCheckStateCount[1] > r)
        {
            return null;
        }

        // counts the unset pixels towards the bottom boundary
        while (finderPatternBottomBoundary < originalImageHeight &&
                !image.get(l, finderPatternBottomBoundary) &&
                crossCheckStateCount[2] <= r)
        {
            crossCheckStateCount[2]++;
            finderPatternBottomBoundary++;
        }

        if (crossCheckStateCount[2] > r)
        {
            return null;
        }

        // the vertical total must be close to the horizontal total
        if (Math.abs(crossCheckStateCount[0] + crossCheckStateCount[1] + crossCheckStateCount[2] - totalModuleSize) * 5 >= totalModuleSize * 2)
        {
            // Rejected when the difference is 40% or more of the horizontal total. Example: a
            // horizontal total of 10 allows a vertical total from 7 to 13.
            return null;
        }

        // vertical center of the pattern
        float centerY = centerFromEnd(crossCheckStateCount, finderPatternBottomBoundary);

        if (!isModuleSizeValid(crossCheckStateCount))
        {
            return null;
        }

        // The estimated module size is the mean of the horizontal counts, and it is also the
        // distance tolerance for matching earlier centers.
        float n = (float) (stateCount[0] + stateCount[1] + stateCount[2]) / 3.0f;

        // if a center close to this one was found before, return the average of both
        for (ElevatedPoint center : possibleCenters)
        {
            boolean aboutEquals = false;
            if (Math.abs(centerY - center.mY) <= n && Math.abs(centerX - center.mX) <= n)
            {
                float moduleSizeDiff = Math.abs(n - center.altitude);
                // Sizes match when they differ by at most 1 pixel or by at most the earlier size.
                aboutEquals = moduleSizeDiff <= 1.0f || moduleSizeDiff <= center.altitude;
            }

            if (aboutEquals)
            {
                // averages the centers
                float x = (center.mX + centerX) / 2.0f;
                float y = (center.mY + centerY) / 2.0f;
                float m = (center.altitude + n) / 2.0f;
                // A matched center is averaged and returned but not stored, so possibleCenters
                // keeps the first position.
                return new ElevatedPoint(x, y, m);
            }
        }

        // otherwise remember this center and report it
        ElevatedPoint point = new ElevatedPoint(centerX, centerY, n);
        possibleCenters.add(point);

        // The callback is optional, and only new centers are reported to it.
        if (resultCallback != null)
        {
            resultCallback.addListener(point);
        }

        // Here null means a new center was recorded, not that the check failed.
        return null;
    }
}
