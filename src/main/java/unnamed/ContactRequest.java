package unnamed;

/**
 * A contact known only by its id and lookup key, which the store has to load in full
 * (ContactStore.observeChanges).
 */
public class ContactRequest extends Contact3 {

    public ContactRequest(long id, String lookupKey) {
        super(id);
        this.lookupKey = lookupKey;
    }
}
