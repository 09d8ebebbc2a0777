package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Class that serves as factory of various types of resources.
 *
 */

public abstract class ResourceFactory {

	/**
	 * Creates a list of resource objects containing the provided image results.
	 *
	 * @param images List with image results to insert in each resource object created.
	 * @return The created resource object
	 */
	@NonNull
	public static List<ValueHolder2> createImageResources(@NonNull Collection<BaseParcelable> images) {
		// Null elements are logged and skipped, so the result can be shorter than the input and
		// its indexes need not match. An empty input gives an empty list.
		List<ValueHolder2> values = new ArrayList<>();
		// Each element gets one wrapper, in iteration order.
		for (BaseParcelable result : images) {
			if (result == null) {
				UiLog.error("BaseResourceFactory", "createImageResultResources", "image result is null so it will be ignored");
			} else {
				values.add(new ImageResourceWrapper(result));
			}
		}
		return values;
	}

	/**
	 * Creates a list of resource objects containing the provided resources.
	 *
	 * @param resources The resources to insert in each resource created.
	 * @return The created resource object(s)
	 */
	@NonNull
	public static List<ValueHolder2> createSimpleResources(@NonNull Collection<SimpleResourceObject> resources) {
		// Same rule as for images: null entries are logged and dropped, and a new list is built on
		// each call.
		final List<ValueHolder2> values = new ArrayList<>();
		for (SimpleResourceObject resource : resources) {
			if (resource == null) {
				UiLog.error("BaseResourceFactory", "createSimpleResources", "simple resource object is null so it will be ignored");
			} else {
				values.add(new SimpleResource(resource));
			}
		}
		return values;
	}

	/**
	 * Creates a list of resource objects containing the provided stickers.
	 *
	 * @param stickers List with stickers to insert in each resource object created.
	 * @return The created resource object
	 */
	@NonNull
	public static List<ValueHolder2> createStickerResources(@NonNull Collection<Sticker> stickers) {
		// Null stickers are logged and skipped, so the list size can differ from the input size.
		List<ValueHolder2> values = new ArrayList<>();
		for (Sticker sticker : stickers) {
			if (sticker == null) {
				UiLog.error("BaseResourceFactory", "createStickerResources", "sticker is null so it will be ignored");
			} else {
				values.add(new StickerResource(sticker));
			}
		}
		return values;
	}

	/**
	 * Creates a list of resource objects containing the provided URIs.
	 *
	 * @param uris List with URIs to insert in each resource object created.
	 * @return The created resource object
	 */
	@NonNull
	public static List<ValueHolder2> createUriResources(@NonNull Collection<Uri> uris) {
		// Null URIs are logged and skipped. An empty collection returns an empty list.
		List<ValueHolder2> values = new ArrayList<>();

		for (Uri uri : uris) {
			if (uri == null) {
				UiLog.error("BaseResourceFactory", "createUriResources", "uri is null so it will be ignored");
			} else {
				values.add(new UriResource(uri));
			}
		}

		return values;
	}
}
