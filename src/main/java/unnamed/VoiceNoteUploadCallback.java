/*
 * Carries the manager, peer URI and voice note path from sendVoiceNote to the later upload steps.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GenericFileTransferAPI;

public class VoiceNoteUploadCallback implements GenericFileTransferAPI.UploadFileCallback {

    public final EnrichedCallManager enrichedCallManager;
    public final URI uri;
    public final String filePath;

    public VoiceNoteUploadCallback(EnrichedCallManager enrichedCallManager, URI uri, String filePath){
        this.enrichedCallManager = enrichedCallManager;
        this.uri = uri;
        this.filePath = filePath;
    }

    @Override
    public void onUploadFileCreated(final int fileId) {
        WmcTask.Builder builder = new WmcTask.Builder("EnrichedCallManagerImpl" + ".sendVoiceNote.2");
        builder.setRunnable(new SubscribeStateChangedTask(this, fileId));
        ThreadManager.execute2(builder.build());
    }
}
