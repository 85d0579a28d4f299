/*
 * Function object whose invoke does nothing. The companion keeps three shared instances, and the
 * kind argument is not stored.
 */
package app.interop

import kotlin.jvm.internal.Lambda

/** No-op Function0. */
class EmptyFunction0(kind: Int) : Lambda<Unit>(0), () -> Unit {
    companion object {
        @JvmField
        val noopFirst = EmptyFunction0(0)

        @JvmField
        val noopSecond = EmptyFunction0(1)

        @JvmField
        val noopThird = EmptyFunction0(2)
    }

    override fun invoke() {}
}
