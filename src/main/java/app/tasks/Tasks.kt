/*
 * Lets a coroutine suspend on a Play services Task. Success becomes the returned value, a failure
 * is rethrown as its exception, and cancellation cancels the coroutine.
 */
package app.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Calling `await` from a coroutine will suspend until the [Task] completes.
 *
 * It is a simple wrapper around [Task.addOnCompleteListener].
 */
suspend fun <T> Task<T>.await(): T {
  return awaitInternal(this, null)
}

private suspend fun <T> awaitInternal(
  task: Task<T>,
  cancellationTokenSource: CancellationTokenSource?,
): T {
  // A task that is already complete is resolved immediately, without registering a listener.
  if (!task.isComplete) {
    return suspendCancellableCoroutine { cont ->
      task.addOnCompleteListener(DirectExecutor) {
        val e = it.exception
        // An exception takes precedence over the canceled flag, so a failed task always resumes
        // with its exception.
        if (e == null) {
          if (it.isCanceled) {
            cont.cancel()
          } else {
            cont.resume(it.result)
          }
        } else {
          cont.resumeWithException(e)
        }
      }

      // When a token source is given, cancelling the coroutine also cancels that source; await
      // passes null, so nothing extra is cancelled.
      if (cancellationTokenSource != null) {
        cont.invokeOnCancellation {
            cancellationTokenSource.cancel()
        }
      }
    }
  } else {
    val e = task.exception
    if (e != null) {
      throw e
    } else if (task.isCanceled) {
      throw CancellationException("Task $task was cancelled normally.")
    } else {
      return task.result
    }
  }
}
