/*
 * Long-keyed sparse map from a key to a ChatGroup whose members set collects PhoneNumbers; a group
 * is created on first use of its key.
 */
package unnamed;

import androidx.collection.LongSparseArray;

import java.util.HashSet;
import java.util.Set;

public class SubscriptionMap extends LongSparseArray<ChatGroup> {
    public void ensureKey(long key) { 
        if (get(key) == null) {  
            put(key, new ChatGroup(key));
        }
    } 

    @Override
    public boolean containsKey(long key) {
        return get(key) != null; 
    }

    public void addObserver(long key, PhoneNumber number) {
        // ensureKey builds a missing group from the key itself, while addObserverForKey builds it
        // from members; an existing group is kept in both cases.
        ensureKey(key);
        get(key).members.add(number); 
    } 

    public void addObserverForKey(long key, long members, PhoneNumber number) {
        if (get(key) == null) {
            put(key, new ChatGroup(members));
        }
        get(key).members.add(number);

    }

    public Set<PhoneNumber> getObservers(long key) { 
       // A missing key yields a fresh empty set, so adding to it changes nothing stored.
       return get(key) != null ? get(key).members : new HashSet<>(); 
    }
    

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }
}
