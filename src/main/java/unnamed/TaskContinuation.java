package unnamed;

import androidx.annotation.NonNull;

/**
 * 定义了动作的逻辑块。
 *
 * @param <TResult>             前一个任务返回值的类型
 * @param <TContinuationResult> 当前任务返回值的类型
 */
public interface TaskContinuation<TResult, TContinuationResult> {
    /**
     * 根据上一个任务完成具体的工作。
     *
     * @param task 上一个任务
     */
    TContinuationResult then(@NonNull Task<TResult> task) throws Exception;
}
