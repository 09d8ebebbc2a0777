package unnamed;

/**
 * The user's own (profile) avatar. Contacts flagged pinned are the user's profile
 * (NABContact.isMyProfile); their avatar is not a contact photo but the "me" account avatar that
 * VcardInfoFragment.setPhoto(null) requests.
 */
public final class ProfileAvatarHelper {
    private static final String TAG = "ProfileAvatarHelper";

    private ProfileAvatarHelper() {
    }

    /**
     * Called before the profile avatar is requested. The request itself (size, mask, placeholder)
     * is built by the caller, so nothing is loaded here; the step is only traced.
     */
    public static void prepare() {
        UiLog.trace(TAG, "prepare", "profile avatar requested");
    }
}
