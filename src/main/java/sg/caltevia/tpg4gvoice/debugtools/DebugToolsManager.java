package sg.caltevia.tpg4gvoice.debugtools;

import androidx.annotation.NonNull;

/**
 * The debug tools (app data export, network capture): one instance per process, the
 * {@link AppDataExporter}. Callers cast the instance to it for its members.
 */
public interface DebugToolsManager {

    @NonNull
    static DebugToolsManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Creates the manager on first use.
     */
    final class Holder {
        static final DebugToolsManager INSTANCE = new AppDataExporter();

        private Holder() {
        }
    }
}
