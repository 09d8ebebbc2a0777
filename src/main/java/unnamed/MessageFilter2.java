/*
 * Decides whether a transfer source is accepted and builds a processed resource for it at a given
 * size category.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface MessageFilter2 {
    public boolean accepts(@NonNull TransferDataSource transferDataSource);

    ProcessedResource createRequest(@NonNull TransferDataSource transferDataSource, @NonNull SizedTransformation.SizeCategory sizeCategory, boolean flag);
}
