/*
 * Adapts a coroutine Job to a ListenableFuture by delegating every future method to a
 * SettableFuture. The result must be delivered through setResult before the job completes
 * normally. Cancellation of the job cancels the future, and any other failure is stored as the
 * future's exception.
 */
package app.futures

import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

internal class JobFuture<R>(
    private val job: Job,
    private val underlying: SettableFuture<R> = SettableFuture.create(),
) : ListenableFuture<R> by underlying {

    init {
        job.invokeOnCompletion { failure ->
            when {
                // A job that ends normally without setResult having been called makes require
                // throw inside the completion handler.
                failure == null -> require(underlying.isDone)
                failure is CancellationException -> underlying.cancel(true)
                else -> underlying.setException(failure.cause ?: failure)
            }
        }
    }

    fun setResult(result: R) {
        underlying.set(result)
    }
}
