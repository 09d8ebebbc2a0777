package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import java.io.IOException;

public abstract class d {

	public abstract GifInfoHandle a() throws IOException;

	/**
	 * The private constructor limits subclasses to the nested classes.
	 */
	private d() {
	}

	public static class c extends d {

		public final Resources a;
		public final int b;

		public c(@NonNull Resources resources, @DrawableRes @RawRes int resId) {
			super();
			this.a = resources;
			this.b = resId;
		}

		@Override
		public GifInfoHandle a() throws IOException {
			// Every call opens a new descriptor for the resource, so each handle gets its own.
			return new GifInfoHandle(a.openRawResourceFd(b));
		}
	}

	public static final class b extends d {
		public final AssetManager a;
		public final String b;

		public b(@NonNull AssetManager assets, @NonNull String path) {
			super();
			this.a = assets;
			this.b = path;
		}

		@Override
		public GifInfoHandle a() throws IOException {
			// Every call opens a new descriptor for the asset path.
			return new GifInfoHandle(a.openFd(b));
		}
	}
}
