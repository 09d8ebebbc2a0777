/*
 * Acts on list items by item type. Type 0 starts a resource agent over the item's files, and type
 * 1 starts file processing over its URIs. Types 2 to 6 are reported as illegal states, and any
 * other type is logged as an assertion. canPerformAction is true only for type 2, while
 * canDismissItem checks the type field for 1.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.WmcApplication;

public class OperationStateHandler implements ItemActionListener {

    @Override
    public void onItemAction(@NonNull BaseItem item, @NonNull ContactRepository selection) {
        switch (item.getItemType()) {
            case 0: {
                FileTransferStartState2 transferStartState = (FileTransferStartState2) item;
                List<ValueHolder2> files = transferStartState.files;
                ListCallbackAdapter listener = new ListCallbackAdapter(this, transferStartState, selection);
                // The listener is built first, but an empty file list throws before the agent
                // starts.
                if (CollectionUtils2.isEmptyCollection(files)) {
                    throw new IllegalArgumentException("Missing required fields");
                }
                ResourceAgentParams params = new ResourceAgentParams(files, listener, null);
                boolean debugMode = WmcApplication.debugMode;
                AgentRegistry.startResourceAgent(COMLibApp.getContext(), params);
                break;
            }
            case 1: {
                UriProcessedOperationState2 processedOperationState = (UriProcessedOperationState2) item;
                boolean debugMode = WmcApplication.debugMode;
                Context context = COMLibApp.getContext();
                new ArrayList<>();
                int fct = processedOperationState.fileProcessType;
                List<Typed> uriList = processedOperationState.uriFiles;
                PermissionCallbackAdapter callback = new PermissionCallbackAdapter(this, processedOperationState, selection);

                // A null context or an empty URI list throws before any processing begins.
                if (context == null || CollectionUtils2.isEmptyCollection(uriList)) {
                    throw new IllegalArgumentException("Missing needed parameters");
                }
                FileProcessorParams fparams = new FileProcessorParams(null);
                fparams.mContext = context;
                fparams.mListener = callback;
                fparams.mResourcesData = uriList;
                // Output types come from the item's fileProcessType. The remaining settings are
                // fixed: a 10000 connection timeout, a user prompt, and no not-whitelisted dialog.
                fparams.mOutputDataTypesAllowed = fct;
                fparams.mConnectionTimeout = 10000;
                fparams.mShouldPromptUser = true;
                fparams.mShouldShowNotWhitelistedDialog = false;
                FileProcessor.startProcessing(fparams);
                break;
            }
            case 2:
                IllegalStateReporter.reportIllegalState("The operation was already terminate");
                return;
            case 3:
            case 4:
            case 5:
            case 6:
                IllegalStateReporter.reportIllegalState("State not supported");
                return;
            default:
                // Unknown types are logged, not thrown.
                UiLog.logAssertException(new IllegalArgumentException("Unsupported State value: " + item.getItemType()));
        }
    }

    @Override
    public boolean canPerformAction(@NonNull BaseItem item) {
        return 2 == item.getItemType();
    }

    @Override
    public boolean canDismissItem(@NonNull BaseItem item) {
        return 1 == item.type;
    }

}
