package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The entries of a broadcast chat that can still be revoked: for messages, files and locations,
 * each entry id maps to the recipients that have not received it yet. An entry leaves the map
 * once every recipient has received it.
 */
public class RevokeEntries {

    @NonNull
    public final Map<Integer, List<URI>> messages;

    @NonNull
    public final Map<Integer, List<URI>> files;

    @NonNull
    public final Map<Integer, List<URI>> locations;

    public RevokeEntries() {
        this(new ConcurrentHashMap<>(), new ConcurrentHashMap<>(), new ConcurrentHashMap<>());
    }

    public RevokeEntries(@NonNull Map<Integer, List<URI>> messages, @NonNull Map<Integer, List<URI>> files,
                         @NonNull Map<Integer, List<URI>> locations) {
        this.messages = copy(messages);
        this.files = copy(files);
        this.locations = copy(locations);
    }

    /**
     * A copy that later changes of {@code other} do not reach.
     */
    public RevokeEntries(@NonNull RevokeEntries other) {
        this(other.messages, other.files, other.locations);
    }

    public boolean isEmpty() {
        return messages.isEmpty() && files.isEmpty() && locations.isEmpty();
    }

    public void putMessage(int entryId, @NonNull URI recipient, boolean received) {
        put(messages, entryId, recipient, received);
    }

    public void putFile(int entryId, @NonNull URI recipient, boolean received) {
        put(files, entryId, recipient, received);
    }

    public void putLocation(int entryId, @NonNull URI recipient, boolean received) {
        put(locations, entryId, recipient, received);
    }

    /**
     * A recipient that has received the entry can no longer have it revoked: it is taken off the
     * entry's list, and the entry goes with its last recipient. Otherwise the recipient is added.
     */
    private static void put(@NonNull Map<Integer, List<URI>> map, int entryId, @NonNull URI recipient, boolean received) {
        List<URI> recipients = map.get(entryId);
        if (received) {
            if (recipients != null) {
                recipients.remove(recipient);
                if (recipients.isEmpty()) {
                    map.remove(entryId);
                }
            }
            return;
        }
        if (recipients == null) {
            recipients = new CopyOnWriteArrayList<>();
            map.put(entryId, recipients);
        }
        if (!recipients.contains(recipient)) {
            recipients.add(recipient);
        }
    }

    @NonNull
    private static Map<Integer, List<URI>> copy(@NonNull Map<Integer, List<URI>> source) {
        Map<Integer, List<URI>> copy = new ConcurrentHashMap<>();
        for (Map.Entry<Integer, List<URI>> entry : source.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                copy.put(entry.getKey(), new CopyOnWriteArrayList<>(entry.getValue()));
            }
        }
        return copy;
    }

    @NonNull
    @Override
    public String toString() {
        return "RevokeEntries{messages=" + messages + ", files=" + files + ", locations=" + locations + '}';
    }
}
