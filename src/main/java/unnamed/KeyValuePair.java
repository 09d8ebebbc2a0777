/*
 * Plain holder of two strings whose public fields stay reassignable.
 */
package unnamed;

public class KeyValuePair
{
    public String key;
    public String value;
    
    public KeyValuePair(final String key, final String value) {
        this.key = key;
        this.value = value;
    }
}
