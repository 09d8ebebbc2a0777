/*
 * Builds an explicit Intent for a component class, replacing all of its flags with the given value
 * and setting its action.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class IntentFactory2 {
    public static Intent createIntent(Context context, Class clazz, int flags, String action) {
        final Intent intent = new Intent(context, clazz);
        intent.setFlags(flags);
        intent.setAction(action);
        return intent;
    }
}
