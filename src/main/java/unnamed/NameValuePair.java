package unnamed;

/**
 *  A name and value pair.
 *
 */
public interface NameValuePair {

    /**
     * Returns the key reference of this NameValuePair object.
     *
     * @return key reference of this NameValuePair object.
     */
    String getName();


    /**
     * Returns the value reference of this NameValuePair object.
     *
     * @return the value reference of this NameValuePair object.
     */
    String getValue();

}
