/*
 * Runnable that performs one deferred call chosen by kind. For kind 0 it sets a GL integer
 * uniform, where arg1 is the uniform location and arg2 its value. For any other kind, arg1 is a
 * file transfer id and arg2 a result code. For result 7 it asks the conversation API for that
 * transfer's info in pending mode, unless a chat or media exchange screen is in front.
 */
package unnamed;

import android.opengl.GLES20;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.chats.ui.BaseChatActivity;
import sg.caltevia.tpg4gvoice.mediaexchange.MediaExchangeActivity;

public final class DeferredAction implements Runnable {

    public final int arg1;

    public final int arg2;

    public final int kind;

    public DeferredAction(int arg1, int arg2, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                GLES20.glUniform1i(arg1, arg2);
                break;
            default:
                final int currentJobTransferId = arg1;
                final int result = arg2;
                // Load the transfer info unless a chat or media exchange screen is the current activity
                if (result == 7) {
                    final BaseActivity activity = BaseActivity.currentActivity;
                    if (!(activity instanceof BaseChatActivity) && !(activity instanceof MediaExchangeActivity)) {
                        COMLibApp.comLibInstance().apis().conversation()
                                .getFileTransferInfo(ChatNotificationListener.MODE_PENDING, currentJobTransferId);
                    }
                }
        }
    }
}
