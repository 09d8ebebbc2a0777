/*
 * Listener that, when a peer operation reports its result, passes the stored intent and request
 * code to the chat fragment. Modes 0 and 1 start an image file transfer, and any other mode starts
 * a transfer from the browser. A failed result starts nothing.
 */
package unnamed;

import android.content.Intent;

import com.dortatra.wcl.URI;

public final class IntentResultCallback
implements PeerOperationListener
{
    /**
     * Holds the mode given to the constructor, which picks the transfer to start.
     */
    public final int constructorReturn;
    public final BaseChatFragment target;
    public final Intent intent;
    public final int requestCode;

    @Override
    public final void onResult(URI uri, boolean success)
    {
        switch (this.constructorReturn)
        {
            case 0: {
                if (success)
                    this.target.startFileTransferImages(this.intent, this.requestCode);
                break;
            }
            case 1: {
                if (success)
                    this.target.startFileTransferImages(this.intent, this.requestCode);
                break;
            }
            default: {
                if (success)
                    this.target.startFileTransferFromBrowser(this.intent, this.requestCode);
            }
        }
    }

    public IntentResultCallback(BaseChatFragment target, Intent intent, int requestCode, int mode)
    {
        this.constructorReturn = mode;
        this.target = target;
        this.intent = intent;
        this.requestCode = requestCode;
    }
}
