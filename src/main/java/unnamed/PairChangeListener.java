/*
 * Single-method callback that receives two values, either of which may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface PairChangeListener {

    void onPairChanged(@Nullable PatternMatcherWrapper operation, @Nullable PatternMatcherWrapper deviceToPair);
}
