/*
 * Single-method callback that receives a string value as its result.
 */
package unnamed;

public interface TextChangedCallback {
    void onResult(String value);  
}
