/*
 * Stores 4-bit values eight to an int and reads them back by index.
 */
package unnamed;

public class PackedNibbles {

    public int[] nibbles;


    public PackedNibbles(int i, int j, int k, int l, int[] nibbleData) {
        nibbles = nibbleData.clone();
    }

    /**
     * Each input must fit in 4 bits; n0 lands lowest and n7 highest.
     */
    public static int packNibbles(int n0, int n1, int n2, int n3, int n4, int n5, int n6, int n7) {
        return n0 | (n1 << 4) | ((n2 | (n3 << 4)) << 8) | (((n4 | (n5 << 4)) | ((n6 | (n7 << 4)) << 8)) << 16);
    }


    public int getNibble(int index) {
        // Index 10 reads int 1, shifted right by 8.
        return (nibbles[index >> 3] >> ((index & 0b111) << 2)) & 0xF;
    }
}
