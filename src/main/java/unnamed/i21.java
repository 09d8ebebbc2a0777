/*
 * Passes a byte range through n44 with eccSize check values, then writes the first dataSize values
 * back in place.
 */
package unnamed;

public final class i21 {
    public final n44 a = new n44(uo1.o);

    public void a(byte[] data, int start, int dataSize, int eccSize, int flag) throws jl0 {
        int total = dataSize + eccSize;
        // flag 0 uses every byte, while flag 1 or 2 takes only even or odd offsets and halves the
        // sizes. For example, dataSize 10, eccSize 6 and flag 2 give 8 ints from offsets 1, 3, …,
        // 15.
        int[] ints = new int[total / (flag == 0 ? 1 : 2)];
        for (int i = 0; i < total; i++) {
            if (flag == 0 || i % 2 == flag - 1) {
                ints[i / (flag == 0 ? 1 : 2)] = data[i + start] & 255;
            }
        }
        try {
            this.a.a(ints, eccSize / (flag == 0 ? 1 : 2));
            for (int i = 0; i < dataSize; i++) {
                if (flag == 0 || i % 2 == flag - 1) {
                    data[start + i] = (byte) ints[i / (flag == 0 ? 1 : 2)];
                }
            }
        } catch (o44 e) {
            // An o44 from n44 is rethrown as jl0.a(), and data writes made before the failure are
            // not undone.
            throw jl0.a();
        }
    }
}
