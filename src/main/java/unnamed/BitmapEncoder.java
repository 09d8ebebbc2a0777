package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Decoder that hands a {@link Bitmap} source back as a resource without converting it.
 */
public final class BitmapEncoder implements com.bumptech.glide.load.ResourceDecoder {


	@Override
	public boolean handles(@NonNull Object data, @NonNull Options options) throws IOException {
		return true;
	}

	@Override
	public Resource decode(@NonNull Object data, int width, int height, @NonNull Options options) throws IOException {
		return new BitmapResource((Bitmap) data);
	}

	/**
	 * A {@link Resource} wrapping a {@link Bitmap} object.
	 */
	public static final class BitmapResource implements Resource {

		public final Bitmap bitmap;

		/**
		 * Creates a {@code BitmapResource} holding the given {@link Bitmap}.
		 *
		 * @param bitmap {@link Bitmap} to hold.
		 */
		public BitmapResource(@NonNull Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		public int getSize() {
			return StringTable.getBitmapByteSize(bitmap);
		}

		@Override
		public void recycle() {
		}

		@NonNull
		@Override
		public Class<Bitmap> getResourceClass() {
			return Bitmap.class;
		}

		@NonNull
		@Override
		public Object get() {
			return bitmap;
		}
	}
}
