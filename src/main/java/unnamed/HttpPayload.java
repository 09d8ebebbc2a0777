/*
 * Holds a body together with its headers, kept both as a read-only list and, through the second
 * constructor, as a case-insensitive name-to-value map.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpPayload {
	public final byte[] payload;
	public final Map<String, String> headers;
	public final boolean compressed;
	public final List<NameValueHeader> parts;

	public HttpPayload(int handlerId, byte[] body, Map<String, String> headerMap, List<NameValueHeader> headers, boolean compressed, long timeout_ms) {
		this.payload = body;
		this.headers = headerMap;
		if (headers == null) {
			this.parts = null;
		} else {
			// The list is wrapped rather than copied, so later changes to the caller's list show
			// through parts.
			this.parts = Collections.unmodifiableList(headers);
		}

		this.compressed = compressed;
	}

	public HttpPayload(int handlerId, byte[] body, boolean compressed, long timeout_ms, List<NameValueHeader> headers) {
		this(handlerId, body, buildHeaderMap(headers), headers, compressed, timeout_ms);
	}

	private static Map<String, String> buildHeaderMap(List<NameValueHeader> headers) {
		if (headers == null) {
			return null;
		} else if (headers.isEmpty()) {
			return Collections.emptyMap();
		} else {
			TreeMap<String, String> headerMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

			for (NameValueHeader header : headers) {
				// Lookups ignore case, so Content-Type and content-type share one entry, and for a
				// repeated name the last value wins.
				headerMap.put(header.name, header.value);
			}

			return headerMap;
		}
	}
}
