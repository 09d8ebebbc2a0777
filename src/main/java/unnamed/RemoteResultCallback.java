/*
 * Binder interface that delivers a chatbot result together with its remote interface; the call may
 * throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteResultCallback extends IInterface {
    void notifyResult(ChatbotRemoteInterface chatbotRemoteInterface, ChatbotResult chatbotResult) throws RemoteException;
}
