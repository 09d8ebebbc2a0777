/*
 * Interface extending Job, marked internal and deprecated at error level, whose method receives a
 * non-null ParentHandle.
 */
package unnamed;

import kotlin.DeprecationLevel;

@kotlin.Deprecated(
    message = "This is internal API and may be removed in the future releases",
    level = DeprecationLevel.ERROR
)
@InternalApi
public interface InternalListener extends Job {
    
    @InternalApi
    abstract public void onEvent(@androidx.annotation.NonNull
    ParentHandle parent);
}
