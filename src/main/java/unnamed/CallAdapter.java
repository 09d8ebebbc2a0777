/*
 * Adapter contract over Call2: responseType gives the adapted type, adapt wraps a call, and
 * Factory.get chooses an adapter per return type.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Retrofit;

public interface CallAdapter<R, T> {

	Type responseType();

	T adapt(Call2<R> call);

	abstract class Factory {

		@RuntimeDocumented
		public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations,
											  Retrofit retrofit);
	}
}
