/*
 * Immutable record of account, message and timing fields that is written to a Parcel as an object
 * header wrapping tagged fields numbered 2 to 19, and rebuilt through CREATOR. The annotated
 * constructor stores every value unchanged, while the other public constructor takes sentTime in
 * fourth place, validates accountKey and normalizes subject. writeToParcel opens the header,
 * writes each field with its id, then closes the header using the returned start position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Record that can be marshalled to {@link android.os.Parcel}.
 */
@ParcelClass
@PlainMarker
public final class ParcelableRecord extends AbstractSafeParcelable {

    /**
     * Declaration order is not the parcel order; the ids in writeToParcel decide that, e.g.
     * sentTime is declared fourth but written as field 11.
     */
    @ParcelField
    public final String accountKey;
    @ParcelField
    public final String subject;
    @ParcelField
    public final String sender;
    @ParcelField
    public final long sentTime;
    @ParcelField
    public final String label;
    @ParcelField
    public final long beginTime;
    @ParcelField
    public final long endTime;
    @ParcelField
    public final String body;
    @ParcelField
    public final boolean isRead;
    @ParcelField
    public final boolean isStarred;
    @ParcelField
    public final String threadId;
    @ParcelField
    public final long sizeBytes;
    @ParcelField
    public final long modifiedTime;
    @ParcelField
    public final int count;
    @ParcelField
    public final boolean isEncrypted;
    @ParcelField
    public final boolean isSigned;
    @ParcelField
    public final boolean isDraft;
    @ParcelField
    public final String note;

    /**
     * Parameter order differs from the other constructor: sentTime comes tenth here, after
     * isStarred, and no validation or normalization is applied.
     */
    @ParcelConstructor
    public ParcelableRecord(final String accountKey, final String subject, final String sender, final String label, final long beginTime,
                     final long endTime, final String body, final boolean isRead, final boolean isStarred, final long sentTime,
                     final String threadId, final long sizeBytes, final long modifiedTime, final int count, final boolean isEncrypted,
                     final boolean isSigned, final boolean isDraft, final String note) {
        this.accountKey = accountKey;
        this.subject = subject;
        this.sender = sender;
        this.sentTime = sentTime;
        this.label = label;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.body = body;
        this.isRead = isRead;
        this.isStarred = isStarred;
        this.threadId = threadId;
        this.sizeBytes = sizeBytes;
        this.modifiedTime = modifiedTime;
        this.count = count;
        this.isEncrypted = isEncrypted;
        this.isSigned = isSigned;
        this.isDraft = isDraft;
        this.note = note;
    }

    @Override
    public final void writeToParcel(final Parcel out, final int flags) {
        // start is the position returned by the header call and must be passed to
        // finishObjectHeader once all fields are written.
        final int start = ParcelWriter.beginObjectHeader(out, 20293);
        ParcelWriter.writeString(out, 2, accountKey, false);
        ParcelWriter.writeString(out, 3, subject, false);
        ParcelWriter.writeString(out, 4, sender, false);
        ParcelWriter.writeString(out, 5, label, false);
        // Primitive fields use writeHeader with the field id and a byte size, then the raw value:
        // 8 for each long, 4 for each int and boolean.
        ParcelWriter.writeHeader(out, 6, 8);
        out.writeLong(beginTime);
        ParcelWriter.writeHeader(out, 7, 8);
        out.writeLong(endTime);
        ParcelWriter.writeString(out, 8, body, false);
        ParcelWriter.writeHeader(out, 9, 4);
        // Booleans are stored as int 1 or 0.
        out.writeInt(isRead ? 1 : 0);
        ParcelWriter.writeHeader(out, 10, 4);
        out.writeInt(isStarred ? 1 : 0);
        ParcelWriter.writeHeader(out, 11, 8);
        out.writeLong(sentTime);
        ParcelWriter.writeString(out, 12, threadId, false);
        ParcelWriter.writeHeader(out, 13, 8);
        out.writeLong(sizeBytes);
        ParcelWriter.writeHeader(out, 14, 8);
        out.writeLong(modifiedTime);
        ParcelWriter.writeHeader(out, 15, 4);
        out.writeInt(count);
        ParcelWriter.writeHeader(out, 16, 4);
        out.writeInt(isEncrypted ? 1 : 0);
        ParcelWriter.writeHeader(out, 17, 4);
        out.writeInt(isSigned ? 1 : 0);
        ParcelWriter.writeHeader(out, 18, 4);
        out.writeInt(isDraft ? 1 : 0);
        ParcelWriter.writeString(out, 19, note, false);
        ParcelWriter.finishObjectHeader(out, start);
    }

    /**
     * Reading is delegated to ImageMetadataCreator, so field ids and sizes here must stay in step
     * with what it reads.
     */
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new ImageMetadataCreator();

    public ParcelableRecord(final String accountKey, final String subject, final String sender, final long sentTime, final String label,
                     final long beginTime, final long endTime, final String body, final boolean isRead, final boolean isStarred,
                     final String threadId, final long sizeBytes, final long modifiedTime, final int count, final boolean isEncrypted,
                     final boolean isSigned, final boolean isDraft, final String note) {
        // accountKey goes through Preconditions2.checkNotEmpty before anything is assigned.
        Preconditions2.checkNotEmpty(accountKey);
        this.accountKey = accountKey;
        // An empty or null subject is stored as null, so this constructor never keeps an empty
        // subject.
        this.subject = TextUtils.isEmpty(subject) ? null : subject;
        this.sender = sender;
        this.sentTime = sentTime;
        this.label = label;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.body = body;
        this.isRead = isRead;
        this.isStarred = isStarred;
        this.threadId = threadId;
        this.sizeBytes = sizeBytes;
        this.modifiedTime = modifiedTime;
        this.count = count;
        this.isEncrypted = isEncrypted;
        this.isSigned = isSigned;
        this.isDraft = isDraft;
        this.note = note;
    }
}
