/*
 * Base for result sources: subscribe hands each observer to the subclass's subscribeActual and
 * normalizes the exceptions that escape.
 */
package unnamed;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.SchedulerSupport;
import io.reactivex.exceptions.Exceptions;

public abstract class BaseObservable<T> implements ResultSource<T> {

	@Override
	@SchedulerSupport(SchedulerSupport.NONE)
	public final void subscribe(ResultObserver<? super T> observer) {
		try {
			this.subscribeActual(observer);
		}
		catch (NullPointerException e) {
			throw e;
		}
		catch (Throwable e) {
			Exceptions.throwIfFatal(e);
			NullPointerException npe = new NullPointerException("subscribeActual failed");
			npe.initCause(e);
			throw npe;
		}
	}

	public abstract void subscribeActual(@NonNull ResultObserver<? super T> observer);
}
