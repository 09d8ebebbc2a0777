/*
 * Computes swipe metrics from an ordered list of samples and an optional regression accumulator: a
 * direction, a linear-fit prediction at a given value, and whether the motion counts as fast.
 */
package unnamed;

import java.util.ArrayList;

public class SwipeTracker {
    public int direction = Integer.MIN_VALUE;
    public int firstX;
    public int firstY;
    public long firstTime;
    public int lastX;
    public int lastY;
    public long lastTime;
    public int pointerCount;
    public MotionStats regression;
    public ArrayList<TransferStats> samples = new ArrayList<>();

    public int getDirection() {
        if (this.samples.isEmpty()) {
            return Integer.MIN_VALUE;
        }
        // Returns 0 when the first sample's mCount exceeds the last one's, else 1; a single sample
        // gives 1.
        return this.samples.get(0).mCount > this.samples.get(this.samples.size() - 1).mCount ? 0 : 1;
    }

    public int predictY(int i) {
        double d;
        MotionStats motionStats = this.regression;
        if (motionStats == null) {
            return Integer.MIN_VALUE;
        }
        // Least-squares line: slope from the accumulated sums, then intercept from the means
        if (motionStats.count < 2) {
            d = Double.NaN;
        } else {
            // A near-zero denominator, like fewer than two points, leaves the slope NaN, and
            // casting NaN to int yields 0.
            if (Math.abs(motionStats.sumSquaresX) < 5e-323) {
                d = Double.NaN;
            } else {
                d = motionStats.sumProducts / motionStats.sumSquaresX;
            }
        }
        // The intercept is (sumY - sumX * slope) / count; for example, slope 2, sumY 30, sumX 10
        // and count 5 give intercept 2, so i = 3 predicts 8.
        return (int) ((d * ((double) i)) + ((motionStats.sumY - (motionStats.sumX * d)) / ((double) motionStats.count)));
    }

    public boolean isFastSwipe() {
        float f;
        if (this.samples.isEmpty() || this.samples.size() == 1) {
            f = -2.14748365E9f;
        } else {
            // Distance between the first and last samples' (mErrors, mCount) pairs, divided by
            // their mBytes gap over 1000; for example, gaps of 30 and 40 over 20 give 50 / 0.02 =
            // 2500, which is above 1750.
            f = Math.abs(((float) Math.sqrt(Math.pow((double) (this.samples.get(this.samples.size() - 1).mErrors - this.samples.get(0).mErrors), 2.0d) + Math.pow((double) (this.samples.get(this.samples.size() - 1).mCount - this.samples.get(0).mCount), 2.0d))) / (((float) (this.samples.get(this.samples.size() - 1).mBytes - this.samples.get(0).mBytes)) / 1000.0f));
        }
        return f > 1750.0f;
    }
}
