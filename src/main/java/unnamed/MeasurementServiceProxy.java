/*
 * A client-side Binder proxy for the measurement service interface descriptor passed to the base
 * class. Every method follows the same steps. createRequestParcel starts a request, and the
 * arguments are written in a fixed order. Then either transactVoid sends it with a numeric
 * transaction code, or transactAndReadReply sends it and returns a reply parcel that is read and
 * then recycled. The argument order and codes must match what the remote side reads, since a
 * parcel carries no field names.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends RemoteServiceProxy3 implements IStickerService {
	public MeasurementServiceProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService");
	}

	@Override
	public final void sendMessage(ContactRecord contactRecord, ParcelableRecord parcelableRecord) throws RemoteException {
		// Writes two parcelables in order and sends them as transaction 12, reading no reply data.
		Parcel createRequestParcel = createRequestParcel();
		ParcelHelper.writeParcelable(createRequestParcel, contactRecord);
		ParcelHelper.writeParcelable(createRequestParcel, parcelableRecord);
		transactVoid(12, createRequestParcel);
	}

	@Override
	public final List<UserAttribute> getStickers(String str, String str2, String str3, boolean z) throws RemoteException {
		Parcel createRequestParcel = createRequestParcel();
		createRequestParcel.writeString(str);
		createRequestParcel.writeString(str2);
		createRequestParcel.writeString(str3);
		int i = ParcelHelper.classMarker;
		// The boolean is sent as an int, 1 for true and 0 for false.
		createRequestParcel.writeInt(z ? 1 : 0);
		Parcel transactAndReadReply = transactAndReadReply(15, createRequestParcel);
		// The reply is read as a typed list built by UserAttribute.CREATOR. The reply parcel is
		// recycled right after, so it must not be read again.
		ArrayList createTypedArrayList = transactAndReadReply.createTypedArrayList(UserAttribute.CREATOR);
		transactAndReadReply.recycle();
		return createTypedArrayList;
	}

	@Override
	public final void unregisterCallback(ParcelableRecord parcelableRecord) throws RemoteException {
		Parcel createRequestParcel = createRequestParcel();
		ParcelHelper.writeParcelable(createRequestParcel, parcelableRecord);
		// Sends the same single-parcelable payload as unsubscribe, but as transaction 4 rather
		// than 6, so the two are distinct remote calls.
		transactVoid(4, createRequestParcel);
	}

	@Override
	public final void subscribe(EventParcel eventRecord, ParcelableRecord parcelableRecord) throws RemoteException {
		Parcel createRequestParcel = createRequestParcel();
		ParcelHelper.writeParcelable(createRequestParcel, eventRecord);
		ParcelHelper.writeParcelable(createRequestParcel, parcelableRecord);
		transactVoid(1, createRequestParcel);
	}

	@Override
	public final void unsubscribe(ParcelableRecord parcelableRecord) throws RemoteException {
		Parcel createRequestParcel = createRequestParcel();
		ParcelHelper.writeParcelable(createRequestParcel, parcelableRecord);
		transactVoid(6, createRequestParcel);
	}

	@Override
	public final void sendResult(long j, String str, String str2, String str3) throws RemoteException {
		Parcel createRequestParcel = createRequestParcel();
		// The long is written first, then the three strings, for transaction 10.
		createRequestParcel.writeLong(j);
		createRequestParcel.writeString(str);
		createRequestParcel.writeString(str2);
		createRequestParcel.writeString(str3);
		transactVoid(10, createRequestParcel);
	}

	@Override
	public final List<ContactRecord> getConversations(String str, String str2, String str3) throws RemoteException {
		Parcel createRequestParcel = createRequestParcel();
		createRequestParcel.writeString(str);
		createRequestParcel.writeString(str2);
		createRequestParcel.writeString(str3);
		Parcel transactAndReadReply = transactAndReadReply(17, createRequestParcel);
		// Reads a typed ContactRecord list from transaction 17. getHistory reads the same type
		// from transaction 16.
		ArrayList createTypedArrayList = transactAndReadReply.createTypedArrayList(ContactRecord.CREATOR);
		transactAndReadReply.recycle();
		return createTypedArrayList;
	}

	@Override
	public final String getSessionToken(ParcelableRecord parcelableRecord) throws RemoteException {
		Parcel createRequestParcel = createRequestParcel();
		ParcelHelper.writeParcelable(createRequestParcel, parcelableRecord);
		Parcel transactAndReadReply = transactAndReadReply(11, createRequestParcel);
		// The reply of transaction 11 carries a single string, which is read before the parcel is
		// recycled.
		String readString = transactAndReadReply.readString();
		transactAndReadReply.recycle();
		return readString;
	}

	@Override
	public final void saveItem(UserAttribute userAttribute, ParcelableRecord parcelableRecord) throws RemoteException {
		Parcel createRequestParcel = createRequestParcel();
		ParcelHelper.writeParcelable(createRequestParcel, userAttribute);
		ParcelHelper.writeParcelable(createRequestParcel, parcelableRecord);
		transactVoid(2, createRequestParcel);
	}

	@Override
	public final List<UserAttribute> getFavorites(String str, String str2, boolean z, ParcelableRecord parcelableRecord) throws RemoteException {
		Parcel createRequestParcel = createRequestParcel();
		createRequestParcel.writeString(str);
		createRequestParcel.writeString(str2);
		int i = ParcelHelper.classMarker;
		createRequestParcel.writeInt(z ? 1 : 0);
		// Unlike getStickers, the boolean here is followed by a parcelable, and the call uses
		// transaction 14.
		ParcelHelper.writeParcelable(createRequestParcel, parcelableRecord);
		Parcel transactAndReadReply = transactAndReadReply(14, createRequestParcel);
		ArrayList createTypedArrayList = transactAndReadReply.createTypedArrayList(UserAttribute.CREATOR);
		transactAndReadReply.recycle();
		return createTypedArrayList;
	}

	@Override
	public final List<ContactRecord> getHistory(String str, String str2, ParcelableRecord parcelableRecord) throws RemoteException {
		Parcel createRequestParcel = createRequestParcel();
		createRequestParcel.writeString(str);
		createRequestParcel.writeString(str2);
		ParcelHelper.writeParcelable(createRequestParcel, parcelableRecord);
		Parcel transactAndReadReply = transactAndReadReply(16, createRequestParcel);
		ArrayList createTypedArrayList = transactAndReadReply.createTypedArrayList(ContactRecord.CREATOR);
		transactAndReadReply.recycle();
		return createTypedArrayList;
	}
}
