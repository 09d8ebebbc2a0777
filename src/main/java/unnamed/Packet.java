/*
 * Pairs an int type with a byte array; the constructor stores the array reference as given.
 */
package unnamed;

public final class Packet {

    public final int type;
    public final byte[] data;

    public Packet(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }
    
}
