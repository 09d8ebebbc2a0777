/*
 * Base for requests that hold a BitArray session and a BitStreamDecoder built over that same
 * session; subclasses produce a String in execute.
 */
package unnamed;

public abstract class BaseRequest {
    public final BitStreamDecoder helper;
    public final BitArray session;

    public BaseRequest(BitArray session) {
        this.session = session;
        this.helper = new BitStreamDecoder(session);
    }

    public abstract String execute() throws NotFoundException, CachedException;
}
