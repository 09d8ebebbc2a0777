/*
 * Runs one of two file-processing calls on the stored parameters and item list when executed.
 */
package unnamed;

import java.util.List;

public final class ProcessFilesRunnable implements Runnable {
    public final int mode;

    public final FileProcessorParams target;

    public final List items;

    @Override
    public final void run() {
        // Mode 0 processes the files and checks for remote ones, and any other mode processes the
        // items as URIs with the flag set to true.
        switch (mode) {
            case 0: {
                FileProcessor.processFilesAndCheckRemote(target, items);
                return;
            }
            default: {
                FileProcessor.processUris(target, items, true);
                return;
            }
        }
    }

    public ProcessFilesRunnable(FileProcessorParams fileProcessorParams, List list, int n) {
        mode = n;

        target = fileProcessorParams;

        items = list;
    }
}
