/*
 * Listens for file transfer state changes on an enriched call photo: each change is logged, stored
 * on the call composer data, and then handed to the main thread in a DispatchRunnable9 built from
 * the transfer info, this loader and the target image view.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.GenericFileTransferAPI;

public class EnrichedCallPhotoLoader
        implements GenericFileTransferAPI.StateChangedCallback
{
    public final CallComposerData enrichedCallUpdater;
    public final ImageView photoView;
    
    public EnrichedCallPhotoLoader(CallComposerData enrichedCallUpdater, ImageView photoView)
    {
        this.enrichedCallUpdater = enrichedCallUpdater;
        this.photoView = photoView;
    }
    
    @Override
    public void onFileTransferStateChanged(FileTransferInfo fileTransferInfo)
    {
        UiLog.debug( "EnrichedCallUtils",
                    "loadEnrichedCallPhoto.onFileTransferStateChanged",
                    ToStringUtils.describeFileTransferInfo(fileTransferInfo));
        
        this.enrichedCallUpdater.setPreCallFile(fileTransferInfo);
        
        // Posting to the main looper runs the follow-up on the UI thread, whatever thread
        // delivered the callback.
        Handler handler = new Handler(Looper.getMainLooper());
        ImageView imageView = this.photoView;
        
        handler.post(new DispatchRunnable9(fileTransferInfo, this, imageView));
    }
}
