package unnamed;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public final class SearchRequest {

	public final int offset;
	public final int count;
	public final int searchRequestType;
	public final String searchString;
	public final Boolean filterUnknownSenders;
	public final WeakReference<AsyncMessagesCallback> listRef;
	public final long timestamp;

	/**
	 * Constructor for a search request.
	 *
	 * @param offset                 Represents the current offset in search entries.
	 * @param count                  Represents the number of entries requested.
	 * @param searchRequestType      Represents the search type.
	 * @param searchString           Represents the search string.
	 * @param filterUnknownSenders   Whether to filter unknown senders.
	 * @param listRef                Callback, held weakly.
	 */
	public SearchRequest(@IntRange(from = 0) int offset, @IntRange(from = 1) int count, int searchRequestType, @NonNull String searchString, @Nullable Boolean filterUnknownSenders, @NonNull AsyncMessagesCallback listRef) {
		this.offset = offset;
		this.count = count;
		this.searchRequestType = searchRequestType;
		this.searchString = searchString;
		this.filterUnknownSenders = filterUnknownSenders;
		this.listRef = new WeakReference<>(listRef);
		timestamp = System.currentTimeMillis();
	}


	/**
	 * A party waiting for the results of a search (SearchResultsPresenter).
	 */
	public interface Callback {
	}

	/**
	 * A callback that takes the results of a search.
	 */
	public interface ResultCallback extends Callback {
		void onResults(@Nullable java.util.List<?> results);
	}

	@NonNull
	@Override
	public String toString() {
		return "SearchRequest [searchString=" + searchString + ", searchRequestType=" + searchRequestType + ", mFilterUnknownSenders=" + filterUnknownSenders + ", offset=" + offset + ", count=" + count + "]";
	}
}
