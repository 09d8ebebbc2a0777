/*
 * An InitializableComponent over a MessageDatabase whose onInitialize always answers false.
 */
package unnamed;

public final class NonRevokableEntry extends InitializableComponent {
    public NonRevokableEntry(MessageDatabase messageDatabase) {
        super(messageDatabase);
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }
}
