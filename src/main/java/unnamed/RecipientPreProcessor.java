package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * One handler of the file-send pre-processor (FileSelectionHelper.preProcessors). For each selected
 * file the first handler that supports it gives the file's transformations, its resize state and
 * the size picked without asking the user.
 */
public interface RecipientPreProcessor {

    /**
     * Whether this handler takes the resource sent to the recipient.
     */
    boolean isSupported(@NonNull AssetData resourceData, @NonNull ChatRecipient recipient);

    /**
     * The sizes the resource can be sent in, each with its estimated size.
     */
    @NonNull
    List<SizedTransformation> getSupportedTransformations(@NonNull AssetData resourceData,
                                                          @NonNull ChatRecipient recipient);

    /**
     * The resize state of the resource (a single flag, e.g. 256 empty, 1024 too big), checked for
     * the given size category or, when it is null, for the default transformation.
     */
    int process(@NonNull AssetData resourceData, @NonNull ChatRecipient recipient,
                @NonNull List<SizedTransformation> transformations,
                @Nullable SizedTransformation.SizeCategory sizeCategory);

    /**
     * The size used without asking the user, or null when the user picks it.
     */
    @Nullable
    SizedTransformation.SizeCategory getDefaultTransformation();
}
