/*
 * Runs one step of a scroll animation per call. The scope's current value goes with
 * factoryThreshold through n7.h_2.q or n7.h_2.o, and the result's difference from the offset in
 * factoryOffsetRef is handed to the animatable. factoryOffsetRef and factoryOrientation are Ref
 * objects written here, so their new values are seen by any other holder of the same Refs. A run
 * ends when a step is not fully consumed or when h_2.e returns true, the latter first placing the
 * layout at the target; a non-null state.b(index) otherwise ends it by throwing f_2.
 */
package app.ui3

import a0.i1_2

import app.ui3.d_2
import app.ui3.f_2
import app.ui3.h_2

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import app.counter.y2_2

import w1.a1_2

class AnimationTargetUpdate(
  @JvmField val stateHolder: d0.f_2,
  @JvmField val targetIndex: Int,
  @JvmField val factoryThreshold: Float,
  @JvmField val factoryOffsetRef: Ref.FloatRef,
  @JvmField val animatable: i1_2,
  @JvmField val factoryOrientation: Ref.BooleanRef,
  @JvmField val factoryIsUp: Boolean,
  @JvmField val factoryVelocityLimit: Float,
  @JvmField val classRef: Ref.IntRef,
  @JvmField val factoryItemCount: Int,
  @JvmField val factoryResultRef: Ref.ObjectRef<*>,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
  override fun invoke(p1: Any?) {
    val scope = p1 as y.l_2
    val state = stateHolder
    val index = targetIndex
    // A non-null value here skips the whole scrolling step and leads to the final check, which
    // throws f_2 unless h_2.e returns true.
    var currentState: Int? = state.b(index)
    val resetKey = d_2.b
    val layoutState = state.a
    val keepRunning = factoryOrientation
    val scrollOffset = factoryItemCount
    val isUp = factoryIsUp
    val scroller = animatable

    if (currentState == null) {
      val threshold = factoryThreshold
      val animationValue: y2_2 = scope.e
      // A positive threshold selects n7.h_2.q; zero or a negative threshold selects n7.h_2.o.
      val target = if (threshold > 0.0f) {
        n7.h_2.q((animationValue.value as Number).toFloat(), threshold)
      } else {
        n7.h_2.o((animationValue.value as Number).toFloat(), threshold)
      }
      val offsetRef = factoryOffsetRef
      // The delta is taken against what was already applied: a target of 30 with 10 applied asks
      // the scroller for 20.
      val delta = target - offsetRef.element
      val consumed = scroller.a(delta)
      currentState = state.b(index)
      // The value is read again after the scroll, and the rest of the step runs only if it is
      // still null and h_2.e is false.
      if (currentState == null && !h_2.e(isUp, state, index, scrollOffset)) {
        // Stop when the scroll could not consume the whole step.
        if (delta != consumed) {
          scope.a()
          keepRunning.element = false
          return
        }
        // Only a fully consumed delta is added, so the offset stays equal to what was actually
        // scrolled.
        offsetRef.element += delta
        val velocityLimit = factoryVelocityLimit
        // Past the velocity limit scope.a() is called, but unlike the unconsumed case the step
        // goes on and keepRunning stays set.
        if (if (isUp) {
            (animationValue.value as Number).toFloat() > velocityLimit
          } else {
            (animationValue.value as Number).toFloat() < -velocityLimit
          }
        ) {
          scope.a()
        }
        val teleportDistance = state.b
        val loops = classRef.element
        if (isUp) {
          // Jumps when the target lies more than state.b items past lastVisible.a, or past 0 with
          // no last item: index 50, lastVisible.a 10 and state.b 20 give 40 > 20, so the position
          // becomes 30.
          if (loops >= 2) {
            val lastVisible = pi.s_2.J1(layoutState.g().e()) as d0.w_2?
            if (index - (if (lastVisible != null) lastVisible.a else 0) > teleportDistance) {
              val position = layoutState.a
              // After each position change, d is cleared, the prefetch set is emptied, its key is
              // reset and b is set to -1, then layoutState.l is asked to remeasure if it is
              // present.
              position.f(index - teleportDistance, 0)
              position.d = null
              val prefetch = layoutState.o
              (prefetch.c as MutableSet<*>).clear()
              prefetch.d = resetKey
              prefetch.b = -1
              val remeasurement: a1_2? = layoutState.l
              if (remeasurement != null) {
                (remeasurement as androidx.compose.ui.node.a_2).k()
              }
            }
          }
        } else if (loops >= 2 && state.a() - index > teleportDistance) {
          // Mirror case: state.a() 100, index 20 and state.b 30 give 80 > 30, so the position
          // becomes 50.
          val position = layoutState.a
          position.f(teleportDistance + index, 0)
          position.d = null
          val prefetch = layoutState.o
          (prefetch.c as MutableSet<*>).clear()
          prefetch.d = resetKey
          prefetch.b = -1
          val remeasurement: a1_2? = layoutState.l
          if (remeasurement != null) {
            (remeasurement as androidx.compose.ui.node.a_2).k()
          }
        }
      }
    }

    if (h_2.e(isUp, state, index, scrollOffset)) {
      val position = layoutState.a
      position.f(index, scrollOffset)
      position.d = null
      val prefetch = layoutState.o
      (prefetch.c as MutableSet<*>).clear()
      prefetch.d = resetKey
      prefetch.b = -1
      val remeasurement: a1_2? = layoutState.l
      if (remeasurement != null) {
        (remeasurement as androidx.compose.ui.node.a_2).k()
      }
      keepRunning.element = false
      scope.a()
    } else if (currentState != null) {
      // currentState is non-null here either from the first read or from the read after the
      // scroll, and factoryResultRef.element must be a y.n_2 or the cast throws.
      throw f_2(currentState, factoryResultRef.element as y.n_2)
    }
  }
}
