package unnamed;

public interface ResultCallback11 {
    /**
     * Single-method interface, so a lambda can implement it.
     */
    void onResult(String value);  
}
