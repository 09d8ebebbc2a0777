/*
 * Adapts an RxJava Single source to a Flowable that emits the Single's one value and completes, or
 * forwards its error. Each subscriber gets its own SingleToFlowableObserver. That observer is both
 * the Single's observer and the Reactive Streams subscription, so DeferredScalarSubscription holds
 * the value until it is requested, and cancelling disposes the Single.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.subscriptions.DeferredScalarSubscription;
import org.reactivestreams.Subscriber;

public final class SingleToFlowable<T> extends Flowable<T> {
    public final SingleSource<? extends T> source;

    public static final class SingleToFlowableObserver<T> extends DeferredScalarSubscription<T> implements SingleObserver<T> {
        private static final long serialVersionUID = 187782011903685568L;
        public Disposable upstream;

        public SingleToFlowableObserver(Subscriber<? super T> downstream) {
            super(downstream);
        }

        @Override
        public void onSubscribe(Disposable d2) {
            // Accepts only the first Disposable, since DisposableHelper.validate rejects a second
            // one. Only then does the downstream receive its subscription.
            if (DisposableHelper.validate(this.upstream, d2)) {
                this.upstream = d2;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void cancel() {
            // 4 marks the subscription as cancelled
            set(4);
            this.value = null;
            this.upstream.dispose();
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }

        @Override
        public void onSuccess(T t2) {
            complete(t2);
        }
    }

    public SingleToFlowable(SingleSource<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer0) {
        this.source.subscribe(new SingleToFlowableObserver<>(observer0));
    }
}
