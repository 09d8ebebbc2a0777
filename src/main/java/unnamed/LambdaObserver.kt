package unnamed

import androidx.lifecycle.Observer

/**
 * Expose onChanged() as a lambda function<br>
 * Observer with onChanged implementation as lambda e.g. <br>
 * ```
 * subscribe(LambdaObserver<Int> { value -> callFunction(value) }
 * ```
 */
class LambdaObserver<T>(val onChange: (T) -> Unit) : Observer<T> {

    /**
     * Null values are dropped, so onChange never receives null, even when T is nullable.
     */
    override fun onChanged(value: T) {
        value?.let { onChange(it) }
    }

}
