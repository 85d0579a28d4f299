/*
 * Suspending callback that passes duration and the fixed value r2.p_2.b to holder.a's method a,
 * swapping the argument order when reversed is set.
 */
package app.interop

import mj.e0_2

class AnimateSuspendLambda(
    @JvmField val reversed: Boolean,
    @JvmField val holder: k_2,
    @JvmField val duration: Long,
) : suspend (e0_2) -> Unit {
    override suspend fun invoke(scope: e0_2) {
        if (!reversed) {
            val dispatcher = holder.a
            dispatcher.a(r2.p_2.b, duration)
        } else {
            val dispatcher = holder.a
            dispatcher.a(duration, r2.p_2.b)
        }
    }
}
