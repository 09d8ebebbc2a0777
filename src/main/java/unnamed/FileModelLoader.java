/*
 * Glide loads a File model through this loader into whatever data type a DataOpener produces, and
 * the two shipped factories produce a ParcelFileDescriptor or an InputStream. Each load builds a
 * fetcher that opens the file when Glide asks for data and keeps the opened value. Cleanup closes
 * that value through the same opener, so opening and closing always go through one DataOpener
 * instance.
 */
package unnamed;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileModelLoader<Data> implements ModelLoader<File, Data> {
	public final DataOpener<Data> dataFactory;
	public FileModelLoader(DataOpener<Data> dataFactory) {
		this.dataFactory = dataFactory;
	}

	@Override
	public boolean handles(@NonNull File file) {
		// Every file is accepted here, so Glide hands any File model to this loader; a missing
		// file shows up later as a load failure rather than being rejected up front.
		return true;
	}

	@Override
	public ModelLoader.LoadData<Data> buildLoadData(@NonNull File file, int width, int height, @NonNull Options options) {
		// The cache key is built from the file alone, so width, height and options do not change
		// it.
		return new ModelLoader.LoadData(new ObjectKey(file), new FileModelLoader.FileDataFetcher(file, dataFactory));
	}

	public static final class FileDataFetcher<Data> implements DataFetcher<Data> {
		public final DataOpener<Data> dataFactory;
		public final File file;
		/**
		 * Set only after a successful open, so cleanup does nothing when the open failed.
		 */
		public Data cachedData;

		public FileDataFetcher(File file, DataOpener<Data> dataFactory) {
			this.file = file;
			this.dataFactory = dataFactory;
		}

		@Override
		public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Data> callback) {
			try {
				Data data = dataFactory.openData(file);
				cachedData = data;
				callback.onDataReady(data);
			} catch (FileNotFoundException e) {
				// Only FileNotFoundException is caught; the failure is reported through
				// onLoadFailed so Glide can move on, and the log line is written only when that
				// level is enabled for the tag.
				if (Log.isLoggable("FileLoader", 3)) {
					Log.d("FileLoader", "Failed to open file", e);
				}
				callback.onLoadFailed(e);
			}

		}

		@Override
		public void cleanup() {
			if (cachedData != null) {
				try {
					// Any IOException from closing is swallowed, so cleanup never throws it.
					dataFactory.closeData(cachedData);
				} catch (IOException ignore) {
				}
			}

		}

		/**
		 * There is nothing to interrupt, because the open happens synchronously inside loadData.
		 */
		@Override
		public void cancel() {
		}

		@Override
		@NonNull
		public Class<Data> getDataClass() {
			return dataFactory.getDataClass();
		}

		@Override
		@NonNull
		public DataSource getDataSource() {
			// Reported as local because the data is read straight from a file.
			return DataSource.LOCAL;
		}
	}

	public static class ParcelFileDescriptorFactory extends FileModelLoader.FileModelFactory<ParcelFileDescriptor> {
		public ParcelFileDescriptorFactory() {
			super(new DataOpener<ParcelFileDescriptor>() {
				@Override
				public Class<ParcelFileDescriptor> getDataClass() {
					return ParcelFileDescriptor.class;
				}

				@Override
				public ParcelFileDescriptor openData(File file) throws FileNotFoundException {
					return ParcelFileDescriptor.open(file, 268435456);
				}

				@Override
				public void closeData(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
					parcelFileDescriptor.close();
				}
			});
		}
	}

	public static class InputStreamFactory extends FileModelLoader.FileModelFactory<InputStream> {
		public InputStreamFactory() {
			super(new DataOpener<InputStream>() {
				@Override
				public Class<InputStream> getDataClass() {
					return InputStream.class;
				}

				@Override
				public InputStream openData(File file) throws FileNotFoundException {
					return new FileInputStream(file);
				}

				@Override
				public void closeData(InputStream inputStream) throws IOException {
					inputStream.close();
				}
			});
		}
	}

	public interface DataOpener<Data> {
		Class<Data> getDataClass();

		Data openData(File file) throws FileNotFoundException;

		void closeData(Data data) throws IOException;
	}

	/**
	 * Every loader this factory builds shares the same DataOpener, and teardown has nothing to
	 * release.
	 */
	public static class FileModelFactory<Data> implements ModelLoaderFactory<File, Data> {
		public final DataOpener<Data> dataFactory;

		public FileModelFactory(DataOpener<Data> dataFactory) {
			this.dataFactory = dataFactory;
		}

		@Override
		@NonNull
		public final ModelLoader<File, Data> build(@NonNull MultiModelLoaderFactory modelLoaderRegistry) {
			return new FileModelLoader<>(dataFactory);
		}

		@Override
		public final void teardown() {
		}
	}
}
