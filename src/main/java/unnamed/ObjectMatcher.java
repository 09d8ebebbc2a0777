package unnamed;

import androidx.annotation.Nullable;

/**
 * Functional interface which encapsulates {@link Object} matching logic.
 */
public interface ObjectMatcher
{
    /**
     * Checks whether the specified {@code object} matches this {@code ObjectMatcher}.
     *
     * @param object the object to match
     * @return '{@code true}' if the specified {@code object} matches, '{@code false}' otherwise
     */
    boolean matches( @Nullable Object object );
}
