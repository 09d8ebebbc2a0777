/*
 * Adapts Glide's DataFetcher to load a value of type T from an app asset. loadData gets the value
 * from the subclass's openData, keeps it in data and hands it to the callback; an IOException is
 * logged at debug level and passed to onLoadFailed instead. cleanup later closes whatever data
 * holds through closeData, so subclasses supply only the open and close steps.
 */
package unnamed;

import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;

public abstract class AssetFetcher<T> implements DataFetcher<T> {
	public final AssetManager assetManager;
	public final String assetPath;
	public T data;

	public AssetFetcher(AssetManager assetManager, String assetPath) {
		this.assetManager = assetManager;
		this.assetPath = assetPath;
	}

	@Override
	public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback) {
		try {
			data = openData(assetManager, assetPath);
		}
		catch (IOException e) {
			if (Log.isLoggable("AssetPathFetcher", Log.DEBUG)) {
				Log.d(
						"AssetPathFetcher",
						"Failed to load data from asset manager", e
				);
			}

			callback.onLoadFailed(e);
			return;
		}
		callback.onDataReady(data);
	}

	@Override
	public void cleanup() {
		// data stays null when openData threw or loadData never ran, so there is nothing to close.
		if (data == null) {
			return;
		}
		try {
			closeData(data);
		}
		catch (IOException e) {

		}
	}

	@Override
	public void cancel() {

	}

	@NonNull
	@Override
	public DataSource getDataSource() {
		return DataSource.LOCAL;
	}

	public abstract T openData(AssetManager assetManager, String assetPath) throws IOException;

	public abstract void closeData(T data) throws IOException;
}
