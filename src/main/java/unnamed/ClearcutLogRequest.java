/*
 * Sends one LogEvent: k fills and serializes the event's message into event.payload, then passes a
 * LogResultCallback for this request and the event to notifyResult. c returns the status it is
 * given.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Status;

public final class ClearcutLogRequest extends com.google.android.gms.common.api.internal.b {

    public final LogEvent event;

    public ClearcutLogRequest(LogEvent event, ApiClient client) {
        super(ClearcutApi.API, client);
        this.event = event;
    }

    @Override
    public final PendingStatus c(Status status) {
        return status;
    }

    @Override
    public final void k(ApiHandle.Client handle) throws RemoteException {
        com.google.android.gms.common.internal.b gmsClient = (ClearcutLoggerClient) handle;
        LogResultCallback callback = new LogResultCallback(this);
        try {
            LogEvent event = this.event;
            ClearcutApi.Config config = event.config;
            if (config != null) {
                LogEventExtension message = event.message;
                // Config bytes are used only when the message carries no data, so data set earlier
                // is kept.
                if (message.data.length == 0) {
                    message.data = config.toBytes();
                }
            }
            LogEventMessage messageLite = event.message;
            int size = messageLite.computeSize();
            byte[] bytes = new byte[size];
            LogEventMessage.writeTo(messageLite, bytes, size);
            event.payload = bytes;
        } catch (RuntimeException e) {
            Log.e("ClearcutLoggerApiImpl", "derived ClearcutLogger.MessageProducer ", e);
            // Any RuntimeException while building the payload is logged and reported through m as
            // Status code 10, and notifyResult is skipped.
            m(new Status(10, "MessageProducer"));
            return;
        }
        ((RemoteResultCallback) gmsClient.B()).notifyResult(callback, this.event);
    }
}
