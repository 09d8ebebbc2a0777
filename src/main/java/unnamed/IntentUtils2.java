package unnamed;

import android.content.Intent;

public final class IntentUtils2 {

    public static Intent addNewTaskFlag(Intent intent) {
        // ORs in the flag, keeping existing flags. The same intent is returned, so callers can
        // chain.
        return intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
    }

}
