/*
 * Suspending callback that ignores its scope and calls holder.a's b with delay.
 */
package app.interop

import mj.e0_2

class SettleSuspendLambda(
    @JvmField val holder: k_2,
    @JvmField val delay: Long,
) : suspend (e0_2) -> Unit {
    override suspend fun invoke(scope: e0_2) {
        val dispatcher = holder.a
        dispatcher.b(delay)
    }
}
