package app.ui3

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * collect() suspends until something resumes the stored continuation; the other overrides apply
 * operation and predicate to this instance alone.
 */
class SuspendingTransform() : d1.m_2 {
  @JvmField
  var cancelled = false

  @JvmField
  var continuation: Continuation<Unit>? = null

  override fun <R> a(initial: R, operation: (R, d1.m_2) -> R): R {
    return operation(initial, this)
  }

  override fun g(other: d1.o_2): d1.o_2 {
    return com.google.android.exoplayer2.text.webvtt.a_2.a(this, other)
  }

  override fun k(predicate: (d1.m_2) -> Boolean): Boolean {
    return predicate(this)
  }

  // Suspends until resumed, then resumes the continuation that was stored before this call.
  suspend fun collect() {
    // A cancelled instance returns at once without suspending and leaves the stored continuation
    // untouched.
    if (cancelled) {
      return
    }
    // This is captured before suspending. The previous waiter is resumed only after this call is
    // resumed, so waiters are released one after another.
    val currentContinuation = continuation
    suspendCoroutine<Unit> {
      continuation = it
    }
    currentContinuation?.resume(Unit)
  }
}
