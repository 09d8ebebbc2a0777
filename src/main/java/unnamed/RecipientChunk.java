/*
 * Mutable holder for nibble data, a count, a mask and a label; the values array is copied on
 * construction.
 */
package unnamed;

public abstract class RecipientChunk {
    public PackedNibbles nibbles;
    public int count;
    public PackedNibbles mask;
    public int[] values;
    public String label;

    public RecipientChunk(PackedNibbles nibbles, int count, PackedNibbles mask, int[] values, String label) {
        this.nibbles = nibbles;
        this.count = count;
        this.mask = mask;
        this.values = ((int[]) values.clone());
        this.label = label;
    }
}
