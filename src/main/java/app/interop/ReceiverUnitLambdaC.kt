/*
 * No-op function of a q5.a_2, with one shared companion instance of arity 1.
 */
package app.interop

import kotlin.jvm.internal.Lambda

class ReceiverUnitLambdaC(arity: Int) : Lambda<Unit>(arity), (q5.a_2) -> Unit {
    companion object {
        @JvmField
        val instance = ReceiverUnitLambdaC(1)
    }

    override fun invoke(value: q5.a_2) {}
}
