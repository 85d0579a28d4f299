/*
 * A single Modifier element, which foldIn and all see as that one element, that also parks
 * coroutines. collect stores its caller in continuation, so whoever resumes that field wakes the
 * newest caller, which then wakes the one it replaced. Once cancelled is set, collect returns
 * without suspending.
 */
package app.ui3

import androidx.compose.ui.Modifier
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SuspendingTransform() : Modifier.Element {
  @JvmField
  var cancelled = false

  @JvmField
  var continuation: Continuation<Unit>? = null

  override fun <R> foldIn(initial: R, operation: (R, Modifier.Element) -> R): R {
    return operation(initial, this)
  }

  override fun then(other: Modifier): Modifier {
    return super.then(other)
  }

  override fun all(predicate: (Modifier.Element) -> Boolean): Boolean {
    return predicate(this)
  }

  // Suspends until resumed, then resumes the continuation that was stored before this call.
  suspend fun collect() {
    if (cancelled) {
      return
    }
    val currentContinuation = continuation
    suspendCoroutine<Unit> {
      continuation = it
    }
    currentContinuation?.resume(Unit)
  }
}
