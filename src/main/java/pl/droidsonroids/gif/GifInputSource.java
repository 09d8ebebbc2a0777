/*
 * Describes where a GIF comes from, an app resource or an asset, and opens it on demand: each
 * source keeps only its location, and open() builds a GifInfoHandle from a file descriptor, so
 * nothing is read until open is called.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import java.io.IOException;

public abstract class GifInputSource {

	public abstract GifInfoHandle open() throws IOException;

	/**
	 * Private, so the nested sources are the only subclasses.
	 */
	private GifInputSource() {
	}

	public static class ResourcesSource extends GifInputSource {

		public final Resources resources;
		public final int resourceId;

		public ResourcesSource(@NonNull Resources resources, @DrawableRes @RawRes int resId) {
			super();
			this.resources = resources;
			this.resourceId = resId;
		}

		@Override
		public GifInfoHandle open() throws IOException {
			return new GifInfoHandle(resources.openRawResourceFd(resourceId));
		}
	}

	public static final class AssetSource extends GifInputSource {
		public final AssetManager assetManager;
		public final String assetName;

		public AssetSource(@NonNull AssetManager assets, @NonNull String path) {
			super();
			this.assetManager = assets;
			this.assetName = path;
		}

		@Override
		public GifInfoHandle open() throws IOException {
			// Each call opens the asset again; an IOException from openFd reaches the caller.
			return new GifInfoHandle(assetManager.openFd(assetName));
		}
	}
}
