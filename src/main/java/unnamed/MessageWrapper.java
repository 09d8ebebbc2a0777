/*
 * A ResponseBody over fixed values. contentType, contentLength and source each return the matching
 * constructor argument unchanged; contentLength returns the id argument.
 */
package unnamed;

public class MessageWrapper extends ResponseBody {
    public final long mId;
    public final BufferedByteSource mProfile;
    public final MediaTypeValue mMessage;

    public MessageWrapper(MediaTypeValue message,
                          long id,
                          BufferedByteSource profile) {
        mMessage = message;
        mId = id;
        mProfile = profile;
    }

    @Override
    public long contentLength() {
        return mId;
    }

    @NullableValue
    @Override
    public MediaTypeValue contentType() {
        return mMessage;
    }

    @Override
    public BufferedByteSource source() {
        return mProfile;
    }

}
