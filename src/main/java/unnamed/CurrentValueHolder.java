package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

/**
 * This interface acts as a state holder.
 * Something can be written and read by the clients who own it.
 * This is basically a writer and reader interface
 */
public interface CurrentValueHolder {

    /**
     * @return current viewState.
     */
    @UiThread
    @Nullable
    ChatbotViewState getCurrent();

    /**
     * Sets current value.
     */
    @UiThread
    void setCurrent(@NonNull final ChatbotViewState current);
}
