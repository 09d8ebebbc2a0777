package unnamed;

/**
 * A buffer of samples
 */
public abstract class SampleBuffer {

    /* Primary data buffer */
    public short[] shorts;
    public byte[] bytes;

    public float scale;

    public String label;

    /**
     * Create a new Sample
     *
     * @param bytesAsShort sample values as shorts
     * @param bytes sample bytes
     * @param scale sample scale
     * @param useBigEndian not used
     * @param label this sample's label
     */
    public SampleBuffer(short[] bytesAsShort, byte[] bytes, float scale, boolean useBigEndian, String label) {
        // Deep-copy buffers
        this.shorts = bytesAsShort.clone();
        // A null array for either buffer throws NullPointerException here; the label is stored as
        // given.
        this.bytes = bytes.clone();
        this.scale = scale;
        this.label = label;
    }
}
