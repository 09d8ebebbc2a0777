/*
 * Joins header, conversation id, clsid and id into a StringBuilder, with no separator.
 */
package unnamed;

public final class KeyBuilder {

	public static StringBuilder build(String header, String conversationId, String clsid, long id) {
		return new StringBuilder().append(header).append(conversationId).append(clsid).append(id);
	}
}
