/*
 * Luminance source that shows the wrapped source's image with every byte inverted, so 0 becomes
 * 255 and 255 becomes 0. Size and validity come from the wrapped source.
 */
package unnamed;

public final class NegativeBuffer extends LuminanceSource3 {

        public final LuminanceSource3 source;

        public NegativeBuffer(LuminanceSource3 source) {
                super(source.width, source.height, 0);
                this.source = source;
        }

        @Override
        public byte[] getBytes() {
                byte[] sourceData = this.source.getBytes();
                // Reads only the first width*height bytes of the source's array, masked with 0xFF
                // so each signed byte counts as 0..255; 0x20 (32) becomes 223.
                int length = width * height;
                byte[] data = new byte[length];
                for(int i = 0; i < length; i++) {
                        data[i] = (byte)(0xFF - (sourceData[i] & 0xFF));
                }
                return data;
        }

        @Override
        public byte[] getRow(int y, byte[] data) {
                // Inverts in place whatever array the source returns, which may be the caller's
                // data buffer.
                byte[] row = this.source.getRow(y, data);
                for(int x = 0; x < width; x++) {
                        int value = row[x] & 0xFF;
                        row[x] = (byte)(0xFF - value);
                }
                return row;
        }
        @Override
        public LuminanceSource3 getSource() {
                return this.source;
        }
        @Override
        public LuminanceSource3 copy() {
                // Copies the wrapped source and wraps the copy again, so the copy stays inverted.
                return new NegativeBuffer(this.source.copy());
        }
        @Override
        public boolean isValid() {
                return this.source.isValid();
        }
}
