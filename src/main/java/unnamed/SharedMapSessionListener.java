package unnamed;

/**
 * The screen side of a shared map that is being started: the location outcomes that need a
 * screen (dialogs, messages) are shown through it.
 */
public interface SharedMapSessionListener {
}
