/*
 * Holds a chatbot category's name, path and size plus either a key or an id, depending on the
 * constructor; the other one stays null. Equality and hashing use only key and id, so name, path
 * and size never affect whether two entries match.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.util.JavaUtils;

import java.util.Objects;

public class ChatbotCategoryEntry implements Identifiable {

	public String id;

	public String name;

	public int size;

	public String path;

	public String key;

	public ChatbotCategoryEntry(@NonNull String key, @NonNull String name, @NonNull String path, int size) {
		this.key = key;
		this.name = name;
		this.path = path;
		this.size = size;
	}

	public ChatbotCategoryEntry(@NonNull String name, @NonNull String path, int size, @NonNull String id) {
		this.id = id;
		this.name = name;
		this.path = path;
		this.size = size;
	}

	@Override
	public String getId() {
		return null;
	}

	@Override
	public int getType() {
		return 2;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null || ChatbotCategoryEntry.class != obj.getClass()) {
			return false;
		}

		ChatbotCategoryEntry that = (ChatbotCategoryEntry) obj;

		// Objects.equals treats two nulls as equal, so two key-only entries with the same key are
		// equal because both ids are null.
		return Objects.equals(key, that.key) && Objects.equals(id, that.id);
	}

	@Override
	public int hashCode() {
		return JavaUtils.hashCode(key, id);
	}
}
