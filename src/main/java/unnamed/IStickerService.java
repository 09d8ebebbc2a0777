package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Interface for calls to the sticker service. Every method can fail with RemoteException, so
 * callers must handle that on each call, including the plain getters.
 */
public interface IStickerService extends IInterface
{
    void unregisterCallback(TokenRequest request) throws RemoteException;

    void subscribe(SubscriptionRequest request, TokenRequest token) throws RemoteException;

    List<UserAttribute> getStickers(String packageId, String path, String accountKey, boolean isFav) throws RemoteException;

    void sendMessage(ContactRecord contactRecord, TokenRequest tokenRequest) throws RemoteException;

    void unsubscribe(TokenRequest tokenRequest) throws RemoteException;

    void sendResult(long requestId, String senderId, String recipientId, String callId) throws RemoteException;

    List<ContactRecord> getConversations(String accountId, String txnType, String accountKey) throws RemoteException;

    String getSessionToken(TokenRequest tokenRequest) throws RemoteException;

    void saveItem(UserAttribute userAttribute, TokenRequest tokenRequest) throws RemoteException;

    List<UserAttribute> getFavorites(String path, String accountKey, boolean isFav, TokenRequest request) throws RemoteException;

    List<ContactRecord> getHistory(String accountKey, String path, TokenRequest request) throws RemoteException;
}
