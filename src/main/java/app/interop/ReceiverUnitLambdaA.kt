/*
 * Shared one-argument function that ignores its q5.a_2 argument and returns Unit.
 */
package app.interop

import kotlin.jvm.internal.Lambda

class ReceiverUnitLambdaA(arity: Int) : Lambda<Unit>(arity), (q5.a_2) -> Unit {
    companion object {
        @JvmField
        val instance = ReceiverUnitLambdaA(1)
    }

    override fun invoke(value: q5.a_2) {}
}
