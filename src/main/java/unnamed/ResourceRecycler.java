/*
 * Recycles Glide resources on the main thread without nesting. A recycle requested while another
 * is in progress is posted to the main-looper handler instead of being run at once.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ResourceRecycler {
    public boolean dispatching;
    public final Handler handler = new Handler(Looper.getMainLooper(), new MessageCallback());

    public void dispatch(Resource<?> v) {
        StringTable.assertMainThread();
        // If recycling one resource leads to another dispatch, the flag is still set. The second
        // resource goes out as message code 1 and MessageCallback recycles it later.
        if (dispatching) {
            handler.obtainMessage(1, v).sendToTarget();
        } else {
            dispatching = true;
            v.recycle();
            dispatching = false;
        }
    }

    /**
     * Static, so it holds no reference to a recycler. Messages with other codes are left
     * unhandled.
     */
    public static final class MessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what != 1) {
                return false;
            }
            ((Resource) message.obj).recycle();
            return true;
        }
    }
}
