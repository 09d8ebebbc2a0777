/*
 * Holds one EmptyPlaceholder in a final field and implements EmptyPlaceholder.Marker.
 */
package unnamed;

public class ReaderHolder implements EmptyPlaceholder.Marker {
    public final EmptyPlaceholder reader;
    public ReaderHolder(EmptyPlaceholder reader) {
        this.reader = reader;
    }
}
