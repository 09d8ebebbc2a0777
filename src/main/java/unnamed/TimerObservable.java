/*
 * Observable that emits a single 0L after delay in unit on the given scheduler and then completes.
 * Each subscriber gets a TimerEmitter, which is both the task the scheduler runs and the handle
 * the subscriber cancels. The emitter keeps the scheduled Disposable in its atomic reference. It
 * delivers the value only if request was called with a valid count before the timer fires;
 * otherwise it signals a RecoverableException.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class TimerObservable extends Observable<Long> {

    public final TimeUnit unit;
    public final long delay;
    public final Scheduler scheduler;

    public TimerObservable(long delay, TimeUnit timeUnit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = timeUnit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer2<? super Long> observer2) {
        TimerObservable.TimerEmitter timerEmitter = new TimerObservable.TimerEmitter(observer2);
        // onSubscribe comes before scheduling, so the subscriber can request or cancel before the
        // timer can fire.
        observer2.onSubscribe(timerEmitter);
        Disposable d = this.scheduler.schedule2(timerEmitter, this.delay, this.unit);
        // A failed compareAndSet means the reference was already set. The new task is disposed
        // only when that earlier value is the DISPOSED marker, meaning the subscriber cancelled in
        // the meantime.
        if (!timerEmitter.compareAndSet(null, d) && timerEmitter.get() == DisposableHelper.DISPOSED) {
            d.dispose();
        }
    }

    public static final class TimerEmitter extends AtomicReference<Disposable> implements CancellableRequest, Runnable {
        private static final long serialVersionUID = -2809475196591179431L;
        public final Observer2<? super Long> actual;
        public volatile boolean requested;

        public TimerEmitter(Observer2<? super Long> observer2) {
            this.actual = observer2;
        }

        @Override
        public void cancel() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void run() {
            if (get() != DisposableHelper.DISPOSED) {
                if (this.requested) {
                    this.actual.onNext(0L);
                    // The empty disposable is stored before the terminal signal, so a later cancel
                    // has no scheduled task left to dispose.
                    lazySet(EmptyDisposable.INSTANCE);
                    this.actual.onComplete();
                    return;
                }
                lazySet(EmptyDisposable.INSTANCE);
                this.actual.onError(new RecoverableException("Can't deliver value due to lack of requests"));
            }
        }

        @Override
        public void request(long count) {
            if (SubscriptionUtils.isValidRequest(count)) {
                this.requested = true;
            }
        }
    }
}
