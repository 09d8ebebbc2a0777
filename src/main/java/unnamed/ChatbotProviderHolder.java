package unnamed;

import androidx.annotation.NonNull;

/**
 * Holds the shared {@link FileManagerImpl} instance.
 */
public class ChatbotProviderHolder {

    public static volatile FileManager instance;

    /**
     * Retrieves the shared {@link FileManager} instance, creating it on first use.
     *
     * @return The constructed {@link FileManagerImpl}.
     */
    @NonNull
    public static FileManager getInstance() {
        // Double-checked locking. volatile lets other threads see a fully built instance, though
        // the public field can still be assigned directly.
        if (instance == null) {
            synchronized (ChatbotProviderHolder.class) {
                if (instance == null) {
                    instance = new FileManagerImpl();
                }
            }
        }
        return instance;
    }
}
