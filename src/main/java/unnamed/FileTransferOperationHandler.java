/*
 * Sends a file transfer operation to the processing stage that matches its item type. Types 0 to 4
 * each cast the item to its state class and wrap this handler, the state and the repository in a
 * callback for that stage. Each then checks its required inputs, throws IllegalArgumentException
 * when any is missing, and starts the next stage: a resource agent, a file processor, or a WmcTask
 * run through ThreadManager. Types 5 and 6 are only reported as illegal states, and any other
 * value is logged as an assertion failure.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.WmcApplication;

public class FileTransferOperationHandler implements ItemActionListener {
	@Override
	public void onItemAction(@NonNull BaseItem operationState, @NonNull ContactRepository provider) {
		// Each case assumes the concrete class matches the type it returns; e.g.
		// RecipientOperationState returns 3, so an item whose class does not match its type fails
		// its cast.
		int state = operationState.getItemType();
		LogUtils.logWithPrefix("file transfer state=", state, "TransferFileOperationHandler", "executeAction");
		boolean hasRequiredParameters;
		switch(state) {
		case 0: {
			FileTransferStartState startState = (FileTransferStartState) operationState;
			List<ValueHolder2> baseResources = startState.baseResources;
			LoadCallbackForwarder callback = new LoadCallbackForwarder(this, startState, provider);
			// The callback is already built, but an empty resource list throws before any agent
			// starts.
			if (CollectionUtils2.isEmptyCollection(baseResources)) {
				throw new IllegalArgumentException("Missing required fields");
			}

			ResourceAgentParams params = new ResourceAgentParams(baseResources, callback, null);
			boolean debug = WmcApplication.debugMode;
			AgentRegistry.startResourceAgent(COMLibApp.getContext(), params);
			break;
		}
		case 1: {
			UriProcessedOperationState2 operationArgs = (UriProcessedOperationState2) operationState;
			boolean debug = WmcApplication.debugMode;
			Context context = COMLibApp.getContext();
			new ArrayList<>();
			boolean shouldPromptUser = operationArgs.shouldPromptUser;
			int preferredSize = operationArgs.preferredSize;
			List<Typed> uriFiles = operationArgs.uriFiles;
			TransferFileHandler listener = new TransferFileHandler(this, operationArgs, provider);
			// Needs both an application context and a non-empty URI list; if either is missing the
			// case throws.
			if (context != null && !CollectionUtils2.isEmptyCollection(uriFiles)) {
				hasRequiredParameters = true;
			} else {
				hasRequiredParameters = false;
			}

			if (!hasRequiredParameters) {
				throw new IllegalArgumentException("Missing needed parameters");
			}

			FileProcessorParams params = new FileProcessorParams(null);
			params.mContext = context;
			params.mListener = listener;
			params.mResourcesData = uriFiles;
			params.mOutputDataTypesAllowed = preferredSize;
			params.mConnectionTimeout = 10000;
			params.mShouldPromptUser = shouldPromptUser;
			params.mShouldShowNotWhitelistedDialog = true;
			FileProcessor.startProcessing(params);
			break;
		}
		case 2: {
			RecipientRequest settingsStore = (RecipientRequest) operationState;
			int limit = settingsStore.fileProcessType;
			new ArrayList<>();
			List<URI> uris = settingsStore.recipientUris;
			int mode = settingsStore.predefinedSlotId;
			int timeout = settingsStore.predefinedTech;
			List<AssetData> assets = settingsStore.fileResources;
			TransferDependencies callback = new TransferDependencies(this, settingsStore, provider);
			// The file process type must be positive and both lists non-empty; e.g. a type of 0
			// throws even when recipients and resources are present.
			if (limit > 0 && !CollectionUtils2.isEmptyCollection(uris) && !CollectionUtils2.isEmptyCollection(assets)) {
				hasRequiredParameters = true;
			} else {
				hasRequiredParameters = false;
			}

			if (!hasRequiredParameters) {
				throw new IllegalArgumentException("Missing needed parameters");
			}

			ContactListCallback params = new ContactListCallback(null);
			// The file process type fills both chatType and host, and the slot id and tech become
			// sendEventType and simSlot.
			params.chatType = limit;
			params.host = limit;
			params.recipients = uris;
			params.sendEventType = mode;
			params.simSlot = timeout;
			params.resources = assets;
			params.dependencies = callback;
			List<ConversationService> handlers = RecipientHandlers.handlers;
			WmcTask.Builder builder = new WmcTask.Builder("RecipientHandler" + ".start");
			builder.setRunnable(new DispatchRunnable3(params));
			ThreadManager.execute2(new WmcTask(builder));
			break;
		}
		case 3: {
			RecipientOperationState recipientState = (RecipientOperationState) operationState;
			new ArrayList<>();
			List<RecipientResult> recipients = recipientState.recipients;
			SizedTransformation.SizeCategory preferredSize = recipientState.preferredSize;
			RecipientStateProcessor listener = new RecipientStateProcessor(this, recipientState, provider);
			// The list is declared @NonNull and is tested with isEmpty directly, so only an empty
			// list reaches the throw.
			if (recipients.isEmpty()) {
				hasRequiredParameters = false;
			} else {
				hasRequiredParameters = true;
			}

			if (!hasRequiredParameters) {
				throw new IllegalArgumentException("Missing needed parameters");
			}

			PreProcessorParams params = new PreProcessorParams(null);
			params.listener = listener;
			params.recipients = recipients;
			params.preferredSize = preferredSize;
			List<RecipientPreProcessor> handlers = FileSelectionHelper.preProcessors;
			WmcTask.Builder builder = new WmcTask.Builder("PreProcessor" + ".start");
			builder.setRunnable(new ResizeTask(params, 0));
			ThreadManager.execute2(new WmcTask(builder));
			break;
		}
		case 4: {
			FtPreProcessedOperationState preProcessedState = (FtPreProcessedOperationState) operationState;
			List<SendRequest> preProcessedFileTransfers = preProcessedState.preProcessedFileTransfers;
			ArrayList<TransferDataSource> unprocessedResources = new ArrayList<>();

			// Copies each request using only its conversation id, account info, recipients and
			// selection; an empty input gives an empty copy, which the check below rejects.
			for (SendRequest request : preProcessedFileTransfers) {
				unprocessedResources.add(new SendRequest(request.conversationId, request.accountInfo, request.recipients, request.selection));
			}

			SizedTransformation.SizeCategory selectedSize = preProcessedState.selectedSize;
			boolean forceSelectedSize = preProcessedState.forceSelectedSize;
			String label = preProcessedState.label;
			CallbackRouter sendResultCallback = new CallbackRouter(preProcessedState);
			ChatPresenter processorListener = new ChatPresenter(this, preProcessedState, provider);
			// A null selected size throws even when requests are present.
			if (!CollectionUtils2.isEmptyCollection(unprocessedResources) && selectedSize != null) {
				hasRequiredParameters = true;
			} else {
				hasRequiredParameters = false;
			}

			if (!hasRequiredParameters) {
				throw new IllegalArgumentException("Missing needed parameters");
			}

			ProcessorParams params = new ProcessorParams(null);
			params.mUnprocessedResources = unprocessedResources;
			params.mSelectedSize = selectedSize;
			params.mForceSelectedSize = forceSelectedSize;
			params.mSendResultCallback = sendResultCallback;
			params.mProcessorListener = processorListener;
			params.mSizeLimit = 0;
			params.mExtraInfo = label;
			List<ThumbnailHandler> providers = ServiceRegistry.providers;
			WmcTask.Builder builder = new WmcTask.Builder("Processor" + ".start");
			builder.setRunnable(new DispatchRunnable6(params));
			ThreadManager.execute2(new WmcTask(builder));
			break;
		}
		// Reported rather than thrown, and nothing is started; canPerformAction returns true for
		// this type alone.
		case 5:
			IllegalStateReporter.reportIllegalState("The operation was already terminate");
			return;
		case 6:
			IllegalStateReporter.reportIllegalState("State not supported");
			return;
		// Unknown values are logged instead of thrown, so the caller sees a normal return.
		default:
			UiLog.logAssertException(new IllegalArgumentException(NameSuffixes.appendIndex("Unsupported FileOperationState value: ", state)));
			break;
		}
	}

	@Override
	public boolean canPerformAction(@NonNull BaseItem operationState) {
		return 5 == operationState.getItemType();
	}

	@Override
	public boolean canDismissItem(@NonNull BaseItem operationState) {
		// Reads the type field, not getItemType, and the two can differ: RecipientOperationState
		// passes its constructor's type to the base class, yet its getItemType always returns 3.
		return operationState.type == 0;
	}
}
