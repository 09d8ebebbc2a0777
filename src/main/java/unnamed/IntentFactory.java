/*
 * Builds an explicit intent for the given activity class, replacing any existing flags with the
 * given ones.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class IntentFactory {

    public static Intent newIntentWithFlags(Context context, Class targetActivity, int flags) {
        Intent intent = new Intent(context, targetActivity);
        intent.setFlags(flags);

        return intent;
    }
}
