package unnamed;

import java.util.List;

/**
 * Both outcomes post a priority-1 task under the same name. onCancel (the dialog's negative action) checks the media types,
 * while dismissal runs ActionRunnable with only the processor.
 */
public class MediaWhitelistTask implements DismissableAction {
    public final FileProcessorParams processor;
    public final List mediaTypes;

    public MediaWhitelistTask(FileProcessorParams processor, List mediaTypes) {
        this.processor = processor;
        this.mediaTypes = mediaTypes;
    }

    @Override
    public void onCancel() {
        // Post the task to verify if the media types are whitelisted
        String name = "FileProcessor" + ".verifyMediaTypeIsWhitelisted";
        WmcTask.Builder builder = new WmcTask.Builder(name);
        builder.priority = 1;
        builder.setRunnable(new ProcessFilesRunnable(processor, mediaTypes, 0));
        ThreadManager.execute2(new WmcTask(builder));
    }

    @Override
    public void onDismiss() {
        // Post the task to verify if the media types are whitelisted
        String name = "FileProcessor" + ".verifyMediaTypeIsWhitelisted";
        WmcTask.Builder builder = new WmcTask.Builder(name);
        builder.priority = 1;
        builder.setRunnable(new ActionRunnable(processor));
        ThreadManager.execute2(builder.build());
    }
}
