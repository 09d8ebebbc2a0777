/*
 * Command that, when executed, passes a ConnectionResult with status code 16 and a null
 * PendingIntent to the stored callback's a method. The constructor hands the manager to the
 * Command superclass.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionFailureHandler extends Command {
    public final com.google.android.gms.common.internal.b.c callback;

    public ConnectionFailureHandler(ApiConnectionManager apiConnectionManager, com.google.android.gms.common.internal.b.c callback) {
        super(apiConnectionManager);
        this.callback = callback;
    }

    @Override
    @MemberAnnotation2
    public final void execute() {
        this.callback.a(new ConnectionResult(16, null));
    }
}
