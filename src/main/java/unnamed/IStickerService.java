/*
 * Binder interface, since it extends IInterface, for a service in another process. The service
 * handles sticker lists, favourites, conversations, history, message sending and event
 * subscriptions. Every method can throw RemoteException when the call across processes fails, so
 * callers must handle it.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IStickerService extends IInterface
{
    void unregisterCallback(ParcelableRecord request) throws RemoteException;

    void subscribe(EventParcel request, ParcelableRecord token) throws RemoteException;

    List<UserAttribute> getStickers(String packageId, String path, String accountKey, boolean isFav) throws RemoteException;

    void sendMessage(ContactRecord contactRecord, ParcelableRecord tokenRequest) throws RemoteException;

    void unsubscribe(ParcelableRecord tokenRequest) throws RemoteException;

    void sendResult(long requestId, String senderId, String recipientId, String callId) throws RemoteException;

    List<ContactRecord> getConversations(String accountId, String txnType, String accountKey) throws RemoteException;

    String getSessionToken(ParcelableRecord tokenRequest) throws RemoteException;

    void saveItem(UserAttribute userAttribute, ParcelableRecord tokenRequest) throws RemoteException;

    List<UserAttribute> getFavorites(String path, String accountKey, boolean isFav, ParcelableRecord request) throws RemoteException;

    List<ContactRecord> getHistory(String accountKey, String path, ParcelableRecord request) throws RemoteException;
}
