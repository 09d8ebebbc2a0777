/*
 * Wraps each luminance buffer in a binarized frame for barcode decoding, and rotates every second
 * buffer so that successive frames alternate in orientation.
 */
package unnamed;

public class AlternatingFrameProcessor extends ListenerRegistry2 {
  public boolean swapped = false;

  public AlternatingFrameProcessor(final CameraScannerFragment cameraScannerFragment, final BarcodeReader barcodeReader) {
    super(barcodeReader);
  }

  @Override
  public BinaryFrame buildWrapper(final LuminanceSource3 buffer) {
    LuminanceSource3 localBuffer = buffer;
    // Every other frame is rotated
    if (this.swapped) {
      localBuffer = localBuffer.rotate();
    }
    // Toggling after the check means the first call passes the buffer unrotated, the second
    // rotated, the third unrotated, and so on.
    this.swapped = !this.swapped;
    return new BinaryFrame(new FrameBinarizer(localBuffer));
  }
}
