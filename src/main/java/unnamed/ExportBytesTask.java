/*
 * Callable for an export request. It prepares the request's message database with ensureReady and
 * checks that its flag reader component is present, then clears that reader and calls
 * blockingDispose on the reader's prefs as a FlagStore.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ExportBytesTask implements Callable<byte[]> {
    public final ExportRequest request;

    public ExportBytesTask(ExportRequest request, ExportParams params, String str) {
        this.request = request;
    }

    @Override
    public final byte[] call() throws Exception {
        this.request.database.ensureReady();
        MessageDatabase messageDatabase = this.request.database;
        MessageDatabase.requireComponent(messageDatabase.flagReader);
        GmsFlagReader gmsFlagReader = messageDatabase.flagReader;
        gmsFlagReader.clear();
        ((FlagStore) gmsFlagReader.prefs).blockingDispose();
        throw null;
    }
}
