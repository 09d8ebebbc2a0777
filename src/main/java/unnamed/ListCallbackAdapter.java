/*
 * Turns a load result into a state update on the repository. A failure becomes the request wrapped
 * with its exception; a success becomes a UriProcessedOperationState2 built from the request's
 * fields and the loaded list.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class ListCallbackAdapter implements LoadListener {
    public final ContactRepository callback;
    public final FileTransferStartState2 request;

    public ListCallbackAdapter(final OperationStateHandler operationStateHandler, final FileTransferStartState2 request, final ContactRepository callback) {
        super();
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onError(final Exception ex) {
        this.callback.updateState(ErrorFileOperationState.wrapError(this.request, ex));
    }

    @Override
    public void onSuccess(@NonNull final List<Typed> list) {
        final FileTransferStartState2 request = this.request;
        final BaseItem resultStateBase = new UriProcessedOperationState2(request.type, request.title, list, request.outputDataType, request.label);
        // The request's model is carried over to the new state, cast to GetFileListener.
        resultStateBase.model = (GetFileListener) request.model;
        this.callback.updateState(resultStateBase);
    }
}
