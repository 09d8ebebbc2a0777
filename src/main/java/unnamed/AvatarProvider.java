package unnamed;

import androidx.annotation.NonNull;

/**
 * Loads the avatars of chatbots from an AvatarConfig. get() hands out the one instance, a
 * ChatbotAvatarController; callers that draw into a view cast it to that class.
 */
public interface AvatarProvider {

    /**
     * Loads the avatar described by config and hands it to config.overlay. Must run on the main
     * thread.
     */
    void getAvatar(@NonNull AvatarConfig config);

    @NonNull
    static AvatarProvider get() {
        return Holder.INSTANCE;
    }

    /**
     * Created on the first get().
     */
    final class Holder {
        static final AvatarProvider INSTANCE = new ChatbotAvatarController();

        private Holder() {
        }
    }
}
