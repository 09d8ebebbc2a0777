/*
 * Symmetric multimap of longs: adding y under x also adds x under y.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class LongListMerger extends ListMultiMap<Long, Long> {

    @Override
    public Long addValue(Long x, Long y) {
        super.addValue(x, y);
        super.addValue(y, x);
        return y;
    }

    @NonNull
    @Override
    public List<Long> getValues(Long x) {
        List<Long> vals = entries.get(x);
        if (vals == null)
            vals = new ArrayList<>();
        return vals;
    }
}
